package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.DataChannelManager;

/**
 * Reports a completed file transfer to the file transfer listener.
 */
public class FileReceiveCompleteTask implements Runnable {

    public final DataChannelManager manager;
    public final DataChannelManager.s observer;
    public final String fileName;

    public FileReceiveCompleteTask(DataChannelManager manager, DataChannelManager.s observer,
                                   String fileName) {
        this.manager = manager;
        this.observer = observer;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // The peer id is read from the observer when the task runs, not at construction. Note the
        // listener takes fileName before peerId.
        String peerId = observer.a_3;
        manager.a_3.getFileTransferListener().onCompleteFileTransferReceiving(fileName, peerId);
    }
}
