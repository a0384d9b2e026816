package sg.com.norreto.skylink.sdk.listener;

/**
 * Listener implementing this interface allows the App to receive
 * data sent by remote Peers.
 */
public interface DataTransferListener {

    /**
     * This callback method gets triggered upon receiving data from a remote Peer.
     * @param data The data received.
     * @param remotePeerId The Peer ID of Peer that sent the data.
     */
    void onReceiveData(byte[] data, String remotePeerId);
}
