/*
 * Turns signaling messages into WebRTC peer state for one connection. The create...Listener
 * factories hand PayloadListeners to the message layer, and their handlers create or refresh Peer
 * objects, advance each Peer's HandshakeState, buffer ICE candidates, queue SDPs and tear peers
 * down. Remote peers live in a PeerPool, while selfPeer and loopbackPeer sit in fields that
 * getPeer checks first. A Peer's handshakeLock guards its state, the Peer monitor guards candidate
 * queues and data channel disposal, and connection-wide locks wrap sends and PeerConnection setup.
 * Many steps must run on the PC thread, and SDPs reach libWebRTC through setOfferAnswer,
 * SdpSetTask and SdpApplyRunnable.
 */
package app.signaling;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;

import sg.com.norreto.skylink.sdk.rtc.DataChannelManager;
import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.SkylinkCallback;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConfig;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnectionService;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkException;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;
import sg.com.norreto.skylink.sdk.rtc.UserInfo;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * Also serves as a PeerPoolConfig, answering getMaxPeers and isPeerIdMcu; the constructor passes
 * this instance to the PeerPool it creates.
 */
public class PeerManager implements PeerPoolConfig {

    private static final String TAG = "a.a.a.a.a.a.j3";

    /**
     * The local self peer. removeRemotePeer can set it to null, after which getSelfPeerId falls
     * back to the literal "SelfPeer" and getSelfWeight returns -1.
     */
    public Peer selfPeer;
    /**
     * The local loopback peer, paired with selfPeer in createLocalPeers; when it is null,
     * getLoopbackPeerId falls back to the literal "LoopbackPeer".
     */
    public Peer loopbackPeer;
    /**
     * Not set by the constructor; updateLocalPeer adds local media through this instance, whereas
     * newPeer goes through connection.mediaManager.
     */
    public MediaManager mediaManager;
    public SkylinkConnection connection;
    public SkylinkEventListener peerListener;
    /**
     * Pool of remote peers keyed by id, plus the mcuPeer slot that getPeer reads for the MCU id.
     */
    public PeerPool peerMap;
    public PeerConnectionManager peerConnectionHelper;
    /**
     * Buffers of remote ICE candidates per peer id. While a list exists for a peer,
     * addRemoteCandidate appends to it instead of applying the candidate; drainRemoteCandidates
     * applies and deletes it, and disposePeer deletes it. This class only reads and removes lists;
     * it does not create them.
     */
    public volatile ConcurrentHashMap<String, ArrayList<IceCandidate>> candidateQueues;

    /**
     * Compares by ordinal, so it is true only for the first constant declared in HandshakeState.
     */
    public static boolean isInitialState(PeerManager peerManager, Peer.HandshakeState state) {
        return state.ordinal() == 0;
    }

    /**
     * Reached through postEnter, so it already runs on the PC thread; it still queues an
     * EnterHandler there with the sender's mid, real peer id, channel info and user info instead
     * of handling the enter inline.
     */
    private void handleEnter(SkylinkBridge message) {
        String mid = message.mid;
        String realPeerId = message.peerId;
        ChannelHandle peerInfo = message.channel;
        UserInfo userInfo = message.userInfo;
        EnterHandler enterHandler = new EnterHandler(this, peerInfo, mid, realPeerId, userInfo);
        connection.runOnPcThread(enterHandler);
    }

    /**
     * Reports a session error over the HTTP service; newPeer posts this to the UI thread when the
     * peer limit blocks a new peer.
     */
    private void reportAbort(String message) {
        connection.httpService.sendSessionError(message, null, 0);
    }

    /**
     * Releases one peer in a fixed order: mark DISPOSING, cancel the health checker, drop
     * observers, close the data channel, stop resolution stats, dispose media, dispose the
     * PeerConnection, drop the candidate queue, then notify the listener. It leaves the peer in
     * peerMap; removeRemotePeer removes it after calling this.
     */
    public final void disposePeer(Peer peer, boolean sendBye) {
        // A null peer is only logged; the listener is not told.
        if (peer == null) {
            Logger.debug(TAG, "[SPS][disposePeer] " + "Failed ot dispose Peer as it is null!");
            return;
        }
        String peerId = peer.peerId;
        String log = "[SPS][disposePeer] Disposing Peer \"" + peerId + "\": ";
        final NamedValue handShakeLock = peer.handshakeLock;

        // DISPOSING is set first, under the handshake lock, so createOfferOrAnswer and
        // sendWelcome, which read the state under the same lock, refuse to start new handshake
        // steps while resources are being released.
        Utils.lockWaiting(handShakeLock);
        synchronized (handShakeLock) {
            Utils.lockAcquired(handShakeLock);
            peer.setHandshakeState(Peer.HandshakeState.DISPOSING);
            Logger.debug(TAG, log + "Setting ConnectionState " + Peer.HandshakeState.DISPOSING + ".");
        }
        Utils.lockReleased(handShakeLock);

        Logger.debug(TAG, log + "Releasing healthChecker...");
        final PeriodicTask healthChecker = peer.healthChecker;
        if (healthChecker != null) {
            // Cancel any pending tryRestart of this Peer.
            healthChecker.future.cancel(true);
            Logger.debug("a.a.a.a.a.a.l",
                "[HC][stopTryRestart] Stopped tryRestart for Peer \"" + healthChecker.peerId + "\".");
            // Clearing the field makes a repeated disposal skip this block.
            peer.healthChecker = null;
        }

        Logger.debug(TAG, log + "Releasing/removing Observers for PC and SDP...");
        if (peer.pcObserver != null) {
            peer.pcObserver = null;
        }

        // Clearing observers drops the PeerEventRelay and any other observers added in newPeer or
        // createLocalPeers.
        peer.sdpObserver = null;
        peer.observers.clear();

        Logger.debug(TAG, log + "Disposing DC...");
        // Data channel disposal runs under the Peer monitor, the same one addRemoteCandidate and
        // drainRemoteCandidates hold; sendBye is passed on unchanged.
        Utils.lockWaiting(peer);
        synchronized (peer) {
            Utils.lockAcquired(peer);
            DataChannelManager dataChannelManager = connection.dataChannelManager;
            if (dataChannelManager != null) {
                dataChannelManager.disposeDataChannel(peerId, sendBye);
            }
        }
        Utils.lockReleased(peer);

        Logger.debug(TAG, log + "Stopping all video resolution gathering...");
        // For a local peer the media ids in localMediaMap are stopped, for a remote peer those in
        // remoteMediaMap; null or empty maps and null entries are skipped.
        if (connection.peerService.isLocalPeer(peerId)) {
            Map localMediaMap = peer.localMediaMap;
            if (localMediaMap != null && localMediaMap.size() > 0) {
                for (Object media : localMediaMap.values()) {
                    SkylinkMedia skylinkMedia = (SkylinkMedia) media;
                    if (skylinkMedia != null) {
                        connection.statsService.stopVideoResolution(skylinkMedia.getMediaId(), peerId);
                    }
                }
            }
        } else {
            Map remoteMediaMap = peer.remoteMediaMap;
            if (remoteMediaMap != null && remoteMediaMap.size() > 0) {
                for (Object media : remoteMediaMap.values()) {
                    SkylinkMedia skylinkMedia = (SkylinkMedia) media;
                    if (skylinkMedia != null) {
                        connection.statsService.stopVideoResolution(skylinkMedia.getMediaId(), peerId);
                    }
                }
            }
        }

        Logger.debug(TAG, log + "Stopping VideoView resources...");
        // All three media maps are disposed whether the peer is local or remote.
        peer.disposeMedia(peer.remoteMediaMap);
        peer.disposeMedia(peer.localMediaMap);
        peer.disposeMedia(peer.incompleteMediaMap);

        Logger.debug(TAG, log + "Disposing PC...");
        // Nulls peer.peerConnection at once and defers the native dispose by one second; from here
        // on, addRemoteCandidate drops candidates that find no queue.
        disposePeerConnection(peer);

        // The queue is removed under the Peer monitor so it cannot disappear in the middle of
        // addRemoteCandidate or drainRemoteCandidates, which use the same monitor.
        Utils.lockWaiting(peer);
        synchronized (peer) {
            Utils.lockAcquired(peer);
            Logger.debug(TAG, log + "Removing CandidateQ...");
            candidateQueues.remove(peerId);
        }
        Utils.lockReleased(peer);

        // The listener is told last, after the resources above are released, with the data channel
        // flag taken from peerInfo.
        peerListener.onPeerConnectionDisconnected(peerId, peer.userInfo, peer.peerInfo.isEnableDataChannel());
        Logger.debug(TAG, log + "Success.");
    }

    /**
     * Self and loopback ids are resolved before the PeerPool, so they are never looked up there.
     * Returns null when peerMap is not set or the id is unknown.
     */
    public Peer getPeer(String peerId) {
        // A null id is rejected with a NullPointerException; getUserData and setUserData map null
        // to the self peer before calling here.
        if (peerId == null) {
            throw new NullPointerException("peerId is marked @NonNull but is null");
        }

        if (isSelfPeerId(peerId)) {
            return selfPeer;
        }
        // When loopbackPeer is null the literal "LoopbackPeer" still matches here and null is
        // returned.
        if (getLoopbackPeerId().equals(peerId)) {
            return loopbackPeer;
        }

        PeerPool peerMap = this.peerMap;
        if (peerMap == null) {
            return null;
        }

        // The MCU id is answered from the pool's mcuPeer field rather than its peers map; other
        // ids return null when absent.
        return peerMap.config.isPeerIdMcu(peerId) ? peerMap.mcuPeer : peerMap.peers.get(peerId);
    }

