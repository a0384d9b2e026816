package sg.com.norreto.skylink.sdk.listener;

/**
 * Listener implementing this interface allows the App to incept on
 * File Transfer events of P2P Data Transfer.
 */
public interface FileTransferListener {
    /**
     * This callback method gets triggered upon completion of receiving a file.
     * @param fileName The name of file transferred
     * @param remotePeerId The Peer ID of Peer in transfer.
     */
    void onCompleteFileTransferReceiving(String fileName, String remotePeerId);

    /**
     * This callback method gets triggered upon completion of file sending to peer
     * @param fileName The name of file sent
     * @param targetPeerId The Peer ID of targeted peer
     */
    void onCompleteFileTransferSending(String fileName, String targetPeerId);

    /**
     * This callback method gets triggered when a file transfer is dropped.
     * @param fileName The name of file transferred
     * @param remotePeerId The Peer ID of Peer with whom the transfer was dropped.
     * @param isSender Flag to determine whether Peer in context is sender or receiver
     * @param errorMessage The message describing why the transfer was dropped
     */
    void onDropFileTransfer(String fileName, String remotePeerId, boolean isSender,
            String errorMessage);

    /**
     * This callback method gets triggered upon receiving a file transfer request from the Peer.
     * @param remotePeerId The Peer ID of Peer that sent the request.
     * @param overwrite Flag sent with the request.
     * @param localFilePath The name of file to transfer.
     */
    void onReceiveFileTransferRequest(String remotePeerId, boolean overwrite, String localFilePath);

    /**
     * This callback method gets triggered upon receiving a response to a file transfer request.
     * @param isResponseAccepted <code>true</code> if the request is accepted, <code>false</code>
     * otherwise.
     * @param fileName The name of file to transfer.
     * @param remotePeerId The Peer ID of Peer that sent the response.
     */
    void onReceiveFileTransferResponse(boolean isResponseAccepted, String fileName,
            String remotePeerId);

    /**
     * This callback method gets triggered to notify the receiving progress of the file transfer.
     * @param receivingProgressPercentage The progress of the receiving file transfer.
     * @param fileName The name of the file received.
     * @param remotePeerId The Peer ID of Peer that sent the file.
     */
    void onUpdateFileTransferReceivingProgress(double receivingProgressPercentage, String fileName,
            String remotePeerId);

    /**
     * This callback method gets triggered to notify the sending progress of the file transfer.
     * @param sendingProgressPercentage The progress of the sending file transfer.
     * @param fileName The name of the file transferred.
     * @param targetPeerId The Peer ID of Peer to sent the file to.
     */
    void onUpdateFileTransferSendingProgress(double sendingProgressPercentage, String fileName,
            String targetPeerId);
}
