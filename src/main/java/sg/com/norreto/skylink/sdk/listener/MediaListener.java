package sg.com.norreto.skylink.sdk.listener;

import android.graphics.Point;

import sg.com.norreto.skylink.sdk.rtc.SkylinkCaptureFormat;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;

/**
 * By implementing the {@link MediaListener} interface, The App
 * can diversely handle the local and remote {@link SkylinkMedia}
 * for varied media event and resolutions.
 */
public interface MediaListener {
    /**
     * This callback method gets triggered when the local media has changed.
     * @param localSkylinkMedia Instance which state has been changed.
     */
    void onChangeLocalMedia(SkylinkMedia localSkylinkMedia);

    /**
     * This callback method gets triggered when the media of a Peer has changed.
     * @param remoteSkylinkMedia Instance which state has been changed.
     * @param remotePeerId The Peer ID of Peer that changed the {@link SkylinkMedia}
     */
    void onChangeRemoteMedia(SkylinkMedia remoteSkylinkMedia, String remotePeerId);

    /**
     * This callback method gets triggered when the video size of a Peer has changed.
     * @param newSize The new height and width of the video stream.
     * @param skylinkMedia The SkylinkMedia with updated values.
     * @param remotePeerId The Peer ID of Peer that changed the {@link SkylinkMedia} size
     */
    void onChangeVideoSize(Point newSize, SkylinkMedia skylinkMedia, String remotePeerId);

    /**
     * This callback method gets triggered upon creation of local media.
     * @param newSkylinkMedia Instance for the new local media.
     */
    void onCreateLocalMedia(SkylinkMedia newSkylinkMedia);

    /**
     * This callback method gets triggered upon destruction of local media.
     * @param localSkylinkMedia Instance of the destroyed local media.
     */
    void onDestroyLocalMedia(SkylinkMedia localSkylinkMedia);

    /**
     * Obtaining Video Resolution of the input Video stream.
     * @param width The Width of the input Video stream.
     * @param height The Height of the input Video stream.
     * @param fps The frame rate of the input Video stream.
     * @param captureFormat The capture format of the input Video stream.
     */
    void onObtainInputVideoResolution(int width, int height, int fps,
            SkylinkCaptureFormat captureFormat, String fromPeerId);

    /**
     * Obtaining Video Resolution of the received Video stream.
     * @param width The Width of the received Video stream.
     * @param height The Height of the received Video stream.
     * @param fps The frame rate of the received Video stream.
     */
    void onObtainReceivedVideoResolution(int width, int height, int fps, String receivingPeerId,
            String sendingPeerId);

    /**
     * Obtaining Video Resolution of the sent Video stream.
     * @param width The Width of the sent Video stream.
     * @param height The Height of the sent Video stream.
     * @param fps The frame rate of the sent Video stream.
     */
    void onObtainSentVideoResolution(int width, int height, int fps, String targetPeerId,
            String originatingPeerId);

    /**
     * This callback method gets triggered upon receiving remote media.
     * @param skylinkMedia Instance for the remote media.
     * @param remotePeerId The Peer ID of Peer that is streaming the media.
     */
    void onReceiveRemoteMedia(SkylinkMedia skylinkMedia, String remotePeerId);
}
