package app.signaling;

/**
 * Part a Peer plays in the offer/answer exchange; name is the text used in logs.
 */
public enum PeerRole {
    OFFERER("offerer"),
    ANSWERER("answerer");

    public final String name;

    PeerRole(String name) {
        this.name = name;
    }
}
