package sg.com.norreto.skylink.sdk.listener;

/**
 * Listener implementing this interface allows the App to incept on
 * Skylink Messages exchanged in the room network.
 */
public interface MessagesListener {

    /**
     * This callback method gets triggered upon receiving message from remote Peer.
     * @param message The message received from a specified peer.
     * @param isPrivate <code>false</code> if the message is public (sent to all peers),
     * <code>true</code> otherwise.
     * @param senderPeerId Peer ID of the Peer that sent the message
     * @param timeStamp timestamp of the received message
     */
    void onReceiveP2PMessage(Object message, boolean isPrivate, Long timeStamp, String senderPeerId);

    /**
     * This callback method gets triggered upon receiving message from signaling server.
     * @param message The message received from a specified peer.
     * @param isPrivate <code>false</code> if the message is public (sent to all peers),
     * <code>true</code> otherwise.
     * @param senderPeerId Peer ID of the Peer that sent the message
     * @param timeStamp timestamp of the received message
     */
    void onReceiveServerMessage(Object message, boolean isPrivate, Long timeStamp, String senderPeerId);
}