    public Object getUserData(String mid) {
        // A null mid selects the self peer.
        Peer peer = mid == null ? selfPeer : getPeer(mid);
        if (peer == null) {
            Logger.debug(TAG, "[SPS][getUserData] " + "Failed as Peer does not exist!");
            return null;
        }
        UserInfo userInfo = peer.userInfo;
        if (userInfo == null) {
            Logger.debug(
                "sg.com.norreto.skylink.sdk.rtc.Peer", "[Peer][getUserData] " + "Failed as UserInfo does not exist!");
            return null;
        }
        return userInfo.getUserData();
    }

    public UserInfo getUserInfo(String peerId) {
        Peer peer = getPeer(peerId);
        if (peer != null) {
            return peer.userInfo;
        }
        return null;
    }

    public String getLoopbackPeerId() {
        Peer p = loopbackPeer;
        return p == null ? "LoopbackPeer" : p.peerId;
    }

    public boolean isLocalPeer(String mid) {
        // Example: "SelfPeer", the current self id and the current loopback id give true; "MCU"
        // and other remote ids give false.
        return isSelfPeerId(mid) || getLoopbackPeerId().equals(mid);
    }

    @Override
    public int getMaxPeers() {
        // Falls back to a default SkylinkConfig when the connection has none; the limit depends on
        // that config's remotePeerMode.
        SkylinkConfig config = connection.getConfig((String) null);
        if (config == null) {
            config = new SkylinkConfig();
        }
        return config.getMaxRemotePeersConnected(config.remotePeerMode);
    }

    public Collection<Peer> getPeers() {
        // Returns the pool map's values view, which follows later additions and removals;
        // removeAllPeers copies the keys before it removes peers.
        return this.peerMap.peers.values();
    }

    public int getPeerCount() {
        PeerPool map = this.peerMap;
        // Counts only the peers map, so it is 0 before a pool exists.
        return map == null ? 0 : map.peers.size();
    }

    public String getSelfPeerId() {
        Peer p = selfPeer;
        return p == null ? "SelfPeer" : p.peerId;
    }

    public void sendEnter() {
        // The availability check and the ENTER send happen under CONNECTION_LOCK, the lock also
        // held by sendRestart and by PeerConnection setup in newPeer and updateLocalPeer; the
        // message carries no target id.
        NamedValue lock = SkylinkConnection.CONNECTION_LOCK;
        Utils.lockWaiting(lock);
        synchronized (lock) {
            Utils.lockAcquired(lock);
            if (connection.isUnavailable()) {
                return;
            }
            CandidateUtils.sendMessage(null, connection, SignalingMessageReceiver.MessageType.ENTER);
        }
        Utils.lockReleased(lock);
    }

    private void handleUpdateUserEvent(SkylinkBridge message) {
        // Updates sent from the MCU id are ignored; the rest are applied later on the SC thread.
        if (!connection.peerService.isPeerIdMcu(message.mid)) {
            connection.runOnScThread(() -> updateUserData(message));
        }
    }

    private void updateUserData(SkylinkBridge message) {
        // Skips the update when the connection is unavailable; otherwise stores message.value as
        // the sender's user data under USER_DATA_LOCK.
        NamedValue lock = SkylinkConnection.USER_DATA_LOCK;
        Utils.lockWaiting(lock);
        synchronized (lock) {
            Utils.lockAcquired(lock);
            if (connection.isUnavailable()) {
                return;
            }
            setUserData(message.mid, message.value);
        }
        Utils.lockReleased(lock);
    }

    private void handleWelcome(SkylinkBridge message) {
        // Runs on the PC thread via postWelcome, which receiveWelcome's thread check requires.
        receiveWelcome(message.mid, message.channel, message.userInfo);
    }

    public void addRemoteCandidate(String mid, IceCandidate candidate) {
        Peer peer = getPeer(mid);
        if (peer == null) {
            Logger.debug(TAG, "[ICE][Candidate][Remote][Add] "
                + "and could not get Peer, hence not adding candidate!");
            return;
        }

        String log;
        // The context hears about each candidate that has a Peer before it is buffered or applied,
        // including ones later dropped for lack of a PeerConnection.
        connection.skylinkContext.onIceCandidateReceived(mid, candidate);

        // The Peer monitor makes the queue check and the add atomic against drainRemoteCandidates
        // and disposePeer, which remove the queue under the same monitor, so no candidate is
        // appended to a list after it has been drained and removed.
        Utils.lockWaiting(peer);
        synchronized (peer) {
            Utils.lockAcquired(peer);
            ArrayList<IceCandidate> queue = candidateQueues.get(mid);
            // Queue the candidate while a candidate queue exists for this Peer.
            if (queue != null) {
                queue.add(candidate);
                log = "[ICE][Candidate][Remote][Add] Found remote candidate Q" + " for Peer " + mid
                    + ", so added candidate to queue.";
                connection.skylinkContext.onIceCandidateBuffered(mid, candidate);
            }
            // Otherwise add the candidate to the PeerConnection immediately.
            else {
                String log2 = "[ICE][Candidate][Remote][Add] " + " Did not find remote candidate Q" + " for Peer " + mid +
                    ", ";
                // No queue and no PeerConnection, as after disposePeerConnection, means the
                // candidate is dropped.
                if (peer.peerConnection == null) {
                    log2 += "and could not get PC, hence not adding candidate!";
                    Logger.debug(TAG, log2);
                    return;
                }
                peerConnectionHelper.processIceCandidate(candidate, peer);
                log = log2 + "so directly added it to peerConnection.";
            }
            Logger.debug(TAG, log);
        }
        Utils.lockReleased(peer);
    }

    public boolean isRelayedPeer(String peerId) {
        // Example: in an MCU room "abc" is relayed, while "MCU", "SelfPeer" and the loopback id
        // are not; outside an MCU room no id is relayed. newPeer builds no PeerConnection for
        // relayed peers.
        return connection.mcuRoom && !isPeerIdMcu(peerId) && !isLocalPeer(peerId);
    }

    public boolean isRemotePeerId(String peerId) {
        if (peerId == null) {
            return false;
        }
        // Self ids are not excluded here; isRemoteNotSelf adds that test. Example: "MCU" and the
        // loopback id give false, "SelfPeer" gives true.
        return !getLoopbackPeerId().equals(peerId) && !isPeerIdMcu(peerId);
    }

    private void handleCandidate(SkylinkBridge message) {
        // Runs on the delivering thread; addRemoteCandidate relies on the Peer monitor rather than
        // the PC thread.
        addRemoteCandidate(message.mid, message.iceCandidate);
    }

