/*
 * Supplies PeerPool's peer cap and tells it which peer id belongs to the MCU.
 */
package app.signaling;

public interface PeerPoolConfig {

    int getMaxPeers();
    boolean isPeerIdMcu( String peerId );

}
