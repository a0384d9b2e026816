/*
 * Gives every FileTransferListener callback an empty body, so an App can subclass it and override
 * only the transfer events it needs. A call that reaches a method left unoverridden is discarded
 * without any state change.
 */
package sg.com.norreto.skylink.sdk.adapter;

import sg.com.norreto.skylink.sdk.listener.FileTransferListener;

/**
 * A no-op implementation of the {@link FileTransferListener} interface.
 */
public class FileTransferAdapter implements FileTransferListener {
    @Override
    public void onCompleteFileTransferReceiving(String fileName, String remotePeerId) {}

    @Override
    public void onCompleteFileTransferSending(String fileName, String targetPeerId) {}

    /**
     * A drop is ignored on both the sending and the receiving side, since neither isSender nor
     * errorMessage is read.
     */
    @Override
    public void onDropFileTransfer(String fileName, String remotePeerId, boolean isSender,
            String errorMessage) {}

    /**
     * Takes no action on an incoming file transfer request.
     */
    @Override
    public void onReceiveFileTransferRequest(String remotePeerId, boolean overwrite,
            String localFilePath) {}

    @Override
    public void onReceiveFileTransferResponse(boolean isResponseAccepted, String fileName,
            String remotePeerId) {}

    @Override
    public void onUpdateFileTransferReceivingProgress(double receivingProgressPercentage,
            String fileName, String remotePeerId) {}

    @Override
    public void onUpdateFileTransferSendingProgress(double sendingProgressPercentage,
            String fileName, String targetPeerId) {}
}
