// Stand-in for org.webrtc: the sending half of a transceiver; keeps its track, stream ids and SSRC.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpSender {
    private final String id;
    MediaStreamTrack track;
    List<String> streamIds = new ArrayList<>();
    final long ssrc;

    RtpSender(String id, long ssrc) {
        this.id = id;
        this.ssrc = ssrc;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public String id() {
        return id;
    }
}
