/*
 * Runnable that, when run, takes the peer id from the stored observer and passes it with the file
 * name to the file transfer listener of the manager's connection, reporting a finished receive.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.DataChannelManager;

/**
 * Reports a completed file transfer to the file transfer listener.
 */
public class FileReceiveCompleteTask implements Runnable {

    public final DataChannelManager manager;
    public final DataChannelManager.DcObserver observer;
    public final String fileName;

    public FileReceiveCompleteTask(DataChannelManager manager, DataChannelManager.DcObserver observer,
                                   String fileName) {
        this.manager = manager;
        this.observer = observer;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // The peer id is read when the task runs, not when it is built, so it is whatever the
        // observer holds at that moment.
        String peerId = observer.peerId;
        manager.connection.getFileTransferListener().onCompleteFileTransferReceiving(fileName, peerId);
    }
}
