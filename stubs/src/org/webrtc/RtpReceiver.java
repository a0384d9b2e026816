// Stand-in for org.webrtc: the receiving half of a transceiver; its track stands for the remote media.
package org.webrtc;

public class RtpReceiver {
    private final String id;
    final MediaStreamTrack track;
    /** SSRC announced by the remote description, or 0. */
    long ssrc;

    RtpReceiver(String id, MediaStreamTrack track) {
        this.id = id;
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public String id() {
        return id;
    }
}