    private void handleOfferAnswer(SkylinkBridge message) {
        JSONArray mediaInfoList = message.mediaInfoList;
        String peerId = message.mid;
        String sdp = message.sdp;
        boolean isOffer = message.isOffer;
        ChannelHandle peerInfo = message.channel;
        boolean isIceRestart = message.doIceRestart;
        Map<String, String> attributes = message.attributes;

        Logger.debug(TAG, "[SPS][rcvOffAns] " + "Sending params to base rcvOffAns...");
        // In an MCU room the attributes map is stored on the MCU peer as transceiverMidToPeer
        // before the SDP is handled.
        if (attributes != null) {
            SkylinkConnection skylinkConnection = connection;
            if (skylinkConnection.mcuRoom) {
                McuPeer mcuPeer = skylinkConnection.peerService.getMcuPeer();
                if (mcuPeer != null) {
                    mcuPeer.transceiverMidToPeer = attributes;
                }
            }
        }

        String debug;
        // Media info is replayed only when handleRemoteOfferAnswer accepted the SDP, the list has
        // entries and the sender is not local. Each entry is tagged as MEDIA_INFO_EVENT with the
        // sender as mid and fed through a fresh SignalingMessageReceiver, so it takes the normal
        // message dispatch path.
        if (handleRemoteOfferAnswer(peerId, sdp, isOffer, peerInfo, isIceRestart) && mediaInfoList != null
            && mediaInfoList.length() > 0 && !connection.peerService.isLocalPeer(peerId)) {
            debug = "[SPS][rcvOffAns] " + "Remote MediaInfo to be processed. Remote MediaInfo:"
                + mediaInfoList.toString();

            SkylinkConnection skylinkConnection = connection;
            SignalingMessageReceiver signalingMessageReceiver =
                new SignalingMessageReceiver(skylinkConnection, skylinkConnection.connectionService,
                    new MessageProcessorFactory(skylinkConnection));
            SignalingMessageReceiver.MessageType type = SignalingMessageReceiver.MessageType.MEDIA_INFO_EVENT;
            for (int i = 0; i < mediaInfoList.length(); i++) {
                try {
                    JSONObject object = mediaInfoList.getJSONObject(i);
                    object.put("type", type);
                    object.put("mid", peerId);

                    String objectMessage = object.toString();
                    signalingMessageReceiver.onMessage(object.toString());

                    debug = "[SPS][rcvOffAns] " + "Converting remoteMediaInfo to \"" + type.str + "\": "
                        + objectMessage;
                    Logger.debug(TAG, debug);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            debug = "[SPS][rcvOffAns] "
                + "Not processing remoteMediaInfo as it is null or empty.";
        }
        Logger.debug(TAG, debug);
    }

    private void handleBye(SkylinkBridge message) {
        // mid is the sender and peerId the real peer id; setPeerLeft uses the latter to map a bye
        // from the MCU onto a relayed peer.
        setPeerLeft(message.mid, message.peerId);
    }

    private void handlePeersInRoom(SkylinkBridge message) {
        // The message is first handled as a welcome from its sender; then each entry of
        // message.candidates is rewritten as a WELCOME targeted at the local peer id and
        // dispatched through a fresh SignalingMessageReceiver.
        receiveWelcome(message.mid, message.channel, message.userInfo);
        JSONArray peersInRoom = message.candidates;
        SignalingMessageReceiver.MessageType welcome = SignalingMessageReceiver.MessageType.WELCOME;
        String log = "[SPS][procPeersInRoom]" + "<" + SkylinkConnection.getThreadName() + "> ";

        // An empty or absent list ends processing after the sender's welcome.
        if (peersInRoom == null || peersInRoom.length() < 1) {
            Logger.debug(TAG, log + "Not processing peersInRoom as it is empty!");
            return;
        }

        SkylinkConnection skylinkConnection = connection;
        SignalingMessageReceiver signalingMessageReceiver = new SignalingMessageReceiver(skylinkConnection,
                skylinkConnection.connectionService,
                new MessageProcessorFactory(skylinkConnection));

        for (int index = 0; index < peersInRoom.length(); index++) {
            try {
                String peerRoom = peersInRoom.getJSONObject(index).toString();
                Logger.debug(TAG, log + "Processing peer with \"enter\" object: " + peerRoom);
                JSONObject currConnectInfo = new JSONObject(peerRoom);
                currConnectInfo.put(SignalingMessageReceiver.MessageKey.TYPE.str, welcome.str);
                currConnectInfo.put("target", connection.getLocalPeerId());
                String convertedMessage = currConnectInfo.toString();
                signalingMessageReceiver.onMessage(currConnectInfo.toString());
                Logger.debug(TAG, log + "Converting object to" + " \"" + welcome.str + "\": " + convertedMessage);
            } catch (JSONException e) {
                // A bad entry is logged and skipped; later entries still run.
                Logger.debug(TAG, log + "Unable to process peer due to: " + e.getMessage());
            }
        }
        Logger.debug(TAG, log + "Done processing peersInRoom.");
    }

    /**
     * Can only turn MCU mode on: the MCU id sets the connection and data channel manager flags to
     * true, and any other id returns false and leaves them as they are.
     */
    public final boolean updateMcuRoom(String peerId) {
        boolean isMcu = isPeerIdMcu(peerId);
        if (isMcu) {
            SkylinkConnection skylinkConnection = connection;
            skylinkConnection.mcuRoom = isMcu;
            DataChannelManager dataChannelManager = skylinkConnection.dataChannelManager;
            if (dataChannelManager != null) {
                dataChannelManager.isMcuRoom = isMcu;
            }
        }
        return isMcu;
    }

    /**
     * Decides in order: the MCU id is accepted, an id getPeer already resolves (including existing
     * self and loopback peers) is refused, and otherwise peerMap.hasCapacity decides. canAdd only
     * feeds the log; example: a maximum of 4 with 3 peers logs room for 1 more.
     */
    public boolean canAddPeer(String remotePeerId) {
        String successCaseMsg = "[canAddPeer] Peer " + remotePeerId;
        successCaseMsg += " can be added as ";
        String failureCaseMsg = "[canAddPeer] Peer " + remotePeerId;
        failureCaseMsg += " CANNOT be added as ";

        // Always accept peers that is MCU.
        if (isPeerIdMcu(remotePeerId)) {
            Logger.debug(TAG, successCaseMsg + "it is MCU.");
            return true;
        }
        if (getPeer(remotePeerId) != null) {
            final String msg = "we already have a Peer with the same PeerId!";
            Logger.debug(TAG, failureCaseMsg + msg);
            return false;
        }

        int canAdd = getMaxPeers() - getPeerCount();
        if (!peerMap.hasCapacity()) {
            SkylinkConfig config = connection.getConfig((String) null);
            int maxPeer = config.getMaxRemotePeersConnected(config.remotePeerMode);
            String msg = "we only support " + maxPeer + " concurrent connections in this app.";
            Logger.debug(TAG, failureCaseMsg + msg);
            return false;
        } else {
            String msg = "it is not already in our Peer List and we still have room for " + canAdd
                + " more Peer(s).";
            Logger.debug(TAG, successCaseMsg + msg);
            return true;
        }
    }

    /**
     * Builds the self and loopback peers, gives selfPeer the camera observer for the first video
     * resolution and a PeerEventRelay, then sets both up through updateLocalPeer with weights 2
     * and 1, self as offerer. A null from updateLocalPeer is stored back into the field, and the
     * local handshake starts only when both peers exist.
     */
    public void createLocalPeers(SkylinkConfig config) {
        selfPeer = new Peer("SelfPeer", config);
        selfPeer.addObserver(connection.cameraService.getPeerObserverForFirstVidRes());
        selfPeer.addObserver(new PeerEventRelay(this));
        loopbackPeer = new Peer("LoopbackPeer", config);
        Logger.debug(TAG, "[SPS][createLocalPeers] " + "Created local Peers" + " selfPeer" + " and"
            + " loopPeer" + ".");

        PeerManager peerService = connection.peerService;
        Peer self = selfPeer;
        selfPeer = peerService.updateLocalPeer(self.peerId, 2L, self, true);
        loopbackPeer = connection.peerService.updateLocalPeer("LoopbackPeer", 1L, loopbackPeer, false);

        if (selfPeer != null && loopbackPeer != null) {
            Logger.debug(TAG, "Dummy self peer connection. "
                + "Initialized local Peers. Beginning handshake for local Peers...");
            // For a local peer sendWelcome sends nothing; it only moves the loopback peer to
            // DID_WELCOME.
            connection.peerService.sendWelcome("LoopbackPeer");
            Logger.debug(TAG, "Dummy self peer connection. "
                + "Sent welcome to selfPeer.");
        } else {
            Logger.debug(TAG, "Dummy self peer connection. "
                + "Failed to initialized local Peers!"
                + " Not proceeding with local Peer handshake, "
                + "Input Video Resolution will not be available.");
        }
    }

    /**
     * Local peers skip signaling; remote peers get a WELCOME message only from GOT_ENTER or
     * GOT_WELCOME. Returns true only when a message was sent, so a local peer yields false even
     * after its state changes.
     */
    public boolean sendWelcome(String mid) {
        String log = "[sendWelcome] Trying to send \"welcome\" to Peer \"" + mid + "\"...";
        String reason;

        if (connection == null) {
            reason = " But is unable to do so as SkylinkConnection is not initiated!";
            Logger.debug(TAG, log + reason);
            return false;
        }

        Peer peer = getPeer(mid);
        if (peer == null) {
            reason = " But is unable to do so as there is no Peer object!";
            Logger.debug(TAG, log + reason);
            return false;
        }

        boolean success = false;
        NamedValue handshakeLock = peer.handshakeLock;
        Utils.lockWaiting(handshakeLock);
        synchronized (handshakeLock) {
            Utils.lockAcquired(handshakeLock);
            Peer.HandshakeState state = peer.handshakeState;

            if (isLocalPeer(mid)) {
                if (state == Peer.HandshakeState.DISPOSING) {
                    reason = " Not sending this \"welcome\" as ConnectionState " + state
                        + " with Peer  (" + mid + ") is not suitable for that!";
                    Logger.debug(TAG, log + reason);
                    return false;
                }

                Logger.debug(TAG, "[SPS][sendWelcome] Skipping checks for local Peer " + mid + ".");
                peer.setHandshakeState(Peer.HandshakeState.DID_WELCOME);
                Logger.debug(TAG,
                    "[SPS][sendWelcome] ConnectionState set to \"welcome\" for local" + " Peer " + mid + ".");
            } else if (state == Peer.HandshakeState.GOT_ENTER || state == Peer.HandshakeState.GOT_WELCOME) {
                success = CandidateUtils.sendMessage(mid, connection, SignalingMessageReceiver.MessageType.WELCOME);
                if (!success) {
                    reason = " But is unable to do so as there was an error in sending the"
                        + " Sig msg! PC is now STUCK.";
                    Logger.debug(TAG, log + reason);

                    // A failed send marks the peer as stuck; sendRestart then permits a restart
                    // from states with ordinals 1 to 8.
                    peer.handshakeWaitLong = true;
                }
                else {
                    peer.setHandshakeState(Peer.HandshakeState.DID_WELCOME);
                }
            }
            else {
                reason = " But is unable to do so as ConnectionState" + " (" + state + ") is wrong!";
                Logger.debug(TAG, log + reason);
            }
        }
        Utils.lockReleased(handshakeLock);
        return success;
    }

    /**
     * Records DID_OFFER or DID_ANSWER and asks the PeerConnectionManager to create the
     * description, both under the handshake lock so no other state change held under that lock
     * falls between them. Only DISPOSING blocks the call; other states are overwritten.
     */
    public void createOfferOrAnswer(final Peer peer, final boolean isOffer) {
        String logPrefix = "[SPS][" + "createOA" + "]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(logPrefix, "PC");

        // Only allow if it is "did_offer" or "did_answer".
        Peer.HandshakeState expectedConnectionState = Peer.HandshakeState.DID_OFFER;
        String role;
        if (!isOffer) {
            expectedConnectionState = Peer.HandshakeState.DID_ANSWER;
            role = "answer";
        } else {
            role = "offer";
        }
        String failurePrefix = logPrefix + "Unable to perform \"" + role + "\"" + " as ";

        if (peer == null) {
            String reason = "Peer does not exist!";
            Logger.debug(TAG, failurePrefix + reason);
            return;
        }

        NamedValue handshakeLock = peer.handshakeLock;
        Utils.lockWaiting(handshakeLock);
        synchronized (handshakeLock) {
            Utils.lockAcquired(handshakeLock);
            Peer.HandshakeState connectionState = peer.handshakeState;

            if (connectionState == Peer.HandshakeState.DISPOSING) {
                String reason = " Ignoring this \"" + role + "\" as ConnectionState " + connectionState
                    + " with Peer  (" + peer.peerId + ") is not suitable for that!";
                Logger.warn(TAG, logPrefix + reason);
                return;
            }

            String message = "Creating and setting \"" + role + "\"" + " for Peer "
                + peer.peerId
                + ".";
            Logger.debug(TAG, logPrefix + message);
            peer.setHandshakeState(expectedConnectionState);
            peerConnectionHelper.createOfferAnswer(peer, isOffer);
        }
        Utils.lockReleased(handshakeLock);
    }

    /**
     * Creates and registers a remote peer on the PC thread; returns null when the peer cannot be
     * added, which receiveWelcome treats as a discarded welcome.
     */
    public Peer newPeer(String peerId, boolean isOfferer, ChannelHandle peerInfo, UserInfo userInfo) {
        String method = "createPeer";
        String logPrefix = "[SPS][" + method + "]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(logPrefix, "PC");
        Logger.debug(TAG, logPrefix + "Creating Peer " + "\"" + peerId + "\"...");

        // The refusal is reported to the session on the UI thread before null is returned.
        if (!canAddPeer(peerId)) {
            final String reason = "Aborting attempt as we can not add any more Peers.";
            Logger.debug(TAG, reason);

            SkylinkConnection.runOnUiThread(() -> reportAbort(reason));

            return null;
        }

        Peer peer;
        // The MCU id gets an McuPeer; in an MCU room ordinary peers also get the McuPeer observer.
        if (isPeerIdMcu(peerId)) {
            peer = new McuPeer(peerId);
        } else {
            peer = new Peer(peerId);
            if (connection.mcuRoom) {
                peer.addObserver(McuPeer.createObserver());
            }
        }

        // The health checker is told whether this side offers.
        peer.initialiseHealthChecker(Boolean.valueOf(isOfferer));
        peer.addObserver(new PeerEventRelay(this));

        // Null user or channel info is replaced by empty objects so later code can read them.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        ChannelHandle channelHandle = peerInfo == null ? new ChannelHandle() : peerInfo;
        peer.userInfo = userInfo;
        peer.peerInfo = channelHandle;

        // Relayed peers get no PeerConnection, observers or local media here.
        if (!isRelayedPeer(peerId)) {
            Logger.debug(TAG, logPrefix + "Creating PC Observer...");
            peer.pcObserver = new PeerConnectionObserver(peerId, peer, connection);

            NamedValue lock = SkylinkConnection.CONNECTION_LOCK;
            Utils.lockWaiting(lock);
            synchronized (lock) {
                Utils.lockAcquired(lock);
                // PeerConnection setup runs under CONNECTION_LOCK; on failure the peer is dropped
                // before it reaches the pool.
                if (!peerConnectionHelper.addWebrtcP2PComponent(peer, connection)) {
                    return null;
                }
            }
            Utils.lockReleased(lock);

            Logger.debug(TAG, logPrefix + "Creating SDP Observer...");
            peer.sdpObserver = new PeerSdpObserver(peerId, peer, connection);

            Logger.debug(TAG, logPrefix + "Processing new Peer to add required properties, like local mediastream...");
            connection.mediaManager.addCurrentLocalMediaToPeer((SkylinkMedia) null, peer);
        }

        // The pool makes the final capacity check at insertion; if it refuses, the new
        // PeerConnection is disposed, the health checker is cancelled and null is returned.
        if (!peerMap.addPeer(peer)) {
            SkylinkConfig config = connection.getConfig((String) null);
            int maxPeer = config.getMaxRemotePeersConnected(config.remotePeerMode);
            String msg = "Unable to connect with Peer "
                + userInfo.getUserData()
                + " (" + peerId
                + ") as we only support "
                + maxPeer + " concurrent connections in this app.";
            String logMsg = logPrefix +
                msg + " I.e. unable to form PeerConnection.";
            Logger.warn(TAG, msg);
            Logger.debug(TAG, logMsg);
            disposePeerConnection(peer);
            if (peer.healthChecker != null) {
                peer.healthChecker.future.cancel(true);
                peer.healthChecker = null;
            }
            return null;
        }
        // The listener hears of the peer only once it is in the pool.
        peerListener.onPeerConnectionConnected(peer);

        Logger.debug(TAG, logPrefix + "Peer created.");
        return peer;
    }

    /**
     * Applies the peer's buffered remote candidates in arrival order and deletes the queue, after
     * which addRemoteCandidate applies new candidates directly. Nothing happens while the
     * connection is disconnecting, the peer is unknown or has no PeerConnection, or no queue
     * exists; when the PeerConnection is absent the queue stays for a later drain.
     */
    public void drainRemoteCandidates(String peerId) {
        NamedValue lock = SkylinkConnection.CANDIDATE_LOCK;
        Utils.lockWaiting(lock);
        // CANDIDATE_LOCK is taken before the Peer monitor.
        synchronized (lock) {
            Utils.lockAcquired(lock);

            if (connection.isDisconnecting()) {
                return;
            }
            if (connection.isDisconnecting()) {
                return;
            }

            String method = "drainRemoteCandidates";
            String logPrefix = "[SPS][" + method + "]<" + SkylinkConnection.getThreadName() + "> ";
            SkylinkConnection.checkThread(logPrefix, "PC");

            logPrefix = logPrefix + "For Peer " + peerId + ": ";

            Peer peer = getPeer(peerId);
            if (peer == null) {
                Logger.debug(TAG, logPrefix + "Not draining as unable to get Peer!");
                return;
            }

            Utils.lockWaiting(peer);
            synchronized (peer) {
                Utils.lockAcquired(peer);
                if (peer.peerConnection == null) {
                    Logger.debug(TAG, logPrefix + "Not draining as unable to get peerConnection!");
                    return;
                }

                // Retrieve candidate queue.
                ArrayList<IceCandidate> remoteCanQueue = candidateQueues.get(peerId);
                if (remoteCanQueue == null) {
                    Logger.debug(TAG, logPrefix + "Not draining as there is no candidate queue!");
                    return;
                }
                logPrefix += "Candidate queue found, starting to drain.";
                for (IceCandidate candidate : remoteCanQueue) {
                    logPrefix += "\nAdding candidate: " + candidate.toString();
                    peerConnectionHelper.processIceCandidate(candidate, peer);
                }
                logPrefix += "\nAll queued candidates added. Removing candidate queue...";

                candidateQueues.remove(peerId);

                logPrefix += " Done!";
                Logger.debug(TAG, logPrefix);
            }
            Utils.lockReleased(peer);
        }
        Utils.lockReleased(lock);
    }

    /**
     * Checks in two stages. Any local media without a transceiver or MID returns true at once.
     * Otherwise transceivers with a MID that currently receive audio or video the peer's config
     * forbids are switched with setDirection, so this check changes the PeerConnection as a side
     * effect.
     */
    public boolean isRenegotiationNeeded(Peer peer) {
        String logPrefix = "[SPS][Renego][isNeeded?]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(logPrefix, "PC");
        if (peer == null) {
            Logger.debug(TAG, logPrefix + " FAILED! RemotePeer is not available!");
            return false;
        }
        String peerPrefix = logPrefix + "(P:" + peer.peerId + ")";
        ConcurrentHashMap<String, SkylinkMedia> localMediaMap = peer.localMediaMap;
        Logger.debug(TAG, peerPrefix + " Checking all local SkylinkMedia from Peer for transceiver...");
        for (String mediaId : localMediaMap.keySet()) {
            SkylinkMedia skylinkMedia = localMediaMap.get(mediaId);
            if (skylinkMedia == null) {
                Logger.debug(TAG, peerPrefix + " SkylinkMedia(" + mediaId + ") is not available, not checking.");
                continue;
            }
            String mediaPrefix = peerPrefix + "(M:" + mediaId + ")(" + skylinkMedia.getMediaType() + ") ";
            if (skylinkMedia.transceiver == null) {
                Logger.debug(TAG, mediaPrefix + "has no transceiver, hence renegotiation is required.");
                return true;
            }
            String mid = skylinkMedia.mid;
            if (mid == null) {
                Logger.debug(TAG, mediaPrefix
                    + "has transceiver, but with NO MID. Most likely, this means that this media has not been negotiated (sent & set in SDP).");
                return true;
            }
            Logger.debug(TAG, mediaPrefix + "has transceiver & MID (" + mid + "), it has been negotiated.");
        }

        String logBase = peerPrefix + " ";
        Logger.debug(TAG, logBase
            + "All media had transceiver & MID. Going to check if transceivers in this PC need to renegotiate due to receiving media not allowed by SkylinkConfig.");
        SkylinkConfig config = connection.getConfig(peer.peerId);
        boolean hasAudioReceive = config.hasAudioReceive();
        boolean hasVideoReceive = config.hasVideoReceive();
        List<RtpTransceiver> transceivers = peer.peerConnection.getTransceivers();
        boolean isNeeded = false;
        if (transceivers != null && transceivers.size() > 0) {
            for (RtpTransceiver transceiver : transceivers) {
                String mid = transceiver.getMid();
                if (mid == null) {
                    Logger.debug(TAG,
                        logBase + "This transceiver has no MID (" + mid + ") hence not checking its direction.");
                    continue;
                }
                RtpTransceiver.RtpTransceiverDirection direction = transceiver.getDirection();
                RtpTransceiver.RtpTransceiverDirection currentDirection = transceiver.getCurrentDirection();
                MediaStreamTrack.MediaType mediaType = transceiver.getMediaType();
                if (MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO == mediaType && !hasAudioReceive
                    || MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO == mediaType && !hasVideoReceive) {
                    // Stop receiving media that SkylinkConfig does not allow.
                    RtpTransceiver.RtpTransceiverDirection newDirection = null;
                    // Example: with audio receive disabled, an audio transceiver at SEND_RECV
                    // becomes SEND_ONLY and one at RECV_ONLY becomes INACTIVE; SEND_ONLY, INACTIVE
                    // or no current direction are left alone and do not count. The test reads
                    // currentDirection, the negotiated value, so once a renegotiation applies the
                    // new direction the transceiver stops counting.
                    if (currentDirection == RtpTransceiver.RtpTransceiverDirection.SEND_RECV) {
                        newDirection = RtpTransceiver.RtpTransceiverDirection.SEND_ONLY;
                    }
                    if (currentDirection == RtpTransceiver.RtpTransceiverDirection.RECV_ONLY) {
                        newDirection = RtpTransceiver.RtpTransceiverDirection.INACTIVE;
                    }
                    if (newDirection != null) {
                        Logger.debug(TAG,
                            logBase + "Transceiver(" + mid + ") Direction (" + direction + ") CurDirection ("
                                + currentDirection + ") is receiving media (" + mediaType
                                + ") that SkylinkConfig does not allow (hasAudioReceive=" + hasAudioReceive
                                + " hasVideoReceive=" + hasVideoReceive + "), hence renegotiation is required.");
                        transceiver.setDirection(newDirection);
                        Logger.debug(TAG,
                            logBase + "Set transceiver direction to " + newDirection + ". Updated transceiver(" + mid
                                + ") Direction (" + direction + ") CurDirection (" + currentDirection + ").");
                        isNeeded = true;
                    }
                }
            }
        }

        if (isNeeded) {
            Logger.debug(TAG, logBase
                + "YES, renegotiation is required as some SkylinkMedia has transceiver(s) with MID and the transceiver direction(s) receives media not allowed by our SkylinkConfig!");
        } else {
            Logger.debug(TAG, logBase
                + "NO, renegotiation is NOT required as all local SkylinkMedia has transceiver(s) with MID and the transceiver direction(s) is proper.");
        }
        return isNeeded;
    }

    /**
     * Returns false for a null peer or one whose PeerConnection is already gone, so a second call
     * does nothing.
     */
    public final boolean disposePeerConnection(Peer peer) {
        if (peer == null) {
            Logger.debug(TAG, "[SPS][disposePeerConnection] " + "Failed as Peer does not exist!");
            return false;
        }

        String logRef = "[SPS][disposePeerConnection] Disposing PC for Peer (" + peer.peerId + "): ";

        PeerConnection pc = peer.peerConnection;

        // PC has been disposed.
        if (pc == null) {
            Logger.debug(TAG, logRef + "Failed as PC does not exist!");
            return false;
        }
        // The field is cleared before the dispose is scheduled, so code reading
        // peer.peerConnection from now on sees no connection.
        peer.peerConnection = null;
        // Dispose after a delay.
        Logger.debug(TAG, "[SPS][disposePeerConnection] " + "Disposing PC...");
        // The native dispose runs 1000 ms later on the SC thread and captures pc, not the field.
        connection.runOnScThreadDelayed(() -> pc.dispose(), 1000L);

        Logger.debug(TAG, "[SPS][disposePeerConnection] " + "Success.");
        return true;
    }

    private void handleApproach(SkylinkBridge message) {
        // The peer to approach comes from message.target; an APPROACH is sent only when canAddPeer
        // admits it, and both outcomes are logged as warnings.
        final String peerId = message.target;

        String offerMessageLog;
        if (!canAddPeer(peerId)) {
            offerMessageLog = "[recvApproach] Unable to Approach Peer " + peerId + "!";
            Logger.warn(TAG, offerMessageLog);
        } else {
            CandidateUtils.sendMessage(peerId, connection, SignalingMessageReceiver.MessageType.APPROACH);
            offerMessageLog = "[recvApproach] Approaching Peer " + peerId + ".";
            Logger.warn(TAG, offerMessageLog);
        }
    }

    private void handleAnswerAck(SkylinkBridge message) {
        receiveAnswerAck(message.mid, message.secure);
    }

    /**
     * A false success reports PEER_CONNECT_FAILED_ANSWER_LOCAL through notifyPeerConnectionFail
     * and leaves the handshake state alone. A true success moves AWAITING_ANSWER_ACK to STABLE;
     * any other state is logged and ignored.
     */
    public void receiveAnswerAck(String mid, Boolean success) {
        String log;
        String logPrefix = "[SPS][receivedAnswerAck](" + mid + ") ";
        if (!success) {
            SkylinkError errorCode = SkylinkError.PEER_CONNECT_FAILED_ANSWER_LOCAL;
            log = logPrefix + "Remote peer failed to set our answer!";

            HashMap<String, Object> details = new HashMap<>();
            details.put("contextDescription", log);
            details.put("remotePeerId", mid);

            connection.peerService.notifyPeerConnectionFail(errorCode, details);
            return;
        }

        final Peer peer = getPeer(mid);
        if (peer == null) {
            log = "FAILED! Remote peer does not exist.";
            Logger.error(TAG, logPrefix + log);
            return;
        }

        NamedValue handshakeLock = peer.handshakeLock;
        Utils.lockWaiting(handshakeLock);
        synchronized (handshakeLock) {
            Utils.lockAcquired(handshakeLock);
            Peer.HandshakeState state = peer.handshakeState;
            if (state == Peer.HandshakeState.AWAITING_ANSWER_ACK) {
                peer.setHandshakeState(Peer.HandshakeState.STABLE);
                log = "Our ConnectionState with Peer " + peer.peerId + " is now STABLE!";
                Logger.debug(TAG, logPrefix + log);
            } else {
                log = "FAILED! Ignoring this answerAck as ConnectionState " + state
                    + " is not suitable for that!";
                Logger.error(TAG, logPrefix + log);
            }
        }
        Utils.lockReleased(handshakeLock);
    }

    public void setPeerLeft(String mid, String realPeerId) {
        // Null or empty ids are ignored.
        if (mid == null || mid.equals("")) {
            return;
        }
        // For an MCU room, the leaving Peer is the real remote Peer behind the MCU.
        if (connection.mcuRoom && isPeerIdMcu(mid) && isRemoteNotSelf(realPeerId)) {
            // Example: in an MCU room, mid "MCU" with real id "p1" removes "p1"; if the real id is
            // the self id, the MCU peer itself is removed.
            mid = realPeerId;
        }
        if (mid == null || mid.equals("")) {
            return;
        }

        // The Peer is looked up before posting so its userInfo is still available to onPeerLeft
        // after removal.
        final Peer peer = getPeer(mid);
        if (peer == null) {
            return;
        }

        final String finalMid = mid;
        // Removal and the onPeerLeft callback run on the PC thread, and no bye is sent since
        // sendBye is false.
        connection.runOnPcThread(new Runnable() {
            @Override
            public void run() {
                removeRemotePeer(finalMid, false);
                peerListener.onPeerLeft(finalMid, SkylinkInfo.ROOM_DISCONNECT_PEER_LEFT, peer.userInfo);
            }
        });
    }

    /**
     * Checks a remote offer or answer against the handshake state, settles offer collisions by
     * weight, updates state, rewrites the SDP for remote senders and posts its application to the
     * PC thread. Returns true once the SDP is queued, not when it is set; false when the peer is
     * missing, the state rejects it, the offer is buffered or it loses a collision.
     */
    public boolean handleRemoteOfferAnswer(String mid, String offerString, boolean isOffer,
                                           ChannelHandle channelHandle, boolean isIceRestart) {
        Peer.HandshakeState newState = Peer.HandshakeState.GOT_OFFER;
        String role; // Peer has sent "offer" or "answer".
        if (!isOffer) {
            newState = Peer.HandshakeState.GOT_ANSWER;
            role = "answer";
        } else {
            role = "offer";
        }

        Peer peer = getPeer(mid);
        String logMessage =
            "[rcvOffAns] Received \"" + role + "\"" + " from Peer" + " " + mid + ".";
        if (peer == null) {
            String reason = logMessage + " Not processing it as the Peer object does not exist!";
            Logger.debug(TAG, reason);
            peerListener.onSetRemoteOfferAnswer(mid, offerString, isOffer, null, reason);
            return false;
        }

        Long peerWeight = peer.getWeight();
        // An offer carrying a non-zero channel weight uses that weight; other cases use the peer's
        // stored weight.
        Long offerWeight = isOffer && channelHandle != null && channelHandle.getWeight() != 0L
            ? Long.valueOf(channelHandle.getWeight()) : peerWeight;

        boolean receivedOfferPriority;
        // When both sides have offered, the remote offer wins only if its weight is above the self
        // weight. Example: remote 5 against self 3 wins; remote 3 or 5 against self 5 loses and is
        // rejected below. Without a local offer an offer wins, and an answer never does.
        if (isOffer && peer.hasOffered()) {
            receivedOfferPriority = isHigherWeight(offerWeight.longValue(), Long.valueOf(getSelfWeight()));
        } else {
            receivedOfferPriority = isOffer;
        }

        UserInfo sdpUserInfo = peer.userInfo;
        NamedValue handshakeLock = peer.handshakeLock;
        Utils.lockWaiting(handshakeLock);
        synchronized (handshakeLock) {
            Utils.lockAcquired(handshakeLock);
            Peer.HandshakeState connectionState = peer.handshakeState;

            // States by ordinal: 4 always accepts; 2, 8 and 9 accept only an "offer".
            int ordinal = connectionState.ordinal();
            boolean isConnectionStateOk;
            if (ordinal == 4) {
                isConnectionStateOk = true;
            } else if (ordinal == 2 || ordinal == 8 || ordinal == 9) {
                isConnectionStateOk = isOffer;
            } else {
                isConnectionStateOk = false;
            }

            if (!isConnectionStateOk) {
                String reason = logMessage + " Ignoring this \"" + role + "\" as ConnectionState "
                    + connectionState + " with Peer " + sdpUserInfo.getUserData()
                    + " (" + mid + ") is not suitable for that!";
                Logger.debug(TAG, reason);
                peerListener.onSetRemoteOfferAnswer(mid, offerString, isOffer, offerWeight, reason);
                return false;
            }

            // Buffer the "offer" while our "answer" has not been acknowledged yet.
            if (isOffer && connectionState == Peer.HandshakeState.AWAITING_ANSWER_ACK) {
                PeerEntry peerEntry = new PeerEntry(mid, offerString, isOffer, channelHandle, isIceRestart);
                Logger.debug(TAG, logMessage + " Buffer remote offer as the Peer's handshake is"
                    + " AWAITING_ANSWER_ACK !");
                peer.bufferRemoteOffer(peerEntry);
                return false;
            }

            // If Peer has offered and we have higher offer weight, reject it.
            if (isOffer && !receivedOfferPriority && peer.hasOffered()) {
                String reason = logMessage + " Not processing this \"" + role + "\" as we also have the local"
                    + " offer with higher weight than remote offer!"
                    + " Our weight = " + getSelfWeight() + "." + "Peer "
                    + sdpUserInfo.getUserData() + " (" + mid + ")'s weight: " + offerWeight
                    + ".";
                Logger.debug(TAG, reason);
                peerListener.onSetRemoteOfferAnswer(mid, offerString, isOffer, offerWeight, reason);
                return false;
            }

            // Clear our local offer if the remote offer wins.
            if (isOffer && receivedOfferPriority && peer.hasOffered()) {
                peer.sessionDescription = null;
            }

            // An offer arriving in STABLE is a remote restart: the peer is marked restarting, and
            // ICE restarting only when the offer asks for it and ICE restart is enabled on the
            // peer.
            if (isOffer && connectionState == Peer.HandshakeState.STABLE) {
                peer.setRestarting(true, false);
                peer.setIceRestarting(isIceRestart && peer.isIceRestartEnabled(), false);
            }

            peer.setHandshakeState(newState);
            // Receiving an offer makes this side the answerer for the health checker; receiving an
            // answer makes it the offerer.
            peer.initialiseHealthChecker(Boolean.valueOf(!isOffer));

            // An accepted offer's channel info replaces the peer's.
            if (isOffer && channelHandle != null) {
                peer.peerInfo = channelHandle;
            }

            String modifiedAnswer;
            // For remote senders the SDP is rewritten in order: preferred audio codec, stereo
            // audio, then per-media bitrate caps. The video cap is gated by the sender's config
            // hasVideoSend, while the cap values and the audio and data gates come from the
            // default config.
            if (!connection.peerService.isLocalPeer(mid)) {
                modifiedAnswer = Utils.modifyStereoAudio(
                    Utils.preferCodec(offerString,
                        connection.getConfig((String) null).getPreferredAudioCodec().toString(), true),
                    connection.getConfig((String) null));

                // Bandwidth tweak for VIDEO
                if (connection.getConfig(mid).hasVideoSend()) {
                    int maxVideo = connection.getConfig((String) null).getMaxVideoBitrate();
                    // A negative cap leaves the SDP as it is, and a null result from setMaxBitrate
                    // keeps the previous SDP; audio and data below follow the same rule.
                    if (maxVideo >= 0) {
                        String mb = Utils.setMaxBitrate(modifiedAnswer, maxVideo, Utils.SdpMedia.VIDEO);
                        Logger.debug(TAG, "[rcvOffAns] BW Max Video SDP Before: " + modifiedAnswer);
                        Logger.debug(TAG, "[rcvOffAns] BW Max Video SDP After: " + mb);
                        if (mb != null) {
                            modifiedAnswer = mb;
                        } else {
                            Logger.debug(TAG, "[rcvOffAns] " +
                                "BW Max Video not changed as the right " +
                                "SDP position to edit was not found.");
                        }
                    } else {
                        Logger.debug(TAG, "[rcvOffAns] BW Max Video not changed as "
                            + "per SkylinkConfig.");
                    }
                }

                // Bandwidth tweak for AUDIO
                if (connection.getConfig((String) null).hasAudioSend()) {
                    int maxAudio = connection.getConfig((String) null).getMaxAudioBitrate();
                    if (maxAudio >= 0) {
                        String ma = Utils.setMaxBitrate(modifiedAnswer, maxAudio, Utils.SdpMedia.AUDIO);
                        Logger.debug(TAG, "[rcvOffAns] BW Max Audio SDP Before: " + modifiedAnswer);
                        Logger.debug(TAG, "[rcvOffAns] BW Max Audio SDP After: " + ma);
                        if (ma != null) {
                            modifiedAnswer = ma;
                        }
                    } else {
                        Logger.debug(TAG, "[rcvOffAns] BW Max Audio "
                            + "not changed as per default SkylinkConfig.");
                    }
                }

                // Bandwidth tweak for DATA
                if (connection.getConfig((String) null).isEnableDataChannel()) {
                    int maxData = connection.getConfig((String) null).getMaxDataBitrate();
                    if (maxData >= 0) {
                        String md = Utils.setMaxBitrate(modifiedAnswer, maxData, Utils.SdpMedia.DATA);
                        Logger.debug(TAG, "[rcvOffAns] BW Max Data SDP Before: " + modifiedAnswer);
                        Logger.debug(TAG, "[rcvOffAns] BW Max Data SDP After: " + md);
                        if (md != null) {
                            modifiedAnswer = md;
                        } else {
                            Logger.debug(TAG, "[rcvOffAns] " +
                                "BW Max Data not changed as the right " +
                                "SDP position to edit was not found.");
                        }
                    } else {
                        Logger.debug(TAG, "[rcvOffAns] BW Max Data not changed "
                            + "as per SkylinkConfig.");
                    }
                }
            } else {
                // No need to edit SDP for local Peers.
                modifiedAnswer = offerString;
            }

            Logger.debug(TAG, logMessage + " Remote " + role + " is qualified for setting.");
            final String sdpToSet = modifiedAnswer;
            final Peer remotePeer = peer;
            // Applied later on the PC thread: an offer is saved in streamId and queued as the
            // remote description.
            connection.runOnPcThread(new Runnable() {
                @Override
                public void run() {
                    // Process offer.
                    if (isOffer) {
                        remotePeer.streamId = sdpToSet;
                        setOfferAnswer(remotePeer, sdpToSet, true, true);
                        return;
                    }
                    // Process answer.
                    remotePeer.sdp = sdpToSet;

                    // A local sender's answer is queued as the remote description straight away.
                    if (isLocalPeer(mid)) {
                        setOfferAnswer(remotePeer, sdpToSet, false, true);
                        return;
                    }
                    // For remote senders the answer is only kept in sdp, and the stored local
                    // offer, if any, is queued again as the local description; with no stored
                    // offer nothing is queued here.
                    String localOffer = remotePeer.sessionDescription;
                    if (localOffer != null) {
                        setOfferAnswer(remotePeer, localOffer, true, false);
                    }
                }
            });
        }
        Utils.lockReleased(handshakeLock);
        return true;
    }

    /**
     * Handles a welcome on the PC thread: weights pick the offerer, the peer is created or
     * refreshed, and from an early state it moves to GOT_WELCOME and either answers by resending a
     * welcome or creates a data channel and an offer. peerInfo must be non-null, as its weight is
     * read unconditionally.
     */
    public void receiveWelcome(String mid, ChannelHandle peerInfo, UserInfo userInfo) {
        if (connection.isUnavailable()) {
            return;
        }
        String logPrefix = "[SPS][recvWelcome]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(logPrefix, "PC");
        updateMcuRoom(mid);
        long weight = peerInfo.getWeight();
        // Example: remote weight 7 against self 4 makes this side the answerer; remote 3 or 4
        // against self 4 makes it the offerer.
        boolean shouldAnswer = isHigherWeight(weight, null);
        boolean isOfferer = !shouldAnswer;
        Logger.debug(TAG, logPrefix + "Received \"welcome\" from Peer " + mid + ".");

        Peer peer = getPeer(mid);
        boolean isExistingPeer;
        if (peer == null) {
            peer = newPeer(mid, isOfferer, peerInfo, userInfo);
            if (peer == null) {
                Logger.debug(TAG, logPrefix + "Discarding \"welcome\" for Peer (" + mid + ")"
                    + " due to Peer number limit.");
                return;
            }
            isExistingPeer = false;
        } else {
            Logger.debug(TAG, logPrefix + "WARNING: We might have also received for Peer " + mid
                + " an \"enter\" or an entry in the streamIdMap of MCU \"answer\" as there is an existing Peer!");
            isExistingPeer = true;
        }

        NamedValue handshakeLock = peer.handshakeLock;
        Utils.lockWaiting(handshakeLock);
        synchronized (handshakeLock) {
            Utils.lockAcquired(handshakeLock);
            // An existing peer takes the new role and info; unlike newPeer, a null userInfo is
            // stored as is.
            if (isExistingPeer) {
                peer.initialiseHealthChecker(Boolean.valueOf(isOfferer));
                peer.peerInfo = peerInfo;
                peer.userInfo = userInfo;
                Logger.debug(TAG, logPrefix + "Updated existing Peer with new info.");
            }
            Peer.HandshakeState state = peer.handshakeState;
            // Only the first three states (by ordinal) may accept a "welcome".
            int ordinal = state.ordinal();
            if (!(ordinal == 0 || ordinal == 1 || ordinal == 2)) {
                Logger.debug(TAG, logPrefix + "Ignoring this \"welcome\" as ConnectionState " + state
                    + " with Peer " + (userInfo != null ? userInfo.getUserData() : null) + " (" + mid + ") is not suitable for that!");
                return;
            }
            peer.setHandshakeState(Peer.HandshakeState.GOT_WELCOME);
            // In an MCU room ordinary peers stop at GOT_WELCOME and get no offer from here.
            if (connection.mcuRoom && !isPeerIdMcu(mid)) {
                return;
            }
            // The welcome goes back so the higher-weight side runs this method and, finding this
            // side's weight lower, becomes the offerer. GOT_WELCOME was just set, so sendWelcome's
            // state check passes, and Java monitors are reentrant, so it can take handshakeLock
            // again.
            if (shouldAnswer) {
                Logger.debug(TAG, logPrefix + "Resending this \"welcome\" as we should be Answerer! Our weight = "
                    + getSelfWeight() + ".Peer " + (userInfo != null ? userInfo.getUserData() : null) + " (" + mid + ")'s weight: " + weight + ".");
                sendWelcome(mid);
                return;
            }
            // The offerer creates the data channel before the offer so it is part of the SDP.
            if (DataChannelManager.shouldCreateDataChannel(peer)) {
                connection.dataChannelManager.createDataChannel(peer.peerConnection,
                    connection.connectionService.selfPeerId, mid, "", null);
                Logger.debug(TAG, " Created DataChannel as Offerer.");
            }
            Logger.debug(TAG, logPrefix + "Creating offer...");
            createOfferOrAnswer(peer, true);
            Logger.debug(TAG, logPrefix + "Created Offer!");
        }
        Utils.lockReleased(handshakeLock);
    }

    /**
     * Removes the pool's peers with a bye, then the MCU peer when removeMcu is set and the room is
     * an MCU room.
     */
    public void removeAllPeers(boolean removeMcu) {
        String logPrefix = "[SPS][Peer][remove][All]<" + SkylinkConnection.getThreadName() + "> ";
        Logger.debug(TAG, logPrefix + "Removing remote Peer(s)...");
        if (peerMap.peers.size() > 0) {
            // Keys are copied first because removeRemotePeer removes entries from the same map
            // during the loop.
            Set<String> remainingPeers = new HashSet<String>(peerMap.peers.keySet());
            for (String mid : remainingPeers) {
                removeRemotePeer(mid, true);
            }
        }
        if (removeMcu && connection.mcuRoom) {
            Logger.debug(TAG, logPrefix + "Removing remote MCU Peer...");
            removeRemotePeer("MCU", removeMcu);
        }
    }

    /**
     * Disposes the peer, passing sendBye on, then removes it from the pool; for the local peers it
     * also clears the matching field, so later lookups of those ids return null.
     */
    public void removeRemotePeer(String peerId, boolean sendBye) {
        String result = "[SPS][Peer][remove] ";
        String logPrefix = "[SPS][Peer][remove] " + "Removing Peer " + "\"" + peerId + "\": ";

        if (peerId == null) {
            Logger.debug(TAG, logPrefix + "Failed as peerId is null!");
            return;
        }

        Peer peer = getPeer(peerId);
        if (peer == null) {
            Logger.debug(TAG, logPrefix + "Failed as Peer does not exist!");
            return;
        }

        Logger.debug(TAG, logPrefix + "Disposing Peer...");
        disposePeer(peer, sendBye);
        peerMap.removePeer(peerId);

        if (peer == loopbackPeer) {
            loopbackPeer = null;
            result = "[SPS][Peer][remove] " + "Successful for loopPeer.";
        }
        else if (peer == selfPeer) {
            selfPeer = null;
            result = "[SPS][Peer][remove] " + "Successful for selfPeer.";
        }
        else if (connection.mcuRoom && peer == getMcuPeer()) {
            result = "[SPS][Peer][remove] " + "Successful for MCU Peer.";
        }
        Logger.debug(TAG, result);
    }

    /**
     * Builds an offer or answer message for targetPeer from the local SDP and sends it over the
     * signaling service. Media in UNAVAILABLE state are left out, and a null or empty
     * localMediaMap passes null. A SkylinkException while building is logged and nothing is sent.
     */
    public void sendSdp(Peer targetPeer, String localSdp, boolean isOffer) {
        String offer = SessionDescription.Type.OFFER.canonicalForm();
        // The canonical forms are the lowercase strings "offer" and "answer".
        String typeString = !isOffer ? SessionDescription.Type.ANSWER.canonicalForm() : offer;

        String logPrefix = "[sendOA][" + typeString + "]";

        if (targetPeer == null) {
            Logger.debug(TAG, logPrefix + "Failed! remotePeer is not existed!");
            return;
        }

        String logMsg = logPrefix + "(" + targetPeer.peerId + ") ";
        SkylinkConnectionService connectionServer = connection.connectionService;

        if (connectionServer == null) {
            Logger.debug(TAG, logMsg + "Failed! SkylinkConnectionService is null!");
            return;
        }
        Peer self = selfPeer;
        String roomKey = connectionServer.getRoomKey();

        Logger.debug(TAG, logMsg + "Forming message...");
        JSONObject msg;
        try {
            ConcurrentHashMap<String, SkylinkMedia> localMediaMap = targetPeer.localMediaMap;
            ConcurrentHashMap<String, SkylinkMedia> filteredMediaMap;
            if (localMediaMap != null && localMediaMap.size() != 0) {
                filteredMediaMap = new ConcurrentHashMap<String, SkylinkMedia>();
                for (SkylinkMedia skylinkMedia : targetPeer.localMediaMap.values()) {
                    if (skylinkMedia.getMediaState() != SkylinkMedia.MediaState.UNAVAILABLE) {
                        filteredMediaMap.put(skylinkMedia.getMediaId(), skylinkMedia);
                    }
                }
            } else {
                filteredMediaMap = null;
            }
            msg =
                CandidateUtils.buildOfferAnswer(
                    filteredMediaMap,
                    localSdp,
                    self,
                    targetPeer.peerId,
                    roomKey,
                    typeString,
                    isOffer,
                    targetPeer.peerInfo,
                    targetPeer.isIceRestarting);
        } catch (SkylinkException e1) {
            Logger.error(TAG,
                logMsg + "[ERROR:23] Unable to generate information required to connect with Peer!");
            Logger.debug(TAG,
                logMsg + "[ERROR:23] Unable to generate information required to connect with Peer! Reason: "
                    + e1.getMessage());
            return;
        }

        Logger.debug(TAG, logMsg + "Sending...");
        connectionServer.sendSignalingMessage(msg);
        Logger.debug(TAG, logMsg + "Done.");
    }

    /**
     * Starts a restart with one peer by queuing a new offer on the PC thread. An unavailable
     * connection returns false with no callback; a missing connection, a null or unknown peer id,
     * or a handshake state that forbids it returns false and reports ERROR to the callback, if
     * given.
     */
    public boolean sendRestart(String peerId, boolean doIceRestart, SkylinkCallback callback) {
        String log = "[sendRestart] Unable to perform \"restart\" with remote peer (" + peerId + ") as ";
        if (connection.isUnavailable()) {
            return false;
        }
        Peer peer = null;
        NamedValue lock = SkylinkConnection.CONNECTION_LOCK;
        Utils.lockWaiting(lock);
        boolean canRestart;
        synchronized (lock) {
            Utils.lockAcquired(lock);
            if (connection == null) {
                log = log + "SkylinkConnection is not initiated.";
                canRestart = false;
            } else {
                canRestart = true;
            }
            if (canRestart && peerId == null) {
                log = log + "Peer for PeerId " + peerId + " does not exist!";
                canRestart = false;
            } else {
                peer = getPeer(peerId);
            }
            if (canRestart && peer == null) {
                log = log + "Peer for PeerId " + peerId + " does not exist!";
                canRestart = false;
            }
            if (canRestart) {
                NamedValue handshakeLock = peer.handshakeLock;
                Utils.lockWaiting(handshakeLock);
                synchronized (handshakeLock) {
                    Utils.lockAcquired(handshakeLock);
                    Peer.HandshakeState state = peer.handshakeState;
                    // handshakeWaitLong is set by sendWelcome when a WELCOME send fails.
                    boolean isStuck = peer.handshakeWaitLong;
                    if (isStuck) {
                        Logger.debug(TAG, "[HSS][Restart][Init][Can][Stuck] HandshakeState for Peer " + peerId
                            + " is stuck at " + state + "!");
                    }
                    // States by ordinal: 0 and 10 never allow a restart, 1 to 8 only when stuck.
                    boolean isStateOk;
                    switch (state.ordinal()) {
                        case 0:
                        case 10:
                            isStateOk = false;
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            isStateOk = isStuck;
                            break;
                        // Ordinal 9 and any ordinal beyond 10 land here and allow a restart.
                        default:
                            isStateOk = true;
                            break;
                    }
                    if (!isStateOk) {
                        log = log + "ConnectionState (" + state + ") is not suitable for that!";
                        canRestart = false;
                    } else {
                        // In MCU rooms this method does not request an ICE restart.
                        if (connection.mcuRoom) {
                            doIceRestart = false;
                        }
                        // Net effect: ICE restart only when requested and enabled on the peer.
                        // Example: requested but disabled gives false.
                        boolean iceRestart = !peer.isIceRestartEnabled() && doIceRestart ? false : doIceRestart;
                        peer.setRestarting(true, false);
                        peer.setIceRestarting(iceRestart, false);
                        final Peer restartPeer = peer;
                        // The offer is created later on the PC thread, while DID_OFFER is recorded
                        // now under the lock; createOfferOrAnswer records DID_OFFER again when it
                        // runs.
                        connection.runOnPcThread(() -> createOffer(restartPeer));
                        peer.setHandshakeState(Peer.HandshakeState.DID_OFFER);
                    }
                }
                Utils.lockReleased(handshakeLock);
            }
        }
        Utils.lockReleased(lock);
        if (!canRestart) {
            Logger.debug(TAG, log);
            if (callback != null) {
                SkylinkError error = SkylinkError.ERROR;
                HashMap<String, Object> details = new HashMap<>();
                details.put("contextDescription", log);
                details.put("remotePeerId", peerId);
                callback.onError(error, details);
            }
            return false;
        }
        Logger.debug(TAG, "[sendRestart] Sent restart to Peer " + peerId + ".");
        return true;
    }

    /**
     * Queues an SDP to be set on the peer rather than setting it now, and must run on the PC
     * thread. Needs the peer's sdpObserver, which newPeer does not create for relayed peers.
     */
    public void setOfferAnswer(final Peer peer, final String sdp, final boolean isOffer,
                               final boolean isRemote) {
        String logPrefix = "[SPS][setOA]";
        logPrefix += "[" + (!isOffer ? "answer" : "offer") + "][" + (!isRemote ? "local" : "remote") + "]";
        logPrefix = logPrefix + "<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(logPrefix, "PC");

        if (peer == null) {
            Logger.debug(TAG, logPrefix + "() Failed! Peer is null!");
            return;
        }
        logPrefix = logPrefix + "(" + peer.peerId + ") ";

        PeerSdpObserver sdpObserver = peer.sdpObserver;
        Logger.debug(TAG, logPrefix + " Queueing in qSdp to be set in PeerConnection.");
        SdpSetTask setTask = new SdpSetTask(this, sdp, peer, isOffer, isRemote);
        // The task joins the observer's setSdpQueue, which decides when it runs; SdpSetTask then
        // posts the actual set to the PC thread.
        sdpObserver.setSdpQueue.offerTask(setTask, null);
        Logger.debug(PeerSdpObserver.TAG, "Added setSdp runnable to qSkylink. Checking to see if SDP can be set now...");
    }

    /**
     * A null mid selects the self peer; the new value is stored on its UserInfo and observers get
     * a userDataUpdated event carrying it.
     */
    public void setUserData(String mid, Object userData) {
        Peer peer = mid == null ? selfPeer : getPeer(mid);
        if (peer == null) {
            Logger.debug(TAG, "[SPS][setUserData] " + "Failed as Peer does not exist!");
            return;
        }
        UserInfo userInfo = peer.userInfo;
        if (userInfo == null) {
            Logger.debug(
                "sg.com.norreto.skylink.sdk.rtc.Peer", "[Peer][setUserData] " + "Failed as UserInfo does not exist!");
        } else {
            userInfo.userData = userData;
            Object[] eventData = {userData};
            peer.notifyEventWithData(Peer.Observer.Event.userDataUpdated, eventData);
        }
    }

    /**
     * Updates a local Peer (selfPeer or loopPeer), creating it if needed.
     *
     * @return the updated Peer, or null if its PeerConnection could not be set up.
     */
    public Peer updateLocalPeer(String mid, long selfWeight, Peer localPeer, boolean isOffer) {
        String method = "updateLocalPeer";
        String logPrefix = "[SPS][" + method + "]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(logPrefix, "PC");
        Logger.debug(TAG, logPrefix + "Updating local Peer " + "\"" + mid + "\".");

        // A missing local peer is created with its own config and stored in loopbackPeer when mid
        // is the loopback id, otherwise in selfPeer.
        if (localPeer == null) {
            String message = "Creating local Peer as it has not been created before.";
            Logger.debug(TAG, logPrefix + message);
            localPeer = new Peer(mid, connection.getConfig(mid));

            if (getLoopbackPeerId().equals(mid)) {
                message = "Setting local Peer as loopPeer.";
                Logger.debug(TAG, logPrefix + message);
                loopbackPeer = localPeer;
            }
            else {
                message = "Setting local Peer as selfPeer.";
                Logger.debug(TAG, logPrefix + message);
                selfPeer = localPeer;
            }
        }

        localPeer.peerId = mid;
        // Non-positive weights keep the current value; createLocalPeers passes 2 for self and 1
        // for loopback.
        if (selfWeight > 0L) {
            localPeer.peerInfo.setWeight(selfWeight);
        }
        localPeer.initialiseHealthChecker(Boolean.valueOf(isOffer));

        Logger.debug(TAG, logPrefix + "Creating PC Observer...");
        localPeer.pcObserver = new PeerConnectionObserver(mid, localPeer, connection);
        boolean failed = false;
        NamedValue lock = SkylinkConnection.CONNECTION_LOCK;
        Utils.lockWaiting(lock);
        synchronized (lock) {
            Utils.lockAcquired(lock);
            // Setup runs under CONNECTION_LOCK; on failure null is returned before the SDP
            // observer and media are added.
            if (!peerConnectionHelper.addWebrtcP2PComponent(localPeer, connection)) {
                Logger.debug(TAG, logPrefix + "Failed to update Peer " + "\"" + mid + "\"!");
                failed = true;
            }
        }
        Utils.lockReleased(lock);
        if (failed) {
            return null;
        }

        Logger.debug(TAG, logPrefix + "Creating SDP Observer...");
        localPeer.sdpObserver = new PeerSdpObserver(mid, localPeer, connection);

        Logger.debug(TAG, logPrefix + "Processing new Peer to add required properties," + " like local media...");
        // Local media go through this class's mediaManager field, not connection.mediaManager.
        mediaManager.addCurrentLocalMediaToPeer((SkylinkMedia) null, localPeer);

        Logger.debug(TAG, logPrefix + "Peer updated.");
        return localPeer;
    }

    /**
     * The PeerPool, helper and candidate queues exist before any listener created here can run.
     */
    public PeerManager(SkylinkConnection skylinkConnection, SkylinkEventListener localListener) {
        this.connection = skylinkConnection;
        this.peerListener = localListener;
        // mediaManager, selfPeer and loopbackPeer are left null here.
        peerMap = new PeerPool(this);
        peerConnectionHelper = new PeerConnectionManager(this);
        candidateQueues = new ConcurrentHashMap<>();
    }

    /**
     * Used by sendRestart's PC-thread task.
     */
    private void createOffer(Peer peer) {
        createOfferOrAnswer(peer, true);
    }

    /**
     * The enter, welcome and peers-in-room handlers are posted to the PC thread, where
     * receiveWelcome and newPeer check that they run.
     */
    private void postEnter(SkylinkBridge message) {
        connection.runOnPcThread(() -> handleEnter(message));
    }

    private void postWelcome(SkylinkBridge message) {
        connection.runOnPcThread(() -> handleWelcome(message));
    }

    private void postPeersInRoom(SkylinkBridge message) {
        connection.runOnPcThread(() -> handlePeersInRoom(message));
    }

    public static String getMcuPeerId() {
        return "MCU";
    }

    /**
     * Each factory returns a PayloadListener bound to one handler; answerAck, offer/answer,
     * approach, bye, candidate and user update call their handler on the delivering thread, while
     * enter, welcome and peers-in-room go through the post methods.
     */
    public SkylinkBridge.PayloadListener createAnswerAckListener() {
        return message -> handleAnswerAck(message);
    }

    /**
     * True when the reference weight, remoteWeight or the self weight when it is null, is strictly
     * below localWeight, so ties give false. Example: isHigherWeight(5, null) is true with self
     * weight 3 and false with 5.
     */
    public final boolean isHigherWeight(long localWeight, Long remoteWeight) {
        return (remoteWeight == null ? getSelfWeight() : remoteWeight) < localWeight;
    }

    public SkylinkBridge.PayloadListener createEnterListener() {
        return message -> postEnter(message);
    }

    public SkylinkBridge.PayloadListener createOfferAnswerListener() {
        return message -> handleOfferAnswer(message);
    }

    public SkylinkBridge.PayloadListener createApproachListener() {
        return message -> handleApproach(message);
    }

    public SkylinkBridge.PayloadListener createByeListener() {
        return message -> handleBye(message);
    }

    public SkylinkBridge.PayloadListener createCandidateListener() {
        return message -> handleCandidate(message);
    }

    public SkylinkBridge.PayloadListener createUpdateUserEventListener() {
        return message -> handleUpdateUserEvent(message);
    }

    public SkylinkBridge.PayloadListener createWelcomeListener() {
        return message -> postWelcome(message);
    }

    public SkylinkBridge.PayloadListener createPeersInRoomListener() {
        return message -> postPeersInRoom(message);
    }

    public long getSelfWeight() {
        Peer p = selfPeer;
        if (p != null) {
            return p.getWeight();
        }
        // -1 when there is no self peer, so any non-negative remote weight counts as higher.
        return -1L;
    }

    public McuPeer getMcuPeer() {
        // getPeer returns the pool's mcuPeer for this id, and newPeer creates an McuPeer for it.
        return (McuPeer) getPeer("MCU");
    }

    public boolean isLoopbackPeerId(String mid) {
        if (getLoopbackPeerId().equals(mid)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isPeerIdMcu(String mid) {
        // Matches the exact id "MCU" and logs each time it does.
        boolean isMcu = "MCU".equals(mid);
        if (isMcu) {
            Logger.debug(TAG, "[isPeerIdMCU] MCU Detected!");
        }
        return isMcu;
    }

    public boolean isRemoteNotSelf(String mid) {
        // Example: "p1" gives true; "MCU", the loopback id, "SelfPeer" and null give false.
        if (!isRemotePeerId(mid)) {
            return false;
        }
        return !isSelfPeerId(mid);
    }

    public Peer getSelfPeer() {
        return selfPeer;
    }

    public boolean isSelfPeerId(String mid) {
        String selfId = getSelfPeerId();
        // Accepts the literal "SelfPeer" even when selfPeer carries another id.
        return "SelfPeer".equals(mid) || selfId.equals(mid);
    }

    public void notifyPeerConnectionFail(SkylinkError error, HashMap<String, Object> details) {
        // details must carry contextDescription and remotePeerId for the log; the remote-peer
        // listener gets the error on the SC thread.
        String description = (String) details.get("contextDescription");
        Logger.error(TAG, "Fail to connect with the peer(" + (String) details.get("remotePeerId") + "), "
            + description + " SkylinkError: " + error);
        connection.runOnScThread(new Runnable() {
            @Override
            public void run() {
                connection.getRemotePeerListener().onErrorForRemotePeerConnection(error, details);
            }
        });
    }

    public void setPcShared(PeerConnectionHolder pcShared) {
        // Delegates to the PeerConnectionManager.
        peerConnectionHelper.setPcShared(pcShared);
    }
}
