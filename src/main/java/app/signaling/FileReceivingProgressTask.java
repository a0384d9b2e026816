/*
 * Runnable that keeps a progress value, peer id and file name from construction and, when run,
 * forwards them unchanged to the connection's file transfer listener as a receiving-progress
 * update.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.DataChannelManager;

/**
 * Reports the receiving progress of a file transfer to the file transfer listener.
 */
public class FileReceivingProgressTask implements Runnable {

    public final DataChannelManager manager;
    public final double progress;
    public final String peerId;
    public final String fileName;

    public FileReceivingProgressTask(DataChannelManager manager, double progress,
                                     String peerId, String fileName) {
        this.manager = manager;
        this.progress = progress;
        this.peerId = peerId;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // The listener is fetched from the connection at run time, so the update goes to whichever
        // listener the connection holds when the task executes.
        manager.connection.getFileTransferListener().onUpdateFileTransferReceivingProgress(progress, peerId, fileName);
    }
}
