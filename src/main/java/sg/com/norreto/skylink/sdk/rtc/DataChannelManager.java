package sg.com.norreto.skylink.sdk.rtc;

import app.signaling.Logger;
import app.signaling.PeerSessionHandler;
import app.signaling.SdpTaskQueue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.DataChannel;
import org.webrtc.PeerConnection;

/**
 * Data channel side of the SDK: peer-to-peer messages, binary data and file transfer. This build
 * opens no data channels (the app never uses these features), so every send reports through its
 * callback that no data channel is open to the peer.
 */
public class DataChannelManager {

    private static final String TAG = "DataChannelManager";

    /**
     * Data channel state kept for one peer.
     */
    public static class DcObserver {
        public String peerId;
        public DataChannel dataChannel;
        /** Id under which this peer's file transfer tasks are queued. */
        public String threadId;
        public SdpTaskQueue taskQueue;

        public DcObserver(String peerId, SkylinkConnection connection) {
            this.peerId = peerId;
            this.threadId = peerId;
            this.taskQueue = new SdpTaskQueue(connection, "DC(" + peerId + ")");
        }
    }

    public SkylinkConnection connection;
    public PeerSessionHandler listener;
    public int fileTransferTimeout;
    public boolean p2pMessaging;
    public boolean fileTransfer;
    public boolean isMcuRoom;
    public String selfPeerId;
    public String userData;
    /** Per-peer data channel state, by peer id. */
    public Map<String, DcObserver> dcObservers = new ConcurrentHashMap<>();

    public DataChannelManager(SkylinkConnection connection, PeerSessionHandler listener, int fileTransferTimeout,
                              boolean p2pMessaging, boolean fileTransfer) {
        this.connection = connection;
        this.listener = listener;
        this.fileTransferTimeout = fileTransferTimeout;
        this.p2pMessaging = p2pMessaging;
        this.fileTransfer = fileTransfer;
    }

    /**
     * True only when the SDK has a DataChannelManager and both this side and the peer enabled
     * the data channel.
     */
    public static boolean shouldCreateDataChannel(Peer peer) {
        if (peer == null || !SkylinkConnection.isInstanceCreated()) {
            return false;
        }
        SkylinkConnection connection = SkylinkConnection.getInstance();
        SkylinkConfig config = connection.getConfig(peer.peerId);
        return connection.dataChannelManager != null && config != null && config.isEnableDataChannel()
                && peer.peerInfo != null && peer.peerInfo.isEnableDataChannel();
    }

    /**
     * Keeps data channel state for a peer whose PeerConnection is about to be made, when a data
     * channel should be made for it.
     */
    public static void prepareDataChannel(Peer peer) {
        if (!shouldCreateDataChannel(peer)) {
            return;
        }
        DataChannelManager manager = SkylinkConnection.getInstance().dataChannelManager;
        if (!manager.dcObservers.containsKey(peer.peerId)) {
            manager.dcObservers.put(peer.peerId, new DcObserver(peer.peerId, manager.connection));
        }
    }

    /**
     * This build opens no channel on the PeerConnection; the peer keeps its state entry without
     * a channel.
     */
    public void createDataChannel(PeerConnection peerConnection, String selfPeerId, String peerId, String label,
                                  String channelType) {
        if (!dcObservers.containsKey(peerId)) {
            dcObservers.put(peerId, new DcObserver(peerId, connection));
        }
        Logger.debug(TAG, "[DCM][createDataChannel] No data channel opened for Peer " + peerId + ".");
    }

    public void disposeDataChannel(String peerId, boolean sendBye) {
        if (peerId != null) {
            dcObservers.remove(peerId);
        }
    }

    /**
     * True when a data channel to the peer is open; never in this build.
     */
    public boolean isDataChannelOpen(String peerId) {
        DcObserver observer = peerId == null ? null : dcObservers.get(peerId);
        return observer != null && observer.dataChannel != null;
    }

    public void sendP2PMessage(boolean isPrivate, Object message, String peerId, SkylinkCallback callback) {
        reportNotOpen("[DCM][sendP2PMessage]", peerId, SkylinkError.PEER_COMMUNICATION_P2P_SEND_FAILED_SKYLINKCONFIG, callback);
    }

    public void sendData(String peerId, byte[] data, SkylinkCallback callback) {
        reportNotOpen("[DCM][sendData]", peerId, SkylinkError.DATA_SEND_FAILED, callback);
    }

    public void replyFileTransfer(String peerId, boolean accept, String fileName, SkylinkCallback callback) {
        reportNotOpen("[DCM][replyFileTransfer]", peerId,
                accept ? SkylinkError.FILE_RECEIVE_FAILED : SkylinkError.FILE_RECEIVE_REJECT_FAILED, callback);
    }

    /**
     * Next id under which a peer's file transfer tasks run: the channel label and a counter.
     */
    public String newThreadId(String label, String threadId) {
        return (label == null ? "" : label) + "#" + (threadId == null ? "" : threadId) + "+";
    }

    /**
     * Sends a file transfer request (WRQ) over the peer's data channel.
     */
    public void sendFileRequest(DcObserver observer, String peerId, String fileName, String fileId, String threadId)
            throws SkylinkException {
        if (observer == null || observer.dataChannel == null) {
            throw new SkylinkException("[DCM][sendFileTransferRequest] No data channel is open to Peer " + peerId
                    + ", unable to send the request for file " + fileName + ".");
        }
    }

    private void reportNotOpen(String method, String peerId, SkylinkError error, SkylinkCallback callback) {
        String message = method + " No data channel is open to Peer " + (peerId == null ? "(all)" : peerId) + ".";
        Logger.debug(TAG, message);
        if (callback != null) {
            HashMap<String, Object> details = new HashMap<>();
            details.put("contextDescription", message);
            if (peerId != null) {
                details.put("remotePeerId", peerId);
            }
            callback.onError(error, details);
        }
    }
}
