/*
 * Implements every MediaListener callback as an empty method, so an App can extend it and react
 * only to chosen local or remote media events and video resolution reports.
 */
package sg.com.norreto.skylink.sdk.adapter;

import android.graphics.Point;

import sg.com.norreto.skylink.sdk.listener.MediaListener;
import sg.com.norreto.skylink.sdk.rtc.SkylinkCaptureFormat;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;

/**
 * A no-op implementation of the {@link MediaListener} interface.
 */
public class MediaAdapter implements MediaListener {

    @Override
    public void onChangeLocalMedia(SkylinkMedia localSkylinkMedia) {
    }

    @Override
    public void onChangeRemoteMedia(SkylinkMedia remoteSkylinkMedia, String remotePeerId) {
    }

    /**
     * The new Point size is ignored, so a subclass that lays out video views must override this to
     * see resize events.
     */
    @Override
    public void onChangeVideoSize(Point newSize, SkylinkMedia skylinkMedia, String remotePeerId) {
    }

    @Override
    public void onCreateLocalMedia(SkylinkMedia skylinkMedia) {
    }

    @Override
    public void onDestroyLocalMedia(SkylinkMedia localSkylinkMedia) {
    }

    /**
     * Width, height, frame rate and capture format are discarded. No resolution callback here
     * stores its values, so nothing can be queried later.
     */
    @Override
    public void onObtainInputVideoResolution(int width, int height, int frameRate,
            SkylinkCaptureFormat captureFormat, String remotePeerId) {
    }

    @Override
    public void onObtainReceivedVideoResolution(int width, int height, int frameRate,
            String remotePeerId, String mediaId) {
    }

    @Override
    public void onObtainSentVideoResolution(int width, int height, int frameRate,
            String remotePeerId, String mediaId) {
    }

    @Override
    public void onReceiveRemoteMedia(SkylinkMedia remoteSkylinkMedia, String remotePeerId) {
    }
}
