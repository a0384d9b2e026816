/*
 * Turns connection events into two outputs: listener callbacks that connection.runOnUiThread
 * delivers to the user, and statistics reports that SkylinkConnection.runOnScThread sends through
 * connection.httpService. Most handlers first filter the peer id with isOtherPeer, isLocalPeer,
 * isLocalOrNoPeers or peerService.isRemoteNotSelf. The filter differs by handler, so some events
 * skip the self id and others do not. The peerFlags map remembers which announce, connect and
 * data-channel-open notices a peer has already had, so repeated events skip those notices until
 * onPeerConnectionDisconnected clears the peer's entry. Message and connect-outcome deliveries
 * synchronize on static lock objects of SkylinkConnection. Delayed work goes through
 * SkylinkConnection.uiHandler.
 */
package app.signaling;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

import sg.com.norreto.skylink.sdk.listener.LifeCycleListener;
import sg.com.norreto.skylink.sdk.rtc.DataChannelManager;
import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.SkylinkCallback;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkEvent;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;
import sg.com.norreto.skylink.sdk.rtc.UserInfo;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class PeerSessionHandler implements SkylinkEventListener {
    /**
     * Every handler and queued runnable reaches peerService, httpService, the listener getters and
     * the thread helpers through this reference. Because it is public it can be replaced after
     * construction, and queued runnables read it when they run.
     */
    public SkylinkConnection connection;
    /**
     * Per-peer notice flags keyed by peer id. Each JSONObject holds boolean keys "peer announced",
     * "peer connected" and "peer DC opened". hasPeerFlag treats a missing peer entry as false and
     * passes false as the fallback for a missing key. The only removal in this class is in
     * onPeerConnectionDisconnected.
     */
    public Map<String, JSONObject> peerFlags;

    public PeerSessionHandler(SkylinkConnection connection) {
        this.connection = connection;
        // A ConcurrentHashMap lets hasPeerFlag read without the monitor that setPeerFlag takes. It
        // rejects null keys, so a null peerId given to setPeerFlag or hasPeerFlag throws
        // NullPointerException from get.
        this.peerFlags = new ConcurrentHashMap<>();
    }

    /**
     * This tag is passed to Logger for every log line in this class. The reconnect-error notices
     * also use it as their detail text.
     */
    public static String getLogTag() {
        return "a.a.a.a.a.a.l2";
    }

    /**
     * True for any id that is neither the self nor the loopback id, including a null peerId. Both
     * ids from connection.peerService must be non-null, since equals is called on them.
     */
    public final boolean isOtherPeer(String peerId) {
        boolean result = false;

        String selfPeerId = this.connection.peerService.getSelfPeerId();
        String loopPeerId = this.connection.peerService.getLoopbackPeerId();

        // Example: with self id "s" and loopback id "l", isOtherPeer("s") and isOtherPeer("l")
        // return false, and isOtherPeer("r") returns true.
        if (!selfPeerId.equals(peerId) && !loopPeerId.equals(peerId)) {
            result = true;
        }

        return result;
    }

    /**
     * Matches only the loopback id and not the self id. A null peerId yields false because equals
     * is called on the loopback id, which therefore must be non-null.
     */
    public final boolean isLocalPeer(String peerId) {
        boolean isLoopPeer = false;
        String loopbackPeerId = this.connection.peerService.getLoopbackPeerId();
        if (loopbackPeerId.equals(peerId)) {
            isLoopPeer = true;
        }
        return isLoopPeer;
    }


    /**
     * The negotiation and ICE-connection handlers use this to drop loopback events. It also drops
     * every event, whatever the id, while peerService lists no peers.
     */
    public final boolean isLocalOrNoPeers(String peerId) {
        if (this.isLocalPeer(peerId)) {
            return true;
        }
        return this.connection.peerService.getPeers().size() == 0;
    }

    /**
     * The key joins the peer id and the candidate's hashCode with an underscore. For example, peer
     * "p1" with hash 42 gives "p1_42", and a negative hash keeps its sign, as in "p1_-7". An
     * unchanged candidate object therefore yields the same key in each candidate report.
     */
    public final String buildCandidateKey(String peerId, IceCandidate iceCandidate) {
        int iceCandidateHash = iceCandidate.hashCode();
        String iceCandidateKey = peerId + "_" + iceCandidateHash;
        return iceCandidateKey;
    }

    /**
     * Synchronized on this handler, so two setters for the same peer cannot each create a fresh
     * JSONObject and overwrite the other's flags. The object is put back even when it was already
     * mapped, which also creates the entry on first use. A JSONException from put is caught and
     * only its message is read, leaving that flag as it was.
     */
    public final synchronized void setPeerFlag(String peerId, String flag, boolean value) {
        JSONObject flags = this.peerFlags.get(peerId);

        if (flags == null) {
            flags = new JSONObject();
        }

        try {
            flags.put(flag, value);
        } catch (JSONException jsonError) {
            String error = jsonError.getMessage();
        }

        this.peerFlags.put(peerId, flags);
    }

    /**
     * Not synchronized. It reads whichever JSONObject is mapped at that moment, so it may run at
     * the same time as a setPeerFlag call on the same object.
     */
    public final boolean hasPeerFlag(String peerId, String flag) {
        JSONObject peerFlags = this.peerFlags.get(peerId);

        boolean hasFlag = false;
        if (peerFlags != null) {
            hasFlag = Utils.jsonGetBoolean(peerFlags, flag, false);
        }
        return hasFlag;
    }

    /**
     * Static form of hasPeerFlag that takes the handler explicitly. The anonymous Runnables below
     * call it with PeerSessionHandler.this.
     */
    public static boolean checkPeerFlag(PeerSessionHandler handler, String peerId, String flag) {
        return handler.hasPeerFlag(peerId, flag);
    }

    // Skylink Event listeners
    public void onAnswerAck(String peerId, String callId, long createdAt, String offerId) {
        // Loopback events produce no report, and neither does any event that arrives while
        // peerService lists no peers.
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }

        // reportSetAnswerAck takes offerId as its first argument. A null offerId reports
        // NEGOTIATION_SET_ANSWER_ACK and any other value reports NEGOTIATION_ERROR_SET_ANSWER_ACK.
        // callId fills its message-id slot.
        SkylinkConnection.runOnScThread(() -> reportSetAnswerAck(offerId, peerId, callId, createdAt));
    }

    @Override
    public void onAppServerConnect(boolean success, String failureInfo) {
        // The lock tag is taken here, on the calling thread, and carried into the UI runnable.
        // There notifyAppServerConnect logs the waiting, acquired and released steps under that
        // one tag.
        String lockId = Utils.getLockTag();

        this.connection.runOnUiThread(() -> notifyAppServerConnect(lockId, success, failureInfo));
    }

    @Override
    public void onAppServerGoingToConnect() {
        // Only queues reportClientAndAuthRequest on the stats thread. Nothing is sent to the user
        // for this event.
        SkylinkConnection.runOnScThread(PeerSessionHandler.this::reportClientAndAuthRequest);
    }

    @Override
    public void onConnectionEnded(SkylinkEvent skylinkEvent, String message) {
        // The user notice and the SIG_DISCONNECT report go to two different threads, so this
        // method does not fix their relative order.
        this.connection.runOnUiThread(() -> notifyConnectionEnded(skylinkEvent, message));
        SkylinkConnection.runOnScThread(PeerSessionHandler.this::reportSigDisconnect);
    }

    public void onCreateLocalOfferAnswer(String peerId, String callId, boolean isOffer, Long createdAt, String sdpContent) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        // The arguments reach reportCreateOfferAnswer as (sdpContent, callId, isOffer, peerId,
        // createdAt). Those values fill its parameters callId, peerId, isOffer, peerId2 and
        // createdAt in that order; that method shows how the event is chosen.
        SkylinkConnection.runOnScThread(() -> reportCreateOfferAnswer(sdpContent, callId, isOffer, peerId, createdAt));
    }

    public void onDataChannelStateClosed(String peerId, String dataChannelId, String dataChannelType) {
        // The data-channel state reports skip only the loopback peer. Unlike the ICE-connection
        // handlers, they still report when no peers are listed.
        if (this.isLocalPeer(peerId)) {
            return;
        }
        SkylinkConnection.runOnScThread(() -> reportDataChannelClosed(peerId, dataChannelId, dataChannelType));

    }

    public void onDataChannelStateClosing(String peerId, String dataChannelId, String dataChannelType) {
        if (this.isLocalPeer(peerId)) {
            return;
        }
        SkylinkConnection.runOnScThread(() -> reportDataChannelClosing(peerId, dataChannelId, dataChannelType));
    }

    public void onDataChannelStateConnecting(String peerId, String dataChannelId, String dataChannelType) {
        if (this.isLocalPeer(peerId)) {
            return;
        }
        SkylinkConnection.runOnScThread(() -> reportDataChannelConnecting(peerId, dataChannelId, dataChannelType));
    }

    private void reportDataChannelConnecting(String peerId, String dataChannelId, String dataChannelType) {
        this.connection.httpService.sendClientData(SdkStatsAssembler.StatsEvent.DATA_CHANNEL_CONNECTING, peerId, dataChannelId, dataChannelType);
    }

    public void onDataChannelStateOpen(String peerId, String dataChannelId, String dataChannelType) {
        // isRemoteNotSelf filters here instead of isLocalPeer. For a non-remote peer, both the
        // user notice and the DATA_CHANNEL_OPEN report are skipped.
        if (!connection.peerService.isRemoteNotSelf(peerId)) {
            Logger.debug(getLogTag(),
                    "[SES] onDataChannelStateOpenNot triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
            return;
        }

        String message;
        // The flag is set on this thread right after the UI runnable is queued, not inside the
        // runnable. A second open event for the same peer that arrives before the runnable runs
        // already sees the flag and queues no second notice.
        if (hasPeerFlag(peerId, "peer DC opened")) {
            message = "[SES] onDataChannelStateOpen" + "Not informing about DC ready as already informed for Peer (";
        } else {
            this.connection.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connection.getRemotePeerListener().onOpenRemotePeerDataConnection(peerId);
                }
            });
            setPeerFlag(peerId, "peer DC opened", true);
            message = "[SES] onDataChannelStateOpen" + "Triggered onOpenRemotePeerDataConnection for Peer (";
        }

        Logger.debug(getLogTag(), message + peerId + ").");
        // DATA_CHANNEL_OPEN is reported on both branches. Each repeated open event for a peer
        // reaches the stats thread, even though the user is told only once.
        SkylinkConnection.runOnScThread(() -> reportDataChannelOpen(peerId, dataChannelId, dataChannelType));
    }

    @Override
    public void onHandshakeGotEnterWelcome(String peerId) {
        if (!connection.peerService.isRemoteNotSelf(peerId)) {
            Logger.debug(getLogTag(),
                    "[SES][onHandshakeGotEnterWelcome] Not triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
            return;
        }

        // Peer info is read on the calling thread. A peer that peerService does not know gives a
        // null UserInfo in the join notice; the notice is still sent.
        Peer skylinkPeer = connection.peerService.getPeer(peerId);
        UserInfo peerUserInfo = null;
        if (skylinkPeer != null) {
            peerUserInfo = skylinkPeer.userInfo;
        }

        final UserInfo finalPeerUserInfo = peerUserInfo;
        this.connection.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String message;
                // The check and the set of "peer announced" both run inside the UI runnable, and
                // onPeerConnectionConnected uses the same flag the same way. Whichever of the two
                // runs first announces the join, and the other only logs or skips.
                if (!checkPeerFlag(PeerSessionHandler.this, peerId, "peer announced")) {
                    connection.getRemotePeerListener().onReceiveRemotePeerJoinRoom(peerId, finalPeerUserInfo);
                    setPeerFlag(peerId, "peer announced", true);
                    message = "[SES][onHandshakeGotEnterWelcome] " + "Informed User that Peer (";
                } else {
                    message = "[SES][onHandshakeGotEnterWelcome] " + "Not informing User (as already announced) that Peer (";
                }
                Logger.debug(getLogTag(), message + peerId + ") joined Room.");
            }
        });
    }

    @Override
    public void onHandshakeStable(String peerId, boolean sent, boolean received) {
        if (!connection.peerService.isRemoteNotSelf(peerId)) {
            Logger.debug(getLogTag(),
                    "[SES][HSS][Stable] Not triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
            return;
        }

        // Only a handshake that this side sent triggers onRefreshRemotePeerConnection, with
        // received passed through as the last argument. A missing Peer or peerInfo gives a null
        // UserInfo and false for the data-channel argument.
        if (sent) {
            Peer skylinkPeer = connection.peerService.getPeer(peerId);
            ChannelHandle peerInfo = skylinkPeer != null ? skylinkPeer.peerInfo : null;

            boolean containData = peerInfo != null && peerInfo.isEnableDataChannel();
            UserInfo peerUserInfo = null;
            if (skylinkPeer != null) {
                peerUserInfo = skylinkPeer.userInfo;
            }
            UserInfo finalPeerUserInfo = peerUserInfo;
            final boolean containDataChannel = containData;
            this.connection.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connection.getRemotePeerListener().onRefreshRemotePeerConnection(peerId, finalPeerUserInfo, containDataChannel, received);
                    Logger.debug(PeerSessionHandler.getLogTag(), "[SES][HSS][Stable] "
                            + "Informed User that Peer (" + peerId + ") Connection Refreshed.");
                }
            });
        }

        // The data-channel notice below is attempted only when connection.mcuRoom is true and the peer
        // has no "peer DC opened" flag.
        if (!this.connection.mcuRoom) {
            String message = "[SES][HSS][Stable] ";
            Logger.debug(getLogTag(), message + "Not informing about DC ready as this is not MCU room.");
            return;
        }
        if (hasPeerFlag(peerId, "peer DC opened")) {
            String message = "[SES][HSS][Stable] ";
            Logger.debug(getLogTag(), message + "Not informing about DC ready as already informed for Peer (" + peerId + ").");
            return;
        }

        DataChannelManager dataChannelManager = this.connection.dataChannelManager;
        // A null connection.dataChannelManager, or a false result from its c(peerId), leaves the flag unset, so a
        // later onDataChannelStateOpen or onOpenDataConnection can still notify.
        if (dataChannelManager != null && dataChannelManager.isDataChannelOpen(peerId)) {
            this.connection.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connection.getRemotePeerListener().onOpenRemotePeerDataConnection(peerId);
                }
            });
            // The flag is set right after the runnable is queued. Later onDataChannelStateOpen or
            // onOpenDataConnection events for this peer then log instead of notifying again.
            setPeerFlag(peerId, "peer DC opened", true);
            String message = "[SES][HSS][Stable] ";
            Logger.debug(getLogTag(), message + "Triggered onOpenRemotePeerDataConnection for Peer (" + peerId + ").");
            return;
        }

        String message = "[SES][HSS][Stable] ";
        Logger.debug(getLogTag(), message + "Not informing about DC ready as MCU DC is not ready.");
    }

    @Override
    public void onOpenDataConnection(String peerId) {
        // The flag is checked before the remote check. In an MCU room this also means an open
        // event for an already-flagged peerId never walks the peer list, so other STABLE peers
        // wait for a later event.
        if (hasPeerFlag(peerId, "peer DC opened")) {
            Logger.debug(getLogTag(), "[SES][onDC] Not informing about DC ready as already informed for Peer (" + peerId + ").");
            return;
        }

        if (!this.connection.peerService.isRemoteNotSelf(peerId)) {
            Logger.debug(getLogTag(), "[SES][onDC] Not triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
            return;
        }
        // When connection.mcuRoom is true, this does not notify peerId itself. It walks every peer and
        // notifies each one whose handshake state is STABLE and that has no "peer DC opened" flag.
        // So one open event can announce several peers, and it skips peerId if that peer is not
        // yet STABLE.
        if (this.connection.mcuRoom) {
            // getPeers() is iterated directly. Each matching peer gets its own queued runnable
            // that captures key, and its flag is set before the next peer is checked, so a peer
            // that appears twice is notified once.
            for (final Peer peer : this.connection.peerService.getPeers()) {
                final String key = peer.peerId;
                Peer.HandshakeState handshakeState = peer.handshakeState;

                if (handshakeState == Peer.HandshakeState.STABLE && !hasPeerFlag(key, "peer DC opened")) {
                    this.connection.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            connection.getRemotePeerListener().onOpenRemotePeerDataConnection(key);
                        }
                    });

                    setPeerFlag(key, "peer DC opened", true);
                    String message = "[SES][onDC] ";
                    Logger.debug(getLogTag(),
                            message + "Triggered for Peer (" + key + ") as HandshakeState is " + handshakeState + ".");
                    continue;
                }
                String message = "[SES][onDC] ";
                Logger.debug(getLogTag(),
                        message + "Not triggering for Peer (" + key + ") as HandshakeState is " + handshakeState + ".");
            }
            return;
        }
        // Outside an MCU room only peerId is notified, and its handshake state is not examined.
        connection.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connection.getRemotePeerListener().onOpenRemotePeerDataConnection(peerId);
            }
        });

        setPeerFlag(peerId, "peer DC opened", true);
        String message = "[SES][onDC] ";
        Logger.debug(getLogTag(), message + "Triggered onOpenRemotePeerDataConnection for Peer (" + peerId + ").");
    }

    @Override
    public void onP2PMessageObtained(Object content, boolean isPrivate, Long timestamp, String peerId) {
        // SkylinkConnection.disconnectMsgLock is the same object used for server and stored messages. Deliveries
        // of all three kinds enter its synchronized block one at a time.
        NamedValue disconnectMsgLock = SkylinkConnection.disconnectMsgLock;
        // The lock tag is taken on the calling thread before the hand-off, so the waiting,
        // acquired and released log lines for one delivery share a tag.
        String tag = Utils.getLockTag();
        this.connection.runOnUiThread(() -> deliverP2PMessage(disconnectMsgLock, tag, content, isPrivate, timestamp, peerId));
    }

    private void deliverP2PMessage(NamedValue msgLock, String waitingId, Object content, boolean isPrivate, Long timestamp, String peerId) {
        // lockWaiting logs before the monitor is entered and lockAcquired logs right after. The
        // gap between the two log lines shows how long the delivery was blocked behind another
        // holder of msgLock.
        Utils.lockWaiting(msgLock, waitingId);

        synchronized (msgLock) {
            Utils.lockAcquired(msgLock, waitingId);
            // When connection.isUnavailable() is true the message is dropped and the listener is never called.
            if (connection.isUnavailable()) {
                return;
            }
            // The listener runs while msgLock is held. A slow onReceiveP2PMessage therefore delays
            // the server and stored message deliveries that wait on the same object.
            connection.getMessagesListener().onReceiveP2PMessage(content, isPrivate, timestamp, peerId);
        }

        Utils.lockReleased(msgLock, waitingId);
    }

    @Override
    public void onPeerConnectionConnected(Peer skylinkPeer) {
        // skylinkPeer must be non-null, because its peerId is read before any check.
        String peerId = skylinkPeer.peerId;
        if (!this.connection.peerService.isRemoteNotSelf(peerId)) {
            Logger.debug(getLogTag(),
                    "[SES][onPeerConnectionConnected] Not triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
            return;
        }
        // containDataChannel stays false when the Peer has no peerInfo.
        ChannelHandle peerInfo = skylinkPeer.peerInfo;
        boolean containDataChannel = false;

        if (peerInfo != null) {
            containDataChannel = peerInfo.isEnableDataChannel();
        }

        // The UserInfo comes from peerService.getUserInfo here, not from skylinkPeer.userInfo as
        // in the handshake handlers. It is read once, on the calling thread, and used for both
        // notices.
        UserInfo userInfo = this.connection.peerService.getUserInfo(peerId);
        final boolean finalContainDataChannel = containDataChannel;

        this.connection.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Within this runnable, the join notice comes before the connect notice. If
                // onHandshakeGotEnterWelcome has already announced the join, only
                // onConnectWithRemotePeer is sent.
                if (!checkPeerFlag(PeerSessionHandler.this, peerId, "peer announced")) {
                    connection.getRemotePeerListener().onReceiveRemotePeerJoinRoom(peerId, userInfo);
                    setPeerFlag(peerId, "peer announced", true);
                    Logger.debug(getLogTag(), "[SES][onPeerConnectionConnected] "
                            + "Informed User that remote Peer ("
                            + peerId + ") joined Room.");
                }

                // onSkylinkMediaAddedToPeer checks the "peer connected" flag set here before it
                // decides to call this method.
                if (!hasPeerFlag(peerId, "peer connected")) {
                    connection.getRemotePeerListener().onConnectWithRemotePeer(peerId, userInfo, finalContainDataChannel);
                    setPeerFlag(peerId, "peer connected", true);
                    Logger.debug(getLogTag(), "[SES][onPeerConnectionConnected] "
                            + "Informed User that remote Peer ("
                            + peerId + ") connected.");
                }
            }
        });
    }

    @Override
    public void onPeerConnectionDisconnected(String peerId, UserInfo userInfo, boolean disconnectAudioVideo) {
        if (!this.connection.peerService.isRemoteNotSelf(peerId)) {
            Logger.debug(getLogTag(),
                    "[SES][onPeerConnectionDisconnected] Not triggering Skylink Listeners for non-remote Peer ("
                            + peerId + ")!");
            return;
        }
        // Flags are cleared before the callback is handed on, and even when connection.isDisconnecting() later
        // suppresses it. A peer that rejoins under the same id is announced, connected and
        // DC-notified again.
        this.peerFlags.remove(peerId);
        this.connection.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When connection.isDisconnecting() is true, the disconnect callback is skipped. The flags above
                // are already gone either way.
                if (!connection.isDisconnecting()) {
                    connection.getRemotePeerListener().onDisconnectWithRemotePeer(peerId, userInfo, disconnectAudioVideo);
                }

            }
        });
    }

    @Override
    public void onPeerLeft(String peerId, SkylinkInfo info, UserInfo userInfo) {
        // Unlike onPeerConnectionDisconnected, this handler leaves peerFlags untouched. A peer
        // that leaves without a disconnect event keeps its announced, connected and DC-opened
        // flags.
        if (!this.connection.peerService.isRemoteNotSelf(peerId)) {
            Logger.debug(getLogTag(),
                    "[SES][onPeerLeft] Not triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
            return;
        }
        this.connection.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isDisconnecting is read when the runnable runs, not when the event arrived. A
                // leave event queued just before a disconnect starts is therefore dropped.
                if (!connection.isDisconnecting()) {
                    connection.getRemotePeerListener().onReceiveRemotePeerLeaveRoom(peerId, info, userInfo);
                }
            }
        });
    }

    @Override
    public void onServerMessageObtained(Object content, boolean isPrivate, Long timestamp, String peerId) {

        // Same lock object and the same waiting, acquired and released order as
        // onP2PMessageObtained; only the listener method differs.
        final NamedValue msgLock = SkylinkConnection.disconnectMsgLock;
        String tag = Utils.getLockTag();

        this.connection.runOnUiThread(() -> deliverServerMessage(msgLock, tag, content, isPrivate, timestamp, peerId));
    }

    private void deliverServerMessage(NamedValue msgLock, String tag, Object content, boolean isPrivate, Long timestamp, String peerId) {
        Utils.lockWaiting(msgLock, tag);
        synchronized (msgLock) {
            Utils.lockAcquired(msgLock, tag);
            if (connection.isUnavailable()) {
                return;
            }
            connection.getMessagesListener().onReceiveServerMessage(content, isPrivate, timestamp, peerId);
        }
        Utils.lockReleased(msgLock, tag);
    }

    @Override
    public void onSkylinkMediaAddedToPeer(final SkylinkMedia skylinkMedia, final String peerId,
                                          final boolean isLocal) {

        // This runnable handles only remote media. For local media it returns nothing to the user
        // after the null and remote checks, and the delayed runnable further down does the local
        // work.
        this.connection.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message = "[SES][onSkylinkMediaAddedToPeer](" + peerId + ") ";
                // The null checks run inside the runnable, so a null skylinkMedia or peerService
                // is only logged and never dereferenced.
                if (skylinkMedia == null) {
                    Logger.debug(getLogTag(), message + "FAILED! SkylinkMedia was not available.");
                    return;
                }

                PeerManager peerService = connection.peerService;
                if (peerService == null) {
                    Logger.debug(getLogTag(), message + "FAILED! PeerManager was not available.");
                    return;
                }

                // This remote check on peerId guards only the remote path. The delayed local path
                // below does not check the peer id.
                if (!peerService.isRemoteNotSelf(peerId)) {
                    Logger.debug(getLogTag(),
                            message + "Not triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
                    return;
                }

                if (!isLocal) {
                    // Remote media: make sure the user has been told that the Peer is connected.
                    if (!hasPeerFlag(peerId, "peer connected")) {
                        // If peerService no longer knows the Peer, the method returns before
                        // onReceiveRemoteMedia, and this media is never handed to the user from
                        // this event.
                        Peer skylinkPeer = peerService.getPeer(peerId);
                        if (skylinkPeer == null) {
                            return;
                        } else {
                            // onPeerConnectionConnected repeats the remote check and queues its
                            // own runnable, which sets "peer connected". Until that runnable runs,
                            // another media event could call it again, but its own flag checks
                            // inside the runnable keep each notice to one.
                            onPeerConnectionConnected(skylinkPeer);
                            Logger.debug(getLogTag(), message + "Informed User: Peer connection connected.");
                        }
                    }
                    // Reached when the flag was already set or the Peer exists, even if the
                    // connect notice is still queued.
                    connection.getMediaListener().onReceiveRemoteMedia(skylinkMedia, peerId);
                    Logger.debug(getLogTag(), message + "Informed User: Remote Peer Media received.");
                }
            }
        });

        Runnable reportLocalMedia = new Runnable() {
            @Override
            public void run() {
                String message = "[SES][onSkylinkMediaAddedToPeer](" + peerId + ") ";
                if (skylinkMedia == null) {
                    message += "FAILED! SkylinkMedia was not available.";
                    Logger.debug(getLogTag(), message);
                    return;
                }

                // Only local media reaches the resolution report; remote media leaves this
                // runnable with nothing logged.
                if (isLocal) {
                    message += "Added local ";
                    message += (skylinkMedia.isVideo()) ? "video" : "audio";
                    message += " to Peer. ";

                    // With no connection.cameraService there is nothing to report to, and the method returns
                    // silently with no log.
                    if (connection.cameraService == null) {
                        return;
                    }

                    // Report local video resolution
                    if (skylinkMedia.getMediaType() == SkylinkMedia.MediaType.VIDEO
                            || skylinkMedia.getMediaType() == SkylinkMedia.MediaType.VIDEO_CAMERA
                            || skylinkMedia.getMediaType() == SkylinkMedia.MediaType.VIDEO_SCREEN) {
                        // A null result from connection.cameraService.b is logged as a reported resolution.
                        // Any other value is logged as the reason it was not reported.
                        String error = connection.cameraService.reportVideoResolutionIfAllowed(peerId, skylinkMedia.getMediaId());
                        if (error != null) {
                            message += "Not report local video resolution due to error: " + error + ".";
                            Logger.debug(getLogTag(), message);
                        } else {
                            message += "Reported local video resolution.";
                            Logger.debug(getLogTag(), message);
                        }
                    }
                }
            }
        };

        String methodName;
        try {
            // Index 3 of the current stack trace is taken as the caller's name for the log line.
            // If the stack is shorter than that, the exception message is logged in its place.
            methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
        } catch (ArrayIndexOutOfBoundsException indexError) {
            methodName = indexError.getMessage();
        }
        // The literal SkylinkConnection class name is the tag and [SC][runOnUiThread] the prefix,
        // even though the work below is posted through uiHandler.postDelayed rather than
        // runOnUiThread.
        Logger.debug("sg.com.norreto.skylink.sdk.rtc.SkylinkConnection",
                "[SC][runOnUiThread]<" + SkylinkConnection.getThreadName() + ">[" + methodName + "] ");
        // The local-media log and the resolution report run no sooner than 1000 ms after this
        // call, and only through SkylinkConnection.uiHandler. The remote path above does not wait.
        SkylinkConnection.uiHandler.postDelayed(reportLocalMedia, 1000L);
    }

    @Override
    public void onStoredMessageObtained(final JSONArray messageArrayResult,
                                        final Map<SkylinkError, JSONArray> messageErrors, final SkylinkCallback.StoredMessages listener) {

        // Same lock object as the P2P and server message paths, so stored-message delivery waits
        // behind them too.
        final NamedValue msgLock = SkylinkConnection.disconnectMsgLock;
        String tag = Utils.getLockTag();
        this.connection.runOnUiThread(() -> deliverStoredMessages(msgLock, tag, listener, messageArrayResult, messageErrors));
    }

    private void deliverStoredMessages(NamedValue msgLock, String tag,
                                       SkylinkCallback.StoredMessages listener, JSONArray messageArrayResult, Map<SkylinkError, JSONArray> messageErrors) {

        Utils.lockWaiting(msgLock, tag);
        synchronized (msgLock) {
            Utils.lockAcquired(msgLock, tag);
            if (connection.isUnavailable()) {
                return;
            }
            // connection.messageService.storedMessagesCallback is cleared after the listener has run, while H is still held.
            listener.onObtainStoredMessages(messageArrayResult, messageErrors);
            connection.messageService.storedMessagesCallback = null;

            // messageArrayResult and messageErrors may each be null; each is logged as null rather
            // than dereferenced.
            String messageArray = messageArrayResult != null ? messageArrayResult.toString() : null;

            Logger.debug(getLogTag(), new StringBuilder("a.a.a.a.a.a.l2")
                    .append(" StoredMessages sent to Peer, messageArrayResult: ").append(messageArray).append(", messageErrors: ").append(messageErrors != null ? messageErrors.toString() : null).toString());
        }

        Utils.lockReleased(msgLock, tag);
    }

    @Override
    public void onUserDataUpdated(final String peerId, final Object userData) {
        // Non-remote peers, the self peer among them, never reach onReceiveRemotePeerUserData.
        if (!connection.peerService.isRemoteNotSelf(peerId)) {
            Logger.debug(getLogTag(),
                    "[SES][onUserDataUpdated] Not triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
            return;
        }
        connection.runOnUiThread(() -> notifyRemotePeerUserData(userData, peerId, "[SES][onUserDataUpdated] "));
    }

    public void onIceCandidateBuffered(String peerId, IceCandidate iceCandidate) {
        // The buffered, processing, failure and success candidate events use isOtherPeer, so both
        // the self id and the loopback id are skipped. These reports always pass false as the last
        // argument.
        if (!this.isOtherPeer(peerId)) {
            return;
        }
        String iceCandidateKey = buildCandidateKey(peerId, iceCandidate);
        SkylinkConnection.runOnScThread(() -> reportIceCandidateBuffered(peerId, iceCandidateKey, iceCandidate));
    }

    public void onIceCandidateDropped(String peerId, IceCandidate iceCandidate) {
        // The received and dropped events skip only the loopback id, and the self id still reports
        // with isRemote false. The last argument to sendIceCandidate is !isRemote, so it is true
        // only for the self id. Example with self "s" and loopback "l": "s" reports true, "r"
        // reports false and "l" reports nothing.
        if (this.isLocalPeer(peerId)) {
            return;
        }
        String iceCandidateKey = buildCandidateKey(peerId, iceCandidate);
        boolean isRemote = isOtherPeer(peerId);
        SkylinkConnection.runOnScThread(() -> reportExternalIceCandidateDropped(peerId, iceCandidateKey, iceCandidate, isRemote));
    }

    @Override
    public void onIceCandidateProcessing(String peerId, IceCandidate iceCandidate) {
        if (!this.isOtherPeer(peerId)) {
            return;
        }
        String iceCandidateKey = buildCandidateKey(peerId, iceCandidate);
        SkylinkConnection.runOnScThread(() -> reportExternalIceCandidateProcessed(peerId, iceCandidateKey, iceCandidate));
    }

    @Override
    public void onIceCandidateProcessingFailure(String peerId, IceCandidate iceCandidate) {
        if (!this.isOtherPeer(peerId)) {
            return;
        }
        String iceCandidateKey = buildCandidateKey(peerId, iceCandidate);
        SkylinkConnection.runOnScThread(() -> reportIceCandidateProcessingFailed(peerId, iceCandidateKey, iceCandidate));
    }

    @Override
    public void onIceCandidateProcessingSuccess(String peerId, IceCandidate iceCandidate) {
        if (!this.isOtherPeer(peerId)) {
            return;
        }
        String iceCandidateKey = buildCandidateKey(peerId, iceCandidate);
        SkylinkConnection.runOnScThread(() -> reportIceCandidateProcessingSuccess(peerId, iceCandidateKey, iceCandidate));
    }

    public void onIceCandidateReceived(String peerId, IceCandidate iceCandidate) {
        // Same filter and inverted flag as onIceCandidateDropped.
        if (this.isLocalPeer(peerId)) {
            return;
        }
        String iceCandidateKey = buildCandidateKey(peerId, iceCandidate);
        boolean isRemote = isOtherPeer(peerId);
        SkylinkConnection.runOnScThread(() -> reportExternalIceCandidateReceived(peerId, iceCandidateKey, iceCandidate, isRemote));
    }

    @Override
    public void onIceConnectionChecking(String peerId) {
        // The ICE connection state handlers use isLocalOrNoPeers. With an empty peer list, every
        // state change goes unreported.
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.runOnScThread(() -> reportIceConnectionChecking(peerId));
    }

    @Override
    public void onIceConnectionClose(String peerId) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.runOnScThread(() -> reportIceConnectionClosed(peerId));
    }

    @Override
    public void onIceConnectionCompleted(String peerId) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.runOnScThread(() -> reportIceConnectionComplete(peerId));
    }

    @Override
    public void onIceConnectionConnected(String peerId) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.runOnScThread(() -> reportIceConnectionConnected(peerId));
        // Bandwidth is sampled once, 10000 ms after the connected event, through uiHandler rather
        // than the stats thread. Nothing in this class cancels the post if the peer disconnects
        // during that interval.
        SkylinkConnection.uiHandler.postDelayed(() -> reportBandwidth(peerId), 10000L);
    }

    @Override
    public void onIceConnectionDisconnected(String peerId) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.runOnScThread(() -> reportIceConnectionDisconnected(peerId));
    }

    @Override
    public void onIceConnectionFailed(String peerId) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.runOnScThread(() -> reportIceConnectionFailed(peerId));
    }

    @Override
    public void onIceConnectionNew(String peerId) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.runOnScThread(() -> reportIceConnectionNew(peerId));
    }

    @Override
    public void onIceGatheringComplete(String peerId) {
        // Gathering events skip only the loopback id. The self id reports with the inverted flag
        // true, and any other id reports with false.
        if (this.isLocalPeer(peerId)) {
            return;
        }
        boolean isRemote = isOtherPeer(peerId);
        SkylinkConnection.runOnScThread(() -> reportIceGatheringComplete(isRemote, peerId));
    }

    @Override
    public void onIceGatheringGathering(String peerId) {
        if (this.isLocalPeer(peerId)) {
            return;
        }
        boolean isRemote = isOtherPeer(peerId);
        SkylinkConnection.runOnScThread(() -> reportIceGatheringGathering(isRemote, peerId));
    }

    @Override
    public void onIceGatheringNew(String peerId) {
        if (this.isLocalPeer(peerId)) {
            return;
        }
        boolean isRemote = isOtherPeer(peerId);
        SkylinkConnection.runOnScThread(() -> reportIceGatheringNew(isRemote, peerId));
    }

    @Override
    public void onInRoomChanged(boolean inRoom) {
        Utils.getLockTag();
    }

    @Override
    public void onLocalAudioSet(SkylinkMedia skylinkMedia) {
        this.connection.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connection.getMediaListener().onCreateLocalMedia(skylinkMedia);
                Logger.debug(getLogTag(), "[SES][onLocalAudioSet] " + "Sent to User: new local audio.");
            }
        });
    }

    @Override
    public void onLocalVideoSet(SkylinkMedia skylinkMedia) {
        this.connection.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connection.getMediaListener().onCreateLocalMedia(skylinkMedia);
                String message = "[SES][onLocalVideoSet] " + "Sent to User: new local video.";
                Logger.debug(getLogTag(), message);
                // Unlike the delayed path in onSkylinkMediaAddedToPeer, the resolution is reported
                // immediately for the local peer id, and connection.cameraService is not checked for null.
                String error = connection.cameraService.reportVideoResolutionIfAllowed(connection.getLocalPeerId(), skylinkMedia.getMediaId());
                if (error != null) {
                    Logger.debug(getLogTag(), message + "Not report local video resolution due to error: " + error + ".");
                } else {
                    Logger.debug(getLogTag(), message + "Reported local video resolution.");
                }
            }
        });
    }

    @Override
    public void onMediaStateChanged(String peerId, SkylinkMedia skylinkMedia) {
        // The peer check and the local-or-remote choice happen inside notifyMediaStateChanged on
        // the UI thread, not here.
        this.connection.runOnUiThread(() -> notifyMediaStateChanged("[SES][onMediaStateChanged] ", peerId, skylinkMedia));
    }

    public void onPcAvailable(String peerId) {
    }

    @Override
    public void onReceiveMessageFromAppServer(JSONObject message) {
        // App-server and signaling messages only go to statistics. Neither path forwards them to a
        // listener.
        SkylinkConnection.runOnScThread(() -> reportAppServerMessage(message));
    }

    public void onReceiveMessageFromSigServer(JSONObject message) {
        SkylinkConnection.runOnScThread(() -> reportIncomingSigMessage(message));
    }

    public void onReceivedRecordingError(String peerId, String error) {
        SkylinkConnection.runOnScThread(() -> reportRecordingError(peerId, error));
    }

    public void onReceivedRecordingMixin(String peerId, JSONObject mixinInfo) {
        SkylinkConnection.runOnScThread(() -> reportRecordingMixin(peerId, mixinInfo));
    }

    public void onReceivedRecordingStart(String peerId) {
        SkylinkConnection.runOnScThread(() -> reportRecordingStart(peerId));
    }

    public void onReceivedRecordingStop(String peerId) {
        SkylinkConnection.runOnScThread(() -> reportRecordingStop(peerId));
    }

    public void onRecordingErrorNoMCU(String error, boolean isStart) {
        // isStart chooses the event: true gives RECORDING_ERROR_NO_MCU_START and false gives
        // RECORDING_ERROR_NO_MCU_STOP.
        SdkStatsAssembler.StatsEvent startError = SdkStatsAssembler.StatsEvent.RECORDING_ERROR_NO_MCU_START;
        SdkStatsAssembler.StatsEvent errorType = !isStart ? SdkStatsAssembler.StatsEvent.RECORDING_ERROR_NO_MCU_STOP : startError;
        // reportRecordingNoMcu passes error in the slot where the other recording reports pass the
        // peer id.
        SkylinkConnection.runOnScThread(() -> reportRecordingNoMcu(errorType, error));
    }

    @Override
    public void onSendMessageToSigServer(JSONObject message) {
        SkylinkConnection.runOnScThread(() -> reportOutgoingSigMessage(message));
    }

    public void onSetLocalOfferAnswer(String peerId, String callId, boolean isOffer, Long createdAt, String sdpContent) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.runOnScThread(() -> reportLocalSetOfferAnswer(sdpContent, callId, isOffer, peerId, createdAt));
    }

    @Override
    public void onSetRemoteOfferAnswer(String peerId, String callId, boolean isOffer, Long createdAt, String sdpContent) {
        // Same filter as onCreateLocalOfferAnswer. The local and remote set handlers differ only
        // in which report method they queue.
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.runOnScThread(() -> reportRemoteSetOfferAnswer(sdpContent, callId, isOffer, peerId, createdAt));
    }

    @Override
    public void onSigServerConnect(boolean success, String failureInfo) {
        String lockId = Utils.getLockTag();
        this.connection.runOnUiThread(() -> notifySigServerConnect(lockId, success, failureInfo));
        // The stats event follows success: SIG_CONNECT when it is true and SIG_ERROR when it is
        // false. The user notice is decided separately in notifySigServerConnect.
        SkylinkConnection.runOnScThread(success ? (() -> reportSigConnect()) : () -> reportSigError());
    }

    @Override
    public void onSigServerError(SkylinkError skylinkError, String error, String details) {
        String logPrefix = "[SES][onSigServerError]<" + SkylinkConnection.getThreadName() + "> ";
        // notifyError is called on the calling thread, not through runOnUiThread as most notices
        // here are.
        this.connection.notifyError(skylinkError, error, details);
        Logger.debug(getLogTag(), logPrefix + "Warned users on error received from Signaling error: " + error);
        SkylinkConnection.runOnScThread(() -> reportSigErrorAlt());
        // These are two separate stats posts: first a plain SIG_ERROR signaling event, then a
        // session error carrying the error text and the SkylinkError code.
        SkylinkConnection.runOnScThread(() -> reportErrorCode(error, skylinkError));
    }

    @Override
    public void onSigServerReConnect(String message) {
        // The user receives ROOM_RECONNECT through onUsefulInfo, with message as its context
        // description, and then a SIG_RECONNECT report is queued.
        onUsefulInfo(SkylinkInfo.ROOM_RECONNECT, message);
        SkylinkConnection.runOnScThread(PeerSessionHandler.this::reportSigReconnect);
    }

    @Override
    public void onSigServerReConnectAttempt() {
        SkylinkConnection.runOnScThread(PeerSessionHandler.this::reportSigReconnectAttempt);
    }

    @Override
    public void onSigServerReConnectError() {
        SkylinkError skylinkError = SkylinkError.ROOM_CONNECT_ERROR_SERVER;
        // Both reconnect failure handlers use the same error text. They differ only in the
        // SkylinkError, and only this one queues a stats report.
        this.connection.notifyError(skylinkError, " Server connection gave an sigServerReConnectError", "a.a.a.a.a.a.l2");
        Logger.error(getLogTag(), " Server connection gave an sigServerReConnectError");
        SkylinkConnection.runOnScThread(PeerSessionHandler.this::reportSigReconnectError);
    }

    @Override
    public void onSigServerReConnectFail() {
        SkylinkError skylinkError = SkylinkError.ROOM_CONNECT_RE_FAILED_SERVER;
        this.connection.notifyError(skylinkError, " Server connection gave an sigServerReConnectError", "a.a.a.a.a.a.l2");
        Logger.error(getLogTag(), " Server connection gave an sigServerReConnectError");
    }

    public void onUsefulInfo(SkylinkInfo info, String message) {
        // The argument order flips here: notifyUsefulInfo takes message first, as its
        // contextDescription, and info second.
        this.connection.runOnUiThread(() -> notifyUsefulInfo(message, info));
    }

    // Skylink Report methods

    private void reportSetAnswerAck(String callId, String peerId, String msgId, long createdAt) {
        // The event depends only on whether the first parameter is null. peerId, msgId, createdAt
        // and that first value are passed on unchanged in both branches.
        if (callId == null) {
            connection.httpService.sendNegotiationDetail(
                    SdkStatsAssembler.StatsEvent.NEGOTIATION_SET_ANSWER_ACK,
                    peerId,
                    msgId,
                    createdAt,
                    callId);
        } else {
            connection.httpService.sendNegotiationDetail(
                    SdkStatsAssembler.StatsEvent.NEGOTIATION_ERROR_SET_ANSWER_ACK,
                    peerId,
                    msgId,
                    createdAt,
                    callId);
        }
    }

    private void reportSigDisconnect() {
        connection.httpService.sendSignaling(SdkStatsAssembler.StatsEvent.SIG_DISCONNECT);
    }

    private void reportIceCandidateProcessingSuccess(String peerId, String iceCandidateKey, IceCandidate iceCandidate) {
        connection.httpService.sendIceCandidate(SdkStatsAssembler.StatsEvent.ICE_CANDIDATE_PROCESSING_SUCCESS, peerId, iceCandidateKey, iceCandidate, false);
    }

    private void reportCreateOfferAnswer(String callId, String peerId, boolean isOffer, String peerId2, Long createdAt) {
        // Chooses one of four events from whether callId and peerId are null and from isOffer.
        // peerId2 fills the peer slot and peerId the next one. Example from
        // onCreateLocalOfferAnswer: sdpContent null, callId "c1" and isOffer false take the second
        // branch and report NEGOTIATION_CREATE_ANSWER. With callId and peerId both null, nothing
        // is reported.
        if (callId == null && peerId != null && isOffer) {
            connection.httpService.sendNegotiationFlagged(SdkStatsAssembler.StatsEvent.NEGOTIATION_CREATE_OFFER, peerId2, peerId,
                    true, createdAt, callId);
        } else if (callId == null && peerId != null && !isOffer) {
            connection.httpService.sendNegotiationFlagged(SdkStatsAssembler.StatsEvent.NEGOTIATION_CREATE_ANSWER, peerId2, peerId,
                    true, createdAt, callId);
        } else if (callId != null && isOffer) {
            connection.httpService.sendNegotiationFlagged(SdkStatsAssembler.StatsEvent.NEGOTIATION_ERROR_CREATE_OFFER, peerId2, peerId,
                    true, createdAt, callId);
        } else if (callId != null && !isOffer) {
            connection.httpService.sendNegotiationFlagged(SdkStatsAssembler.StatsEvent.NEGOTIATION_ERROR_CREATE_ANSWER, peerId2, peerId,
                    true, createdAt, callId);
        }
    }

    private void reportIceConnectionClosed(String peerId) {
        connection.httpService.sendIceConnection(SdkStatsAssembler.StatsEvent.ICE_CONNECTION_CLOSED, peerId);
    }

    private void reportIceConnectionComplete(String peerId) {
        connection.httpService.sendIceConnection(SdkStatsAssembler.StatsEvent.ICE_CONNECTION_COMPLETE, peerId);
    }

    private void reportIceCandidateProcessingFailed(String peerId, String iceCandidateKey, IceCandidate iceCandidate) {
        connection.httpService.sendIceCandidate(SdkStatsAssembler.StatsEvent.ICE_CANDIDATE_PROCESSING_FAILED, peerId, iceCandidateKey, iceCandidate, false);
    }

    private void reportSigConnect() {
        connection.httpService.sendSignaling(SdkStatsAssembler.StatsEvent.SIG_CONNECT);
    }

    private void reportSigError() {
        connection.httpService.sendSignaling(SdkStatsAssembler.StatsEvent.SIG_ERROR);
    }

    private void reportExternalIceCandidateProcessed(String peerId, String iceCandidateKey, IceCandidate iceCandidate) {
        connection.httpService.sendIceCandidate(SdkStatsAssembler.StatsEvent.ICE_CANDIDATE_PROCESSING, peerId, iceCandidateKey, iceCandidate, false);
    }

    private void reportExternalIceCandidateReceived(String peerId, String iceCandidateKey, IceCandidate iceCandidate, boolean isRemote) {
        // The last argument is the inverse of isRemote, as traced in onIceCandidateDropped.
        connection.httpService.sendIceCandidate(SdkStatsAssembler.StatsEvent.ICE_CANDIDATE_RECEIVED, peerId, iceCandidateKey, iceCandidate, !isRemote);
    }

    private void reportIceConnectionChecking(String peerId) {
        connection.httpService.sendIceConnection(SdkStatsAssembler.StatsEvent.ICE_CONNECTION_CHECKING, peerId);
    }

    private void reportIceConnectionDisconnected(String peerId) {
        connection.httpService.sendIceConnection(SdkStatsAssembler.StatsEvent.ICE_CONNECTION_DISCONNECTED, peerId);
    }

    private void reportIceConnectionFailed(String peerId) {
        connection.httpService.sendIceConnection(SdkStatsAssembler.StatsEvent.ICE_CONNECTION_FAILED, peerId);
    }

    private void reportIceGatheringGathering(boolean isRemote, String peerId) {
        connection.httpService.sendIceGathering(SdkStatsAssembler.StatsEvent.ICE_GATHERING_GATHERING, !isRemote, peerId);
    }

    private void reportOutgoingSigMessage(JSONObject message) {
        // Routing depends only on the message's "type" string; a missing or unlisted type sends
        // nothing. An outgoing "enter" goes to sendSession, while an incoming "enter" goes to
        // sendNegotiation.
        String type = Utils.jsonGetString(message, "type", null);
        if (type != null && (type.equals("joinRoom") || type.equals("enter") || type.equals("introduce"))) {
            connection.httpService.sendSession(message, true);
        }

        if (type != null && (type.equals("welcome") || type.equals("offer") || type.equals("answer"))) {
            connection.httpService.sendNegotiation(message, true);
        }

        if (type != null && type.equals("candidate")) {
            StatsReporter httpService = connection.httpService;
            // A new StatsAssemblerFactory is built for each candidate message, with httpService in
            // both of the first two slots. The assembler receives the raw message and enabled =
            // true, then collectAll runs. A null assembler is skipped without logging.
            StatsAssemblerFactory statsAssemblerFactory = new StatsAssemblerFactory(httpService, httpService, httpService.statsService);
            SdkStatsAssembler sdkStatsAssembler = statsAssemblerFactory.getSdkStatsAssembler(StatsReporter.StatsType.ICE_CANDIDATE);
            if (sdkStatsAssembler != null) {
                sdkStatsAssembler.statsJson = message;
                sdkStatsAssembler.enabled = true;
                sdkStatsAssembler.collectAll();
            }
        }
    }

    private void reportAppServerMessage(JSONObject message) {
        StatsReporter httpService = connection.httpService;
        StatsAssemblerFactory statsAssemblerFactory = new StatsAssemblerFactory(httpService, httpService, httpService.statsService);
        // A fresh factory is built for each message. The AUTH assembler receives the app-server
        // message as its JSON and then collects it.
        SdkStatsAssembler sdkStatsAssembler = statsAssemblerFactory.getSdkStatsAssembler(StatsReporter.StatsType.AUTH);
        if (sdkStatsAssembler != null) {
            sdkStatsAssembler.statsJson = message;
            sdkStatsAssembler.collectAll();
        }
    }

    private void reportClientAndAuthRequest() {
        StatsReporter httpService = connection.httpService;
        StatsAssemblerFactory statsAssemblerFactory = new StatsAssemblerFactory(httpService, httpService, httpService.statsService);
        // The CLIENT assembler only has its event set through setEvent. collectAll is called here
        // only for the AUTH assembler, after its event field is set to AUTH_REQUEST.
        SdkStatsAssembler clientAssembler = statsAssemblerFactory.getSdkStatsAssembler(StatsReporter.StatsType.CLIENT);
        if (clientAssembler != null) {
            clientAssembler.setEvent(SdkStatsAssembler.StatsEvent.CLIENT);
        }

        StatsReporter authService = connection.httpService;
        SdkStatsAssembler.StatsEvent authEvent = SdkStatsAssembler.StatsEvent.AUTH_REQUEST;
        StatsAssemblerFactory authAssemblerFactory = new StatsAssemblerFactory(authService, authService, authService.statsService);
        SdkStatsAssembler authAssembler = authAssemblerFactory.getSdkStatsAssembler(StatsReporter.StatsType.AUTH);
        if (authAssembler != null) {
            authAssembler.event = authEvent;
            if (authEvent != null) {
                authAssembler.collectAll();
            }
        }
    }

    private void reportRecordingError(String peerId, String error) {
        connection.httpService.sendClientRecording(SdkStatsAssembler.StatsEvent.RECORDING_ERROR, peerId, error);
    }

    private void reportDataChannelClosing(String peerId, String dataChannelId, String dataChannelType) {
        connection.httpService.sendClientData(SdkStatsAssembler.StatsEvent.DATA_CHANNEL_CLOSING, peerId, dataChannelId, dataChannelType);
    }

    private void reportRecordingMixin(String peerId, JSONObject mixinInfo) {
        connection.httpService.sendClientRecording(SdkStatsAssembler.StatsEvent.RECORDING_MIXIN, peerId, mixinInfo);
    }

    private void reportExternalIceCandidateDropped(String peerId, String iceCandidateKey, IceCandidate iceCandidate, boolean isRemote) {
        connection.httpService.sendIceCandidate(SdkStatsAssembler.StatsEvent.ICE_CANDIDATE_DROPPED, peerId, iceCandidateKey, iceCandidate, !isRemote);
    }

    private void reportIceConnectionConnected(String peerId) {
        connection.httpService.sendIceConnection(SdkStatsAssembler.StatsEvent.ICE_CONNECTION_CONNECTED, peerId);
    }

    private void reportBandwidth(String peerId) {
        // Runs through uiHandler 10000 ms after ICE connects. A null CLIENT_BANDWIDTH assembler
        // means no sample is taken.
        StatsReporter httpService = connection.httpService;
        StatsAssemblerFactory statsAssemblerFactory = new StatsAssemblerFactory(httpService, httpService, httpService.statsService);
        SdkStatsAssembler sdkStatsAssembler = statsAssemblerFactory.getSdkStatsAssembler(StatsReporter.StatsType.CLIENT_BANDWIDTH);
        if (sdkStatsAssembler != null) {
            SdkStatsAssembler.StatsEvent event = sdkStatsAssembler.event = SdkStatsAssembler.StatsEvent.BANDWIDTH;
            sdkStatsAssembler.peerId = peerId;
            if (event != null) {
                sdkStatsAssembler.collectAll();
            }
        }
    }

    private void reportSigReconnect() {
        connection.httpService.sendSignaling(SdkStatsAssembler.StatsEvent.SIG_RECONNECT);
    }

    private void reportRecordingStop(String peerId) {
        connection.httpService.sendClientRecording(SdkStatsAssembler.StatsEvent.RECORDING_STOP, peerId, null);
    }

    private void reportRemoteSetOfferAnswer(String callId, String peerId, boolean isOffer, String peerId2, Long createdAt) {
        // Same event choice as reportLocalSetOfferAnswer, except that the error branches here also
        // need a non-null peerId. A non-null callId with a null peerId reports nothing here, while
        // the local version still reports an error. The flag argument is false here where the
        // local and create versions pass true.
        if (callId == null && peerId != null && isOffer) {
            connection.httpService.sendNegotiationFlagged(SdkStatsAssembler.StatsEvent.NEGOTIATION_SET_OFFER, peerId2, peerId,
                    false, createdAt, callId);
        } else if (callId == null && peerId != null && !isOffer) {
            connection.httpService.sendNegotiationFlagged(SdkStatsAssembler.StatsEvent.NEGOTIATION_SET_ANSWER, peerId2, peerId,
                    false, createdAt, callId);
        } else if (callId != null && peerId != null && isOffer) {
            connection.httpService.sendNegotiationFlagged(SdkStatsAssembler.StatsEvent.NEGOTIATION_ERROR_SET_OFFER, peerId2, peerId,
                    false, createdAt, callId);
        } else if (callId != null && peerId != null && !isOffer) {
            connection.httpService.sendNegotiationFlagged(SdkStatsAssembler.StatsEvent.NEGOTIATION_ERROR_SET_ANSWER, peerId2, peerId,
                    false, createdAt, callId);
        }
    }

    private void reportSigReconnectAttempt() {
        connection.httpService.sendSignaling(SdkStatsAssembler.StatsEvent.SIG_RECONNECT_ATTEMPT);
    }

    private void reportRecordingNoMcu(SdkStatsAssembler.StatsEvent errorType, String error) {
        connection.httpService.sendClientRecording(errorType, error, null);
    }

    private void reportSigReconnectError() {
        connection.httpService.sendSignaling(SdkStatsAssembler.StatsEvent.SIG_RECONNECT_ERROR);
    }

    private void reportErrorCode(String peerId, SkylinkError skylinkError) {
        // The peerId parameter receives the error text from onSigServerError. It goes out as
        // sendSessionError's first argument, with null second and the SkylinkError code third.
        connection.httpService.sendSessionError(peerId, null, skylinkError.getCode());
    }

    private void reportDataChannelOpen(String peerId, String dataChannelId, String dataChannelType) {
        connection.httpService.sendClientData(SdkStatsAssembler.StatsEvent.DATA_CHANNEL_OPEN, peerId, dataChannelId, dataChannelType);
    }

    private void reportSigErrorAlt() {
        connection.httpService.sendSignaling(SdkStatsAssembler.StatsEvent.SIG_ERROR);
    }

    private void reportDataChannelClosed(String peerId, String dataChannelId, String dataChannelType) {
        connection.httpService.sendClientData(SdkStatsAssembler.StatsEvent.DATA_CHANNEL_CLOSED, peerId, dataChannelId, dataChannelType);
    }

    private void reportLocalSetOfferAnswer(String callId, String peerId, boolean isOffer, String peerId2, Long createdAt) {
        // Called from onSetLocalOfferAnswer with sdpContent first and callId second. For example,
        // a null sdpContent, callId "c1" and isOffer true report NEGOTIATION_SET_OFFER.
        if (callId == null && peerId != null && isOffer) {
            connection.httpService.sendNegotiationFlagged(SdkStatsAssembler.StatsEvent.NEGOTIATION_SET_OFFER, peerId2, peerId,
                    true, createdAt, callId);
        } else if (callId == null && peerId != null && !isOffer) {
            connection.httpService.sendNegotiationFlagged(SdkStatsAssembler.StatsEvent.NEGOTIATION_SET_ANSWER, peerId2, peerId,
                    true, createdAt, callId);
        } else if (callId != null && isOffer) {
            connection.httpService.sendNegotiationFlagged(SdkStatsAssembler.StatsEvent.NEGOTIATION_ERROR_SET_OFFER, peerId2, peerId,
                    true, createdAt, callId);
        } else if (callId != null && !isOffer) {
            connection.httpService.sendNegotiationFlagged(SdkStatsAssembler.StatsEvent.NEGOTIATION_ERROR_SET_ANSWER, peerId2, peerId,
                    true, createdAt, callId);
        }
    }

    private void reportRecordingStart(String peerId) {
        connection.httpService.sendClientRecording(SdkStatsAssembler.StatsEvent.RECORDING_START, peerId, null);
    }

    private void reportIceConnectionNew(String peerId) {
        connection.httpService.sendIceConnection(SdkStatsAssembler.StatsEvent.ICE_CONNECTION_NEW, peerId);
    }

    private void reportIncomingSigMessage(JSONObject message) {
        String type = Utils.jsonGetString(message, "type", null);

        // Incoming types fall into a session group and a negotiation group with no overlap.
        // "candidate" and any other type are not reported here.
        if (type != null && (type.equals("inRoom") || type.equals("redirect") || type.equals("approach") || type.equals("introduceError"))) {
            connection.httpService.sendSession(message, false);
        }

        if (type != null && (type.equals("enter") || type.equals("welcome") || type.equals("offer") || type.equals("answer"))) {
            connection.httpService.sendNegotiation(message, false);
        }
    }

    private void reportIceGatheringComplete(boolean isRemote, String peerId) {
        connection.httpService.sendIceGathering(SdkStatsAssembler.StatsEvent.ICE_GATHERING_COMPLETE, !isRemote, peerId);
    }

    private void reportIceGatheringNew(boolean isRemote, String peerId) {
        connection.httpService.sendIceGathering(SdkStatsAssembler.StatsEvent.ICE_GATHERING_NEW, !isRemote, peerId);
    }

    private void reportIceCandidateBuffered(String peerId, String iceCandidateKey, IceCandidate iceCandidate) {
        connection.httpService.sendIceCandidate(SdkStatsAssembler.StatsEvent.ICE_CANDIDATE_BUFFERED, peerId, iceCandidateKey, iceCandidate, false);
    }

    // Internal tool methods
    private void notifyAppServerConnect(String lockId, boolean success, String failureInfo) {
        String logPrefix = "[SES][onAppServerConnect]<" + SkylinkConnection.getThreadName() + "> ";

        // SkylinkConnection.disconnectLock is also taken by notifySigServerConnect, so the two connect outcomes
        // are delivered one at a time.
        NamedValue connectLock = SkylinkConnection.disconnectLock;
        Utils.lockWaiting(connectLock, lockId);

        synchronized (connectLock) {
            Utils.lockAcquired(connectLock, lockId);
            String message;
            // Only failure reaches the user here; success is left to notifySigServerConnect.
            // Unlike that method, this one does not check connection.isUnavailable().
            if (!success) {
                connection.getLifeCycleListener().onConnectToRoomFailed(failureInfo);
                message = logPrefix + "> Sent onConnect failure as success = " + success + ".";
            } else {
                message = logPrefix + "> Not sending onConnect success as failure could still occur at Sig server stage.";
            }
            Logger.debug(PeerSessionHandler.getLogTag(), message);
        }
        Utils.lockReleased(connectLock, lockId);
    }

    private void notifyMediaStateChanged(String logPrefix, String peerId, SkylinkMedia skylinkMedia) {
        Logger.debug(getLogTag(), logPrefix + "The peer (" + peerId + ") has changed the media object "
                + skylinkMedia.getMediaId() + " to state " + skylinkMedia.getMediaState());
        // peerService.isRemoteNotSelf decides the branch, so any non-remote id, the self id
        // included, is treated as local media.
        if (connection.peerService.isRemoteNotSelf(peerId)) {
            connection.getMediaListener().onChangeRemoteMedia(skylinkMedia, peerId);
        } else if (skylinkMedia.getMediaState() == SkylinkMedia.MediaState.UNAVAILABLE) {
            connection.getMediaListener().onDestroyLocalMedia(skylinkMedia);
            if (connection.getConfig((String) null).isReportVideoResolutionOnVideoChange()) {
                connection.getMediaListener().onObtainInputVideoResolution(0, 0, 0, null, skylinkMedia.getMediaId());
            }
        } else {
            connection.getMediaListener().onChangeLocalMedia(skylinkMedia);
        }
    }

    private void notifyRemotePeerUserData(Object userData, String peerId, String logPrefix) {
        connection.getRemotePeerListener().onReceiveRemotePeerUserData(userData, peerId);
        String message = logPrefix + "Informed User of Peer (" + peerId + ")'s userData: " + userData.toString();
        Logger.debug(PeerSessionHandler.getLogTag(), message);
    }

    private void notifySigServerConnect(String lockId, boolean success, String failureInfo) {
        String message;
        String logPrefix = "[SES][onSigServerConnect]<" + SkylinkConnection.getThreadName() + "> ";

        NamedValue disconnectLock = SkylinkConnection.disconnectLock;

        Utils.lockWaiting(disconnectLock, lockId);
        synchronized (disconnectLock) {
            Utils.lockAcquired(disconnectLock, lockId);
            // When connection.isUnavailable() is true, neither onConnectToRoomSucessful nor
            // onConnectToRoomFailed is sent.
            if (connection.isUnavailable()) {
                return;
            }
            if (success) {
                message = logPrefix + "> Sent onConnect success as success = " + success + ".";
                connection.getLifeCycleListener().onConnectToRoomSucessful();
            } else {
                message = logPrefix + "> Sent onConnect failure as success = " + success + ".";
                connection.getLifeCycleListener().onConnectToRoomFailed(failureInfo);
            }
            Logger.debug(getLogTag(), message);
        }
        Utils.lockReleased(disconnectLock, lockId);
    }

    private void notifyUsefulInfo(String contextDescription, SkylinkInfo info) {
        String logPrefix = "[SES][onUsefulInfo]<" + SkylinkConnection.getThreadName() + "> ";
        // checkThread receives "UI" and the log prefix. This method is reached through
        // runOnUiThread from onUsefulInfo.
        SkylinkConnection.checkThread(logPrefix, "UI");
        // The info map carries a single key, "contextDescription", which holds the message passed
        // to onUsefulInfo.
        HashMap<String, Object> errorObject = new HashMap<>();
        errorObject.put("contextDescription", contextDescription);
        this.connection.getLifeCycleListener().onReceiveInfo(info, errorObject);
        String message = logPrefix + "Sent to User: Skylink SDK log: " + contextDescription;
        Logger.debug(getLogTag(), message);
    }

    private void notifyConnectionEnded(final SkylinkEvent event, final String message) {
        String logPrefix = "[SES][onConnectionEnded]<" + SkylinkConnection.getThreadName() + "> ";
        String infoMsg = logPrefix + "> " + event + " Message:" + message;
        LifeCycleListener lifeCycleListener  = connection.getLifeCycleListener();
        // A missing lifeCycleListener is tolerated here, unlike the other lifecycle notices, which
        // call getLifeCycleListener() directly. The log line then notes that nothing was sent.
        if (lifeCycleListener == null) {
            infoMsg = infoMsg + " Not sending to user as lifeCycleListener is not present.";
        } else {
            lifeCycleListener.onDisconnectFromRoom(event, message);
        }

        Logger.debug(getLogTag(), infoMsg);
    }

}
