/*
 * Starts a file send request to one peer in stages. It first looks up the peer's observer and, if
 * there is none, reports FILE_SEND_REQUEST_FAILED to the callback and logs it. Otherwise it
 * derives a new thread id from the channel label and the old id and stores it on the observer at
 * once. It then asks the permission service for storage read access. On grant, the actual request
 * is offered to the observer's task queue under the new id. On denial, an error is reported on the
 * UI thread.
 */
package app.signaling;

import java.util.HashMap;

import org.webrtc.DataChannel;

import sg.com.norreto.skylink.sdk.rtc.DataChannelManager;
import sg.com.norreto.skylink.sdk.rtc.SkylinkCallback;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkException;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;

/**
 * Sends a file transfer request to a peer once the storage read permission has been checked.
 */
public class FileSendRequestTask implements Runnable {

    public final DataChannelManager manager;
    public final String peerId;
    public final SkylinkCallback callback;
    public final String fileName;
    public final String fileId;

    public FileSendRequestTask(DataChannelManager manager, String peerId,
                               SkylinkCallback callback, String fileName, String fileId) {
        this.manager = manager;
        this.peerId = peerId;
        this.callback = callback;
        this.fileName = fileName;
        this.fileId = fileId;
    }

    @Override
    public void run() {
        // With no observer there is no per-peer state, so the method stops before any thread id is
        // changed or permission requested.
        DataChannelManager.DcObserver dcObserver = manager.dcObservers.get(peerId);
        if (dcObserver == null) {
            String errMsg = "[DCM][sendFileTransferRequest](P:" + peerId + ")"
                    + " FAILED! DcObserver could not be found. Perhaps Peer has left.";
            // With a null callback every failure path in this task is only logged.
            if (callback != null) {
                HashMap<String, Object> errorDetails = new HashMap<>();
                errorDetails.put("contextDescription", errMsg);
                callback.onError(SkylinkError.FILE_SEND_REQUEST_FAILED, errorDetails);
            }
            Logger.error("DataChannelManager", errMsg);
            return;
        }

        // Captured in a final local so the inner runnables use this observer's queue.
        final SdpTaskQueue queue = dcObserver.taskQueue;
        // Read before dcObserver.threadId is overwritten below, since the old id is an input to the new
        // one.
        final String threadId = dcObserver.threadId;

        //Retrieve newThreadId.
        DataChannel dc = dcObserver.dataChannel;
        // With no data channel, newThreadId receives a null label.
        String dcLabel = (dc != null) ? dc.label() : null;
        // The observer is switched to this id before the permission result is known, so it keeps
        // the new id even if permission is later denied.
        final String newThreadId = manager.newThreadId(dcLabel, threadId);
        //update local variables
        dcObserver.threadId = newThreadId;

        // Built here but run only if permission is granted and the queue executes it.
        final Runnable sendRequestTask = new Runnable() {
            @Override
            public void run() {
                // Queue up send WRQ message
                try {
                    // newThreadId here is the same id the task is queued under below.
                    manager.sendFileRequest(dcObserver, peerId, fileName, fileId, newThreadId);
                } catch (SkylinkException e) {
                    // The exception's message becomes the contextDescription passed to onError.
                    String errMsg = e.getMessage();
                    if (callback != null) {
                        HashMap<String, Object> errorDetails = new HashMap<>();
                        errorDetails.put("contextDescription", errMsg);
                        callback.onError(SkylinkError.FILE_SEND_REQUEST_FAILED, errorDetails);
                    }
                    Logger.error("DataChannelManager", errMsg);
                }
            }
        };

        // Abort file transfer if permission not granted
        final Runnable permFailTask = new Runnable() {
            @Override
            public void run() {
                // The denial report is handed to manager.connection.b instead of running inline in the
                // permission check.
                manager.connection.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This path calls onError from the UI-thread runnable, while the
                        // missing-observer and send-exception paths call it on the thread that is
                        // running at that moment.
                        String errMsg = "[DCM][sendFileTransferRequest]" +
                                " Android Permission was DENIED" +
                                " for: " + SkylinkInfo.PERM_STORAGE_READ +
                                " Sending of file cannot be started!";
                        if (callback != null) {
                            HashMap<String, Object> errorDetails = new HashMap<>();
                            errorDetails.put("contextDescription", errMsg);
                            callback.onError(SkylinkError.FILE_SEND_FAILED_PERM, errorDetails);
                        }
                        Logger.error("DataChannelManager", errMsg);
                    }
                });
            }
        };

        // Proceed with task if Permission granted
        final Runnable permGrantTask = new Runnable() {
            @Override
            public void run() {
                // The send is not run here: it is handed to the observer's task queue keyed by
                // newThreadId.
                Logger.debug("DataChannelManager",
                        "[DCM][sendFileTransferRequest]" +
                                " Android Permission was GRANTED" +
                                " for: " + SkylinkInfo.PERM_STORAGE_READ +
                                " Sending of WRQ now be started...");

                //continue on a newThreadId
                queue.offerTask(sendRequestTask, newThreadId);
            }
        };
        // Check permission, then run the granted or denied task
        manager.connection.permissionService.requestPermission(permGrantTask, permFailTask,
                SkylinkInfo.PERM_STORAGE_READ);
    }
}
