// Stand-in for org.webrtc: a sender/receiver pair bound to one m-line (its mid).
package org.webrtc;

public class RtpTransceiver {

    /** Direction of an m-line, as written in SDP. */
    public enum RtpTransceiverDirection {
        SEND_RECV("sendrecv"), SEND_ONLY("sendonly"), RECV_ONLY("recvonly"), INACTIVE("inactive");

        final String sdp;

        RtpTransceiverDirection(String sdp) {
            this.sdp = sdp;
        }

        boolean sends() {
            return this == SEND_RECV || this == SEND_ONLY;
        }

        boolean receives() {
            return this == SEND_RECV || this == RECV_ONLY;
        }

        static RtpTransceiverDirection of(boolean send, boolean receive) {
            return send ? (receive ? SEND_RECV : SEND_ONLY) : (receive ? RECV_ONLY : INACTIVE);
        }

        /** The same m-line seen from the other end. */
        RtpTransceiverDirection reversed() {
            return of(receives(), sends());
        }

        static RtpTransceiverDirection fromSdp(String attribute) {
            for (RtpTransceiverDirection direction : values()) {
                if (direction.sdp.equals(attribute)) {
                    return direction;
                }
            }
            return null;
        }
    }

    final MediaStreamTrack.MediaType mediaType;
    final RtpSender sender;
    final RtpReceiver receiver;
    String mid;
    RtpTransceiverDirection direction;
    RtpTransceiverDirection currentDirection;
    /** True while the remote end sends on this m-line and onTrack has been reported. */
    boolean receiving;
    boolean stopped;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType, RtpSender sender, RtpReceiver receiver,
                   RtpTransceiverDirection direction) {
        this.mediaType = mediaType;
        this.sender = sender;
        this.receiver = receiver;
        this.direction = direction;
    }

    public MediaStreamTrack.MediaType getMediaType() {
        return mediaType;
    }

    /** Null until the transceiver has been put in a description. */
    public String getMid() {
        return mid;
    }

    public RtpSender getSender() {
        return sender;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }

    public boolean isStopped() {
        return stopped;
    }

    public RtpTransceiverDirection getDirection() {
        return direction;
    }

    /** Null until an offer/answer exchange has completed for this m-line. */
    public RtpTransceiverDirection getCurrentDirection() {
        return currentDirection;
    }

    /** Takes effect at the next offer or answer; false once stopped. */
    public boolean setDirection(RtpTransceiverDirection newDirection) {
        if (stopped) {
            return false;
        }
        direction = newDirection;
        return true;
    }
}
