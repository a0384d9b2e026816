/*
 * Runnable that asks the media service for one peer's received video resolution, passing a null
 * callback, so the request can be posted to a handler or executor.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkCallback;

public class ReceivedResolutionTaskAlt implements Runnable {
    public final MediaService bridge;

    public final String peerId;

    public ReceivedResolutionTaskAlt(MediaService bridge, String peerId) {
        this.bridge = bridge;
        this.peerId = peerId;
    }

    @Override
    public void run() {
        this.bridge.getReceivedVideoResolution(this.peerId, (SkylinkCallback.ReceivedVideoResolution) null);
    }
}
