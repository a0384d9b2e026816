/*
 * Record that pairs a fixed key with a changeable label, channel handle and active flag, all set
 * by the constructor.
 */
package app.signaling;

public class PeerEntry {
    public String label;
    public final String key;
    public ChannelHandle info;

    public boolean active;

    public PeerEntry(String label, String key, boolean isSnapshot, ChannelHandle info, boolean active) {
        this.label = label;
        this.key = key;
        this.info = info;
        this.active = active;
    }
}
