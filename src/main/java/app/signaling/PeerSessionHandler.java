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

/**
 * Bridges SDK events to the user listeners and the stats reporter. Listener callbacks are handed
 * to connection.b, stats reports to SkylinkConnection.c, and peerFlags keeps per-peer notices from
 * repeating.
 */
public class PeerSessionHandler implements SkylinkEventListener {
    public SkylinkConnection connection;
    /**
     * Keyed by peer id. Each value is a JSONObject of boolean flags: "peer announced", "peer
     * connected" and "peer DC opened". A missing entry or flag reads as false, so clearing a
     * peer's entry lets every notice fire again for that id.
     */
    public Map<String, JSONObject> peerFlags;

    public PeerSessionHandler(SkylinkConnection connection) {
        this.connection = connection;
        this.peerFlags = new ConcurrentHashMap<>();
    }

    public static String getLogTag() {
        return "a.a.a.a.a.a.l2";
    }

    /**
     * True for any id that is neither the self nor the loopback id, including a null peerId. Both
     * ids from connection.g must be non-null, since equals is called on them.
     */
    public final boolean isOtherPeer(String peerId) {
        boolean result = false;

        String selfPeerId = this.connection.g.getSelfPeerId();
        String loopPeerId = this.connection.g.getLoopbackPeerId();

        if (!selfPeerId.equals(peerId) && !loopPeerId.equals(peerId)) {
            result = true;
        }

        return result;
    }

    /**
     * Only the loopback id counts as local. The self peer id returns false here, unlike in
     * isOtherPeer.
     */
    public final boolean isLocalPeer(String peerId) {
        boolean isLoopPeer = false;
        String loopbackPeerId = this.connection.g.getLoopbackPeerId();
        if (loopbackPeerId.equals(peerId)) {
            isLoopPeer = true;
        }
        return isLoopPeer;
    }


    /**
     * An empty peer list makes this true for any id, so negotiation and ICE-connection stats are
     * skipped whenever no peers are known.
     */
    public final boolean isLocalOrNoPeers(String peerId) {
        if (this.isLocalPeer(peerId)) {
            return true;
        }
        return this.connection.g.getPeers().size() == 0;
    }

    /**
     * Example: peerId "p1" and a candidate whose hashCode is 42 give "p1_42". A negative hash
     * gives "p1_-42". Reports for one candidate share a key only when the candidate objects passed
     * have equal hashCode.
     */
    public final String buildCandidateKey(String peerId, IceCandidate iceCandidate) {
        int iceCandidateHash = iceCandidate.hashCode();
        String iceCandidateKey = peerId + "_" + iceCandidateHash;
        return iceCandidateKey;
    }

    /**
     * A peer with no entry gets a fresh JSONObject. The put back stores it for a new peer and
     * replaces the entry with the same object otherwise.
     */
    public final void setPeerFlag(String peerId, String flag, boolean value) {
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
     * No entry for the peer, or no such flag, gives false.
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
     * Static form of hasPeerFlag, called from anonymous Runnables with PeerSessionHandler.this.
     */
    public static boolean checkPeerFlag(PeerSessionHandler handler, String peerId, String flag) {
        return handler.hasPeerFlag(peerId, flag);
    }

    // Skylink Event listeners
    public void onAnswerAck(String peerId, String callId, long createdAt, String offerId) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }

        SkylinkConnection.c(() -> reportSetAnswerAck(offerId, peerId, callId, createdAt));
    }

    @Override
    public void onAppServerConnect(boolean success, String failureInfo) {
        // The lock id is made here, on the caller's side, and passed into the runnable. The
        // waiting, acquired and released log lines for this delivery all carry the same id.
        String lockId = Utils.a();

        this.connection.b(() -> notifyAppServerConnect(lockId, success, failureInfo));
    }

    @Override
    public void onAppServerGoingToConnect() {
        SkylinkConnection.c(PeerSessionHandler.this::reportClientAndAuthRequest);
    }

    @Override
    public void onConnectionEnded(SkylinkEvent skylinkEvent, String message) {
        // The user's disconnect notice and the SIG_DISCONNECT stats event are handed off
        // separately, one to connection.b and one to SkylinkConnection.c.
        this.connection.b(() -> notifyConnectionEnded(skylinkEvent, message));
        SkylinkConnection.c(PeerSessionHandler.this::reportSigDisconnect);
    }

    public void onCreateLocalOfferAnswer(String peerId, String callId, boolean isOffer, Long createdAt, String sdpContent) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.c(() -> reportCreateOfferAnswer(sdpContent, callId, isOffer, peerId, createdAt));
    }

    public void onDataChannelStateClosed(String peerId, String dataChannelId, String dataChannelType) {
        if (this.isLocalPeer(peerId)) {
            return;
        }
        SkylinkConnection.c(() -> reportDataChannelClosed(peerId, dataChannelId, dataChannelType));

    }

    public void onDataChannelStateClosing(String peerId, String dataChannelId, String dataChannelType) {
        if (this.isLocalPeer(peerId)) {
            return;
        }
        SkylinkConnection.c(() -> reportDataChannelClosing(peerId, dataChannelId, dataChannelType));
    }

    public void onDataChannelStateConnecting(String peerId, String dataChannelId, String dataChannelType) {
        if (this.isLocalPeer(peerId)) {
            return;
        }
        SkylinkConnection.c(() -> reportDataChannelConnecting(peerId, dataChannelId, dataChannelType));
    }

    private void reportDataChannelConnecting(String peerId, String dataChannelId, String dataChannelType) {
        this.connection.n.sendClientData(SdkStatsAssembler.c.DATA_CHANNEL_CONNECTING, peerId, dataChannelId, dataChannelType);
    }

    public void onDataChannelStateOpen(String peerId, String dataChannelId, String dataChannelType) {
        // Peers for which isMcuRelayable is false get no listener callback and no stats report,
        // only a debug log. The same gate opens the other peer-facing handlers.
        if (!connection.g.isMcuRelayable(peerId)) {
            SkylinkLog.debug(getLogTag(),
                    "[SES] onDataChannelStateOpenNot triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
            return;
        }

        String message;
        // "peer DC opened" is shared with onHandshakeStable and onOpenDataConnection. Whichever
        // handler sees it unset first sends onOpenRemotePeerDataConnection, and the others only
        // log. The DATA_CHANNEL_OPEN stats report below is sent either way.
        if (hasPeerFlag(peerId, "peer DC opened")) {
            message = "[SES] onDataChannelStateOpen" + "Not informing about DC ready as already informed for Peer (";
        } else {
            this.connection.b(new Runnable() {
                @Override
                public void run() {
                    connection.getRemotePeerListener().onOpenRemotePeerDataConnection(peerId);
                }
            });
            setPeerFlag(peerId, "peer DC opened", true);
            message = "[SES] onDataChannelStateOpen" + "Triggered onOpenRemotePeerDataConnection for Peer (";
        }

        SkylinkLog.debug(getLogTag(), message + peerId + ").");
        SkylinkConnection.c(() -> reportDataChannelOpen(peerId, dataChannelId, dataChannelType));
    }

    @Override
    public void onHandshakeGotEnterWelcome(String peerId) {
        if (!connection.g.isMcuRelayable(peerId)) {
            SkylinkLog.debug(getLogTag(),
                    "[SES][onHandshakeGotEnterWelcome] Not triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
            return;
        }

        Peer skylinkPeer = connection.g.getPeer(peerId);
        UserInfo peerUserInfo = null;
        if (skylinkPeer != null) {
            peerUserInfo = skylinkPeer.p;
        }

        final UserInfo finalPeerUserInfo = peerUserInfo;
        this.connection.b(new Runnable() {
            @Override
            public void run() {
                final String message;
                // Here the flag is read and set inside the runnable, not before handing it on,
                // unlike the data-channel flag in onDataChannelStateOpen.
                if (!checkPeerFlag(PeerSessionHandler.this, peerId, "peer announced")) {
                    connection.getRemotePeerListener().onReceiveRemotePeerJoinRoom(peerId, finalPeerUserInfo);
                    setPeerFlag(peerId, "peer announced", true);
                    message = "[SES][onHandshakeGotEnterWelcome] " + "Informed User that Peer (";
                } else {
                    message = "[SES][onHandshakeGotEnterWelcome] " + "Not informing User (as already announced) that Peer (";
                }
                SkylinkLog.debug(getLogTag(), message + peerId + ") joined Room.");
            }
        });
    }

    @Override
    public void onHandshakeStable(String peerId, boolean sent, boolean received) {
        if (!connection.g.isMcuRelayable(peerId)) {
            SkylinkLog.debug(getLogTag(),
                    "[SES][HSS][Stable] Not triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
            return;
        }

        // The refresh callback is sent only when sent is true. containDataChannel is false
        // whenever the peer's o_2 is null.
        if (sent) {
            ChannelHandle peerInfo = connection.g.getPeer(peerId).o_2;

            boolean containData = peerInfo != null && peerInfo.isEnableDataChannel();
            Peer skylinkPeer = connection.g.getPeer(peerId);
            UserInfo peerUserInfo = null;
            if (skylinkPeer != null) {
                peerUserInfo = skylinkPeer.p;
            }
            UserInfo finalPeerUserInfo = peerUserInfo;
            final boolean containDataChannel = containData;
            this.connection.b(new Runnable() {
                @Override
                public void run() {
                    connection.getRemotePeerListener().onRefreshRemotePeerConnection(peerId, finalPeerUserInfo, containDataChannel, received);
                    SkylinkLog.debug(PeerSessionHandler.getLogTag(), "[SES][HSS][Stable] "
                            + "Informed User that Peer (" + peerId + ") Connection Refreshed.");
                }
            });
        }

        // The data-channel notice below is attempted only when connection.y is true and the peer
        // has no "peer DC opened" flag.
        if (!this.connection.y) {
            String message = "[SES][HSS][Stable] ";
            SkylinkLog.debug(getLogTag(), message + "Not informing about DC ready as this is not MCU room.");
            return;
        }
        if (hasPeerFlag(peerId, "peer DC opened")) {
            String message = "[SES][HSS][Stable] ";
            SkylinkLog.debug(getLogTag(), message + "Not informing about DC ready as already informed for Peer (" + peerId + ").");
            return;
        }

        DataChannelManager dataChannelManager = this.connection.f;
        // A null connection.f, or a false result from its c(peerId), leaves the flag unset, so a
        // later onDataChannelStateOpen or onOpenDataConnection can still notify.
        if (dataChannelManager != null && dataChannelManager.c(peerId)) {
            this.connection.b(new Runnable() {
                @Override
                public void run() {
                    connection.getRemotePeerListener().onOpenRemotePeerDataConnection(peerId);
                }
            });
            setPeerFlag(peerId, "peer DC opened", true);
            String message = "[SES][HSS][Stable] ";
            SkylinkLog.debug(getLogTag(), message + "Triggered onOpenRemotePeerDataConnection for Peer (" + peerId + ").");
            return;
        }

        String message = "[SES][HSS][Stable] ";
        SkylinkLog.debug(getLogTag(), message + "Not informing about DC ready as MCU DC is not ready.");
    }

    @Override
    public void onOpenDataConnection(String peerId) {
        // This early exit tests only the peerId argument. Peers reached later through the loop are
        // checked one by one against their own flags.
        if (hasPeerFlag(peerId, "peer DC opened")) {
            SkylinkLog.debug(getLogTag(), "[SES][onDC] Not informing about DC ready as already informed for Peer (" + peerId + ").");
            return;
        }

        if (!this.connection.g.isMcuRelayable(peerId)) {
            SkylinkLog.debug(getLogTag(), "[SES][onDC] Not triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
            return;
        }
        // When connection.y is true, this does not notify peerId itself. It walks every peer and
        // notifies each one whose handshake state is STABLE and that has no "peer DC opened" flag.
        // So one open event can announce several peers, and it skips peerId if that peer is not
        // yet STABLE.
        if (this.connection.y) {
            for (final Peer peer : this.connection.g.getPeers()) {
                final String key = peer.b_2;
                Peer.b handshakeState = peer.s;

                if (handshakeState == Peer.b.STABLE && !hasPeerFlag(key, "peer DC opened")) {
                    this.connection.b(new Runnable() {
                        @Override
                        public void run() {
                            connection.getRemotePeerListener().onOpenRemotePeerDataConnection(key);
                        }
                    });

                    setPeerFlag(key, "peer DC opened", true);
                    String message = "[SES][onDC] ";
                    SkylinkLog.debug(getLogTag(),
                            message + "Triggered for Peer (" + key + ") as HandshakeState is " + handshakeState + ".");
                    continue;
                }
                String message = "[SES][onDC] ";
                SkylinkLog.debug(getLogTag(),
                        message + "Not triggering for Peer (" + key + ") as HandshakeState is " + handshakeState + ".");
            }
            return;
        }
        connection.b(new Runnable() {
            @Override
            public void run() {
                connection.getRemotePeerListener().onOpenRemotePeerDataConnection(peerId);
            }
        });

        setPeerFlag(peerId, "peer DC opened", true);
        String message = "[SES][onDC] ";
        SkylinkLog.debug(getLogTag(), message + "Triggered onOpenRemotePeerDataConnection for Peer (" + peerId + ").");
    }

    @Override
    public void onP2PMessageObtained(Object content, boolean isPrivate, Long timestamp, String peerId) {
        // SkylinkConnection.H is the same object used for server and stored messages. Deliveries
        // of all three kinds enter its synchronized block one at a time.
        NamedValue disconnectMsgLock = SkylinkConnection.H;
        String tag = Utils.a();
        this.connection.b(() -> deliverP2PMessage(disconnectMsgLock, tag, content, isPrivate, timestamp, peerId));
    }

    private void deliverP2PMessage(NamedValue msgLock, String waitingId, Object content, boolean isPrivate, Long timestamp, String peerId) {
        // lockWaiting is logged before the monitor is taken, and lockAcquired once it is held, so
        // the log shows how long each delivery waited for H.
        Utils.lockWaiting(msgLock, waitingId);

        synchronized (msgLock) {
            Utils.lockAcquired(msgLock, waitingId);
            // When connection.f() is true the message is dropped and the listener is never called.
            if (connection.f()) {
                return;
            }
            connection.getMessagesListener().onReceiveP2PMessage(content, isPrivate, timestamp, peerId);
        }

        Utils.lockReleased(msgLock, waitingId);
    }

    @Override
    public void onPeerConnectionConnected(Peer skylinkPeer) {
        String peerId = skylinkPeer.b_2;
        if (!this.connection.g.isMcuRelayable(peerId)) {
            SkylinkLog.debug(getLogTag(),
                    "[SES][onPeerConnectionConnected] Not triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
            return;
        }
        ChannelHandle peerInfo = skylinkPeer.o_2;
        boolean containDataChannel = false;

        if (peerInfo != null) {
            containDataChannel = peerInfo.isEnableDataChannel();
        }

        UserInfo userInfo = this.connection.g.getUserInfo(peerId);
        final boolean finalContainDataChannel = containDataChannel;

        this.connection.b(new Runnable() {
            @Override
            public void run() {
                // "peer announced" is shared with onHandshakeGotEnterWelcome, so the join callback
                // runs once whichever event comes first. It is checked before "peer connected", so
                // onReceiveRemotePeerJoinRoom always precedes onConnectWithRemotePeer when both
                // fire here.
                if (!checkPeerFlag(PeerSessionHandler.this, peerId, "peer announced")) {
                    connection.getRemotePeerListener().onReceiveRemotePeerJoinRoom(peerId, userInfo);
                    setPeerFlag(peerId, "peer announced", true);
                    SkylinkLog.debug(getLogTag(), "[SES][onPeerConnectionConnected] "
                            + "Informed User that remote Peer ("
                            + peerId + ") joined Room.");
                }

                if (!hasPeerFlag(peerId, "peer connected")) {
                    connection.getRemotePeerListener().onConnectWithRemotePeer(peerId, userInfo, finalContainDataChannel);
                    setPeerFlag(peerId, "peer connected", true);
                    SkylinkLog.debug(getLogTag(), "[SES][onPeerConnectionConnected] "
                            + "Informed User that remote Peer ("
                            + peerId + ") connected.");
                }
            }
        });
    }

    @Override
    public void onPeerConnectionDisconnected(String peerId, UserInfo userInfo, boolean disconnectAudioVideo) {
        if (!this.connection.g.isMcuRelayable(peerId)) {
            SkylinkLog.debug(getLogTag(),
                    "[SES][onPeerConnectionDisconnected] Not triggering Skylink Listeners for non-remote Peer ("
                            + peerId + ")!");
            return;
        }
        // Flags are cleared before the callback is handed on, and even when connection.e() later
        // suppresses it. A peer that rejoins under the same id is announced, connected and
        // DC-notified again.
        this.peerFlags.remove(peerId);
        this.connection.b(new Runnable() {
            @Override
            public void run() {
                // When connection.e() is true, the disconnect callback is skipped. The flags above
                // are already gone either way.
                if (!connection.e()) {
                    connection.getRemotePeerListener().onDisconnectWithRemotePeer(peerId, userInfo, disconnectAudioVideo);
                }

            }
        });
    }

    @Override
    public void onPeerLeft(String peerId, SkylinkInfo info, UserInfo userInfo) {
        if (!this.connection.g.isMcuRelayable(peerId)) {
            SkylinkLog.debug(getLogTag(),
                    "[SES][onPeerLeft] Not triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
            return;
        }
        this.connection.b(new Runnable() {
            @Override
            public void run() {
                if (!connection.e()) {
                    connection.getRemotePeerListener().onReceiveRemotePeerLeaveRoom(peerId, info, userInfo);
                }
            }
        });
    }

    @Override
    public void onServerMessageObtained(Object content, boolean isPrivate, Long timestamp, String peerId) {

        final NamedValue msgLock = SkylinkConnection.H;
        String tag = Utils.a();

        this.connection.b(() -> deliverServerMessage(msgLock, tag, content, isPrivate, timestamp, peerId));
    }

    private void deliverServerMessage(NamedValue msgLock, String tag, Object content, boolean isPrivate, Long timestamp, String peerId) {
        Utils.lockWaiting(msgLock, tag);
        synchronized (msgLock) {
            Utils.lockAcquired(msgLock, tag);
            if (connection.f()) {
                return;
            }
            connection.getMessagesListener().onReceiveServerMessage(content, isPrivate, timestamp, peerId);
        }
        Utils.lockReleased(msgLock, tag);
    }

    @Override
    public void onSkylinkMediaAddedToPeer(final SkylinkMedia skylinkMedia, final String peerId,
                                          final boolean isLocal) {

        this.connection.b(new Runnable() {
            @Override
            public void run() {
                String message = "[SES][onSkylinkMediaAddedToPeer](" + peerId + ") ";
                if (skylinkMedia == null) {
                    SkylinkLog.debug(getLogTag(), message + "FAILED! SkylinkMedia was not available.");
                    return;
                }

                PeerManager peerService = connection.g;
                if (peerService == null) {
                    SkylinkLog.debug(getLogTag(), message + "FAILED! SkylinkPeerService was not available.");
                    return;
                }

                if (!peerService.isMcuRelayable(peerId)) {
                    SkylinkLog.debug(getLogTag(),
                            message + "Not triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
                    return;
                }

                // Remote media first makes sure the user has had the connected callback. If
                // getPeer returns null here, the method returns before onReceiveRemoteMedia, so
                // that media is never delivered.
                if (!isLocal) {
                    // Remote media: make sure the user has been told that the Peer is connected.
                    if (!hasPeerFlag(peerId, "peer connected")) {
                        Peer skylinkPeer = peerService.getPeer(peerId);
                        if (skylinkPeer == null) {
                            return;
                        } else {
                            onPeerConnectionConnected(skylinkPeer);
                            SkylinkLog.debug(getLogTag(), message + "Informed User: Peer connection connected.");
                        }
                    }
                    connection.getMediaListener().onReceiveRemoteMedia(skylinkMedia, peerId);
                    SkylinkLog.debug(getLogTag(), message + "Informed User: Remote Peer Media received.");
                }
            }
        });

        Runnable reportLocalMedia = new Runnable() {
            @Override
            public void run() {
                String message = "[SES][onSkylinkMediaAddedToPeer](" + peerId + ") ";
                if (skylinkMedia == null) {
                    message += "FAILED! SkylinkMedia was not available.";
                    SkylinkLog.debug(getLogTag(), message);
                    return;
                }

                // Only local media is handled here. Remote media is covered by the runnable above,
                // and each runnable returns without action for the other kind.
                if (isLocal) {
                    message += "Added local ";
                    message += (skylinkMedia.isVideo()) ? "video" : "audio";
                    message += " to Peer. ";

                    // With no connection.h there is nothing to report to, and the method returns
                    // silently with no log.
                    if (connection.h == null) {
                        return;
                    }

                    // Report local video resolution
                    if (skylinkMedia.getMediaType() == SkylinkMedia.MediaType.VIDEO
                            || skylinkMedia.getMediaType() == SkylinkMedia.MediaType.VIDEO_CAMERA
                            || skylinkMedia.getMediaType() == SkylinkMedia.MediaType.VIDEO_SCREEN) {
                        // A null result from connection.h.b is logged as a reported resolution.
                        // Any other value is logged as the reason it was not reported.
                        String error = connection.h.b(peerId, skylinkMedia.getMediaId());
                        if (error != null) {
                            message += "Not report local video resolution due to error: " + error + ".";
                            SkylinkLog.debug(getLogTag(), message);
                        } else {
                            message += "Reported local video resolution.";
                            SkylinkLog.debug(getLogTag(), message);
                        }
                    }
                }
            }
        };

        String methodName;
        try {
            // Frame 0 is getStackTrace and frame 1 is this method, so index 3 names the caller of
            // this method's caller. If the stack is shallower than four frames, the exception
            // message is logged in place of a name.
            methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
        } catch (ArrayIndexOutOfBoundsException indexError) {
            methodName = indexError.getMessage();
        }
        SkylinkLog.debug("sg.com.norreto.skylink.sdk.rtc.SkylinkConnection",
                "[SC][runOnUiThread]<" + SkylinkConnection.h() + ">[" + methodName + "] ");
        // The local-media log and the resolution report run no sooner than 1000 ms after this
        // call, and only through SkylinkConnection.R. The remote path above does not wait.
        SkylinkConnection.R.postDelayed(reportLocalMedia, 1000L);
    }

    @Override
    public void onStoredMessageObtained(final JSONArray messageArrayResult,
                                        final Map<SkylinkError, JSONArray> messageErrors, final SkylinkCallback.StoredMessages listener) {

        final NamedValue msgLock = SkylinkConnection.H;
        String tag = Utils.a();
        this.connection.b(() -> deliverStoredMessages(msgLock, tag, listener, messageArrayResult, messageErrors));
    }

    private void deliverStoredMessages(NamedValue msgLock, String tag,
                                       SkylinkCallback.StoredMessages listener, JSONArray messageArrayResult, Map<SkylinkError, JSONArray> messageErrors) {

        Utils.lockWaiting(msgLock, tag);
        synchronized (msgLock) {
            Utils.lockAcquired(msgLock, tag);
            if (connection.f()) {
                return;
            }
            // connection.p.f is cleared after the listener has run, while H is still held.
            listener.onObtainStoredMessages(messageArrayResult, messageErrors);
            connection.p.f = null;

            // A null result array is logged as "null" and is not converted.
            String messageArray = messageArrayResult != null ? messageArrayResult.toString() : null;

            SkylinkLog.debug(getLogTag(), new StringBuilder("a.a.a.a.a.a.l2")
                    .append(" StoredMessages sent to Peer, messageArrayResult: ").append(messageArray).append(", messageErrors: ").append(messageErrors != null ? messageErrors.toString() : null).toString());
        }

        Utils.lockReleased(msgLock, tag);
    }

    @Override
    public void onUserDataUpdated(final String peerId, final Object userData) {
        if (!connection.g.isMcuRelayable(peerId)) {
            SkylinkLog.debug(getLogTag(),
                    "[SES][onUserDataUpdated] Not triggering Skylink Listeners for non-remote Peer (" + peerId + ")!");
            return;
        }
        connection.b(() -> notifyRemotePeerUserData(userData, peerId, "[SES][onUserDataUpdated] "));
    }

    public void onIceCandidateBuffered(String peerId, IceCandidate iceCandidate) {
        // Buffered, processing, success and failure reports cover only peers other than self and
        // loopback. Their last stats argument is always false.
        if (!this.isOtherPeer(peerId)) {
            return;
        }
        String iceCandidateKey = buildCandidateKey(peerId, iceCandidate);
        SkylinkConnection.c(() -> reportIceCandidateBuffered(peerId, iceCandidateKey, iceCandidate));
    }

    public void onIceCandidateDropped(String peerId, IceCandidate iceCandidate) {
        if (this.isLocalPeer(peerId)) {
            return;
        }
        String iceCandidateKey = buildCandidateKey(peerId, iceCandidate);
        // Received and dropped candidates exclude only the loopback id. For the self id, isRemote
        // is false and the report's last argument becomes true.
        boolean isRemote = isOtherPeer(peerId);
        SkylinkConnection.c(() -> reportExternalIceCandidateDropped(peerId, iceCandidateKey, iceCandidate, isRemote));
    }

    @Override
    public void onIceCandidateProcessing(String peerId, IceCandidate iceCandidate) {
        if (!this.isOtherPeer(peerId)) {
            return;
        }
        String iceCandidateKey = buildCandidateKey(peerId, iceCandidate);
        SkylinkConnection.c(() -> reportExternalIceCandidateProcessed(peerId, iceCandidateKey, iceCandidate));
    }

    @Override
    public void onIceCandidateProcessingFailure(String peerId, IceCandidate iceCandidate) {
        if (!this.isOtherPeer(peerId)) {
            return;
        }
        String iceCandidateKey = buildCandidateKey(peerId, iceCandidate);
        SkylinkConnection.c(() -> reportIceCandidateProcessingFailed(peerId, iceCandidateKey, iceCandidate));
    }

    @Override
    public void onIceCandidateProcessingSuccess(String peerId, IceCandidate iceCandidate) {
        if (!this.isOtherPeer(peerId)) {
            return;
        }
        String iceCandidateKey = buildCandidateKey(peerId, iceCandidate);
        SkylinkConnection.c(() -> reportIceCandidateProcessingSuccess(peerId, iceCandidateKey, iceCandidate));
    }

    public void onIceCandidateReceived(String peerId, IceCandidate iceCandidate) {
        if (this.isLocalPeer(peerId)) {
            return;
        }
        String iceCandidateKey = buildCandidateKey(peerId, iceCandidate);
        boolean isRemote = isOtherPeer(peerId);
        SkylinkConnection.c(() -> reportExternalIceCandidateReceived(peerId, iceCandidateKey, iceCandidate, isRemote));
    }

    @Override
    public void onIceConnectionChecking(String peerId) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.c(() -> reportIceConnectionChecking(peerId));
    }

    @Override
    public void onIceConnectionClose(String peerId) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.c(() -> reportIceConnectionClosed(peerId));
    }

    @Override
    public void onIceConnectionCompleted(String peerId) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.c(() -> reportIceConnectionComplete(peerId));
    }

    @Override
    public void onIceConnectionConnected(String peerId) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.c(() -> reportIceConnectionConnected(peerId));
        // Bandwidth stats for this peer are requested 10000 ms after ICE connects, through the
        // delayed form of connection.b.
        this.connection.b(() -> reportBandwidth(peerId), 10000L);
    }

    @Override
    public void onIceConnectionDisconnected(String peerId) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.c(() -> reportIceConnectionDisconnected(peerId));
    }

    @Override
    public void onIceConnectionFailed(String peerId) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.c(() -> reportIceConnectionFailed(peerId));
    }

    @Override
    public void onIceConnectionNew(String peerId) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.c(() -> reportIceConnectionNew(peerId));
    }

    @Override
    public void onIceGatheringComplete(String peerId) {
        if (this.isLocalPeer(peerId)) {
            return;
        }
        // The loopback id has already returned, so isRemote is false only for the self id. The
        // report receives its negation.
        boolean isRemote = isOtherPeer(peerId);
        SkylinkConnection.c(() -> reportIceGatheringComplete(isRemote, peerId));
    }

    @Override
    public void onIceGatheringGathering(String peerId) {
        if (this.isLocalPeer(peerId)) {
            return;
        }
        boolean isRemote = isOtherPeer(peerId);
        SkylinkConnection.c(() -> reportIceGatheringGathering(isRemote, peerId));
    }

    @Override
    public void onIceGatheringNew(String peerId) {
        if (this.isLocalPeer(peerId)) {
            return;
        }
        boolean isRemote = isOtherPeer(peerId);
        SkylinkConnection.c(() -> reportIceGatheringNew(isRemote, peerId));
    }

    @Override
    public void onInRoomChanged(boolean inRoom) {
        Utils.a();
    }

    @Override
    public void onLocalAudioSet(SkylinkMedia skylinkMedia) {
        this.connection.b(new Runnable() {
            @Override
            public void run() {
                connection.getMediaListener().onCreateLocalMedia(skylinkMedia);
                SkylinkLog.debug(getLogTag(), "[SES][onLocalAudioSet] " + "Sent to User: new local audio.");
            }
        });
    }

    @Override
    public void onLocalVideoSet(SkylinkMedia skylinkMedia) {
        this.connection.b(new Runnable() {
            @Override
            public void run() {
                connection.getMediaListener().onCreateLocalMedia(skylinkMedia);
                String message = "[SES][onLocalVideoSet] " + "Sent to User: new local video.";
                SkylinkLog.debug(getLogTag(), message);
                // Unlike the delayed path in onSkylinkMediaAddedToPeer, the resolution is reported
                // immediately for the local peer id, and connection.h is not checked for null.
                String error = connection.h.b(connection.getLocalPeerId(), skylinkMedia.getMediaId());
                if (error != null) {
                    SkylinkLog.debug(getLogTag(), message + "Not report local video resolution due to error: " + error + ".");
                } else {
                    SkylinkLog.debug(getLogTag(), message + "Reported local video resolution.");
                }
            }
        });
    }

    @Override
    public void onMediaStateChanged(String peerId, SkylinkMedia skylinkMedia) {
        this.connection.b(() -> notifyMediaStateChanged("[SES][onMediaStateChanged] ", peerId, skylinkMedia));
    }

    public void onPcAvailable(String peerId) {
    }

    @Override
    public void onReceiveMessageFromAppServer(JSONObject message) {
        SkylinkConnection.c(() -> reportAppServerMessage(message));
    }

    public void onReceiveMessageFromSigServer(JSONObject message) {
        SkylinkConnection.c(() -> reportIncomingSigMessage(message));
    }

    public void onReceivedRecordingError(String peerId, String error) {
        SkylinkConnection.c(() -> reportRecordingError(peerId, error));
    }

    public void onReceivedRecordingMixin(String peerId, JSONObject mixinInfo) {
        SkylinkConnection.c(() -> reportRecordingMixin(peerId, mixinInfo));
    }

    public void onReceivedRecordingStart(String peerId) {
        SkylinkConnection.c(() -> reportRecordingStart(peerId));
    }

    public void onReceivedRecordingStop(String peerId) {
        SkylinkConnection.c(() -> reportRecordingStop(peerId));
    }

    public void onRecordingErrorNoMCU(String error, boolean isStart) {
        SdkStatsAssembler.c startError = SdkStatsAssembler.c.RECORDING_ERROR_NO_MCU_START;
        // isStart true selects the START error type, and false selects STOP.
        SdkStatsAssembler.c errorType = !isStart ? SdkStatsAssembler.c.RECORDING_ERROR_NO_MCU_STOP : startError;
        SkylinkConnection.c(() -> reportRecordingNoMcu(errorType, error));
    }

    @Override
    public void onSendMessageToSigServer(JSONObject message) {
        SkylinkConnection.c(() -> reportOutgoingSigMessage(message));
    }

    public void onSetLocalOfferAnswer(String peerId, String callId, boolean isOffer, Long createdAt, String sdpContent) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.c(() -> reportLocalSetOfferAnswer(sdpContent, callId, isOffer, peerId, createdAt));
    }

    @Override
    public void onSetRemoteOfferAnswer(String peerId, String callId, boolean isOffer, Long createdAt, String sdpContent) {
        if (this.isLocalOrNoPeers(peerId)) {
            return;
        }
        SkylinkConnection.c(() -> reportRemoteSetOfferAnswer(sdpContent, callId, isOffer, peerId, createdAt));
    }

    @Override
    public void onSigServerConnect(boolean success, String failureInfo) {
        String lockId = Utils.a();
        this.connection.b(() -> notifySigServerConnect(lockId, success, failureInfo));
        // The stats event follows the same outcome the user is told about: SIG_CONNECT on success,
        // SIG_ERROR on failure.
        SkylinkConnection.c(success ? (() -> reportSigConnect()) : () -> reportSigError());
    }

    @Override
    public void onSigServerError(SkylinkError skylinkError, String error, String details) {
        String logPrefix = "[SES][onSigServerError]<" + SkylinkConnection.h() + "> ";
        // The user is warned through connection.b first. Two separate stats reports follow: a
        // SIG_ERROR signaling event and a session error carrying the SkylinkError code.
        this.connection.b(skylinkError, error, details);
        SkylinkLog.debug(getLogTag(), logPrefix + "Warned users on error received from Signaling error: " + error);
        SkylinkConnection.c(() -> reportSigErrorAlt());
        SkylinkConnection.c(() -> reportErrorCode(error, skylinkError));
    }

    @Override
    public void onSigServerReConnect(String message) {
        // A reconnect reaches the user as a ROOM_RECONNECT info event, with the server's message
        // as its context description.
        onUsefulInfo(SkylinkInfo.ROOM_RECONNECT, message);
        SkylinkConnection.c(PeerSessionHandler.this::reportSigReconnect);
    }

    @Override
    public void onSigServerReConnectAttempt() {
        SkylinkConnection.c(PeerSessionHandler.this::reportSigReconnectAttempt);
    }

    @Override
    public void onSigServerReConnectError() {
        // This path also sends a SIG_RECONNECT_ERROR stats event. onSigServerReConnectFail below
        // sends none.
        SkylinkError skylinkError = SkylinkError.ROOM_CONNECT_ERROR_SERVER;
        this.connection.b(skylinkError, " Server connection gave an sigServerReConnectError", "a.a.a.a.a.a.l2");
        SkylinkLog.error(getLogTag(), " Server connection gave an sigServerReConnectError");
        SkylinkConnection.c(PeerSessionHandler.this::reportSigReconnectError);
    }

    @Override
    public void onSigServerReConnectFail() {
        SkylinkError skylinkError = SkylinkError.ROOM_CONNECT_RE_FAILED_SERVER;
        this.connection.b(skylinkError, " Server connection gave an sigServerReConnectError", "a.a.a.a.a.a.l2");
        SkylinkLog.error(getLogTag(), " Server connection gave an sigServerReConnectError");
    }

    public void onUsefulInfo(SkylinkInfo info, String message) {
        this.connection.b(() -> notifyUsefulInfo(message, info));
    }

    // Skylink Report methods

    private void reportSetAnswerAck(String callId, String peerId, String msgId, long createdAt) {
        if (callId == null) {
            connection.n.sendNegotiationDetail(
                    SdkStatsAssembler.c.NEGOTIATION_SET_ANSWER_ACK,
                    peerId,
                    msgId,
                    createdAt,
                    callId);
        } else {
            connection.n.sendNegotiationDetail(
                    SdkStatsAssembler.c.NEGOTIATION_ERROR_SET_ANSWER_ACK,
                    peerId,
                    msgId,
                    createdAt,
                    callId);
        }
    }

    private void reportSigDisconnect() {
        connection.n.sendSignaling(SdkStatsAssembler.c.SIG_DISCONNECT);
    }

    private void reportIceCandidateProcessingSuccess(String peerId, String iceCandidateKey, IceCandidate iceCandidate) {
        connection.n.sendIceCandidate(SdkStatsAssembler.c.ICE_CANDIDATE_PROCESSING_SUCCESS, peerId, iceCandidateKey, iceCandidate, false);
    }

    private void reportCreateOfferAnswer(String callId, String peerId, boolean isOffer, String peerId2, Long createdAt) {
        if (callId == null && peerId != null && isOffer) {
            connection.n.sendNegotiationFlagged(SdkStatsAssembler.c.NEGOTIATION_CREATE_OFFER, peerId2, peerId,
                    true, createdAt, callId);
        } else if (callId == null && peerId != null && !isOffer) {
            connection.n.sendNegotiationFlagged(SdkStatsAssembler.c.NEGOTIATION_CREATE_ANSWER, peerId2, peerId,
                    true, createdAt, callId);
        } else if (callId != null && isOffer) {
            connection.n.sendNegotiationFlagged(SdkStatsAssembler.c.NEGOTIATION_ERROR_CREATE_OFFER, peerId2, peerId,
                    true, createdAt, callId);
        } else if (callId != null && !isOffer) {
            connection.n.sendNegotiationFlagged(SdkStatsAssembler.c.NEGOTIATION_ERROR_CREATE_ANSWER, peerId2, peerId,
                    true, createdAt, callId);
        }
    }

    private void reportIceConnectionClosed(String peerId) {
        connection.n.sendIceConnection(SdkStatsAssembler.c.ICE_CONNECTION_CLOSED, peerId);
    }

    private void reportIceConnectionComplete(String peerId) {
        connection.n.sendIceConnection(SdkStatsAssembler.c.ICE_CONNECTION_COMPLETE, peerId);
    }

    private void reportIceCandidateProcessingFailed(String peerId, String iceCandidateKey, IceCandidate iceCandidate) {
        connection.n.sendIceCandidate(SdkStatsAssembler.c.ICE_CANDIDATE_PROCESSING_FAILED, peerId, iceCandidateKey, iceCandidate, false);
    }

    private void reportSigConnect() {
        connection.n.sendSignaling(SdkStatsAssembler.c.SIG_CONNECT);
    }

    private void reportSigError() {
        connection.n.sendSignaling(SdkStatsAssembler.c.SIG_ERROR);
    }

    private void reportExternalIceCandidateProcessed(String peerId, String iceCandidateKey, IceCandidate iceCandidate) {
        connection.n.sendIceCandidate(SdkStatsAssembler.c.ICE_CANDIDATE_PROCESSING, peerId, iceCandidateKey, iceCandidate, false);
    }

    private void reportExternalIceCandidateReceived(String peerId, String iceCandidateKey, IceCandidate iceCandidate, boolean isRemote) {
        connection.n.sendIceCandidate(SdkStatsAssembler.c.ICE_CANDIDATE_RECEIVED, peerId, iceCandidateKey, iceCandidate, !isRemote);
    }

    private void reportIceConnectionChecking(String peerId) {
        connection.n.sendIceConnection(SdkStatsAssembler.c.ICE_CONNECTION_CHECKING, peerId);
    }

    private void reportIceConnectionDisconnected(String peerId) {
        connection.n.sendIceConnection(SdkStatsAssembler.c.ICE_CONNECTION_DISCONNECTED, peerId);
    }

    private void reportIceConnectionFailed(String peerId) {
        connection.n.sendIceConnection(SdkStatsAssembler.c.ICE_CONNECTION_FAILED, peerId);
    }

    private void reportIceGatheringGathering(boolean isRemote, String peerId) {
        connection.n.sendIceGathering(SdkStatsAssembler.c.ICE_GATHERING_GATHERING, !isRemote, peerId);
    }

    private void reportOutgoingSigMessage(JSONObject message) {
        String type = Utils.jsonGetString(message, "type", null);
        // Outgoing "enter" counts as a session message, while incoming "enter" in
        // reportIncomingSigMessage counts as negotiation. A message without "type" is not
        // reported.
        if (type != null && (type.equals("joinRoom") || type.equals("enter") || type.equals("introduce"))) {
            connection.n.sendSession(message, true);
        }

        if (type != null && (type.equals("welcome") || type.equals("offer") || type.equals("answer"))) {
            connection.n.sendNegotiation(message, true);
        }

        // Outgoing candidates go through a fresh ICE_CANDIDATE assembler with the message attached
        // and h set to true. No report is made when the factory returns null.
        if (type != null && type.equals("candidate")) {
            StatsReporter httpService = connection.n;
            StatsAssemblerFactory statsAssemblerFactory = new StatsAssemblerFactory(httpService, httpService, httpService.statsService);
            SdkStatsAssembler sdkStatsAssembler = statsAssemblerFactory.getSdkStatsAssembler(StatsReporter.StatsType.ICE_CANDIDATE);
            if (sdkStatsAssembler != null) {
                sdkStatsAssembler.i = message;
                sdkStatsAssembler.h = true;
                sdkStatsAssembler.a();
            }
        }
    }

    private void reportAppServerMessage(JSONObject message) {
        StatsReporter httpService = connection.n;
        StatsAssemblerFactory statsAssemblerFactory = new StatsAssemblerFactory(httpService, httpService, httpService.statsService);
        SdkStatsAssembler sdkStatsAssembler = statsAssemblerFactory.getSdkStatsAssembler(StatsReporter.StatsType.AUTH);
        if (sdkStatsAssembler != null) {
            sdkStatsAssembler.i = message;
            sdkStatsAssembler.a();
        }
    }

    private void reportClientAndAuthRequest() {
        StatsReporter httpService = connection.n;
        StatsAssemblerFactory statsAssemblerFactory = new StatsAssemblerFactory(httpService, httpService, httpService.statsService);
        // The CLIENT report is made before AUTH_REQUEST. Each is skipped on its own when the
        // factory returns no assembler.
        SdkStatsAssembler clientAssembler = statsAssemblerFactory.getSdkStatsAssembler(StatsReporter.StatsType.CLIENT);
        if (clientAssembler != null) {
            clientAssembler.a(SdkStatsAssembler.c.CLIENT);
        }

        StatsReporter authService = connection.n;
        SdkStatsAssembler.c authEvent = SdkStatsAssembler.c.AUTH_REQUEST;
        StatsAssemblerFactory authAssemblerFactory = new StatsAssemblerFactory(authService, authService, authService.statsService);
        SdkStatsAssembler authAssembler = authAssemblerFactory.getSdkStatsAssembler(StatsReporter.StatsType.AUTH);
        if (authAssembler != null) {
            authAssembler.g = authEvent;
            // authEvent is the AUTH_REQUEST constant, so this check passes whenever an assembler
            // exists.
            if (authEvent != null) {
                authAssembler.a();
            }
        }
    }

    private void reportRecordingError(String peerId, String error) {
        connection.n.sendClientData(SdkStatsAssembler.c.RECORDING_ERROR, peerId, error);
    }

    private void reportDataChannelClosing(String peerId, String dataChannelId, String dataChannelType) {
        connection.n.sendClientData(SdkStatsAssembler.c.DATA_CHANNEL_CLOSING, peerId, dataChannelId, dataChannelType);
    }

    private void reportRecordingMixin(String peerId, JSONObject mixinInfo) {
        connection.n.sendClientRecording(SdkStatsAssembler.c.RECORDING_MIXIN, peerId, mixinInfo);
    }

    private void reportExternalIceCandidateDropped(String peerId, String iceCandidateKey, IceCandidate iceCandidate, boolean isRemote) {
        connection.n.sendIceCandidate(SdkStatsAssembler.c.ICE_CANDIDATE_DROPPED, peerId, iceCandidateKey, iceCandidate, !isRemote);
    }

    private void reportIceConnectionConnected(String peerId) {
        connection.n.sendIceConnection(SdkStatsAssembler.c.ICE_CONNECTION_CONNECTED, peerId);
    }

    private void reportBandwidth(String peerId) {
        StatsReporter httpService = connection.n;
        StatsAssemblerFactory statsAssemblerFactory = new StatsAssemblerFactory(httpService, httpService, httpService.statsService);
        SdkStatsAssembler sdkStatsAssembler = statsAssemblerFactory.getSdkStatsAssembler(StatsReporter.StatsType.CLIENT_BANDWIDTH);
        if (sdkStatsAssembler != null) {
            // The event and the peer id must be set on the assembler before a() sends it.
            SdkStatsAssembler.c event = sdkStatsAssembler.g = SdkStatsAssembler.c.BANDWIDTH;
            sdkStatsAssembler.f = peerId;
            if (event != null) {
                sdkStatsAssembler.a();
            }
        }
    }

    private void reportSigReconnect() {
        connection.n.sendSignaling(SdkStatsAssembler.c.SIG_RECONNECT);
    }

    private void reportRecordingStop(String peerId) {
        connection.n.sendClientRecording(SdkStatsAssembler.c.RECORDING_STOP, peerId, null);
    }

    private void reportRemoteSetOfferAnswer(String callId, String peerId, boolean isOffer, String peerId2, Long createdAt) {
        if (callId == null && peerId != null && isOffer) {
            connection.n.sendNegotiationFlagged(SdkStatsAssembler.c.NEGOTIATION_SET_OFFER, peerId2, peerId,
                    false, createdAt, callId);
        } else if (callId == null && peerId != null && !isOffer) {
            connection.n.sendNegotiationFlagged(SdkStatsAssembler.c.NEGOTIATION_SET_ANSWER, peerId2, peerId,
                    false, createdAt, callId);
        } else if (callId != null && peerId != null && isOffer) {
            connection.n.sendNegotiationFlagged(SdkStatsAssembler.c.NEGOTIATION_ERROR_SET_OFFER, peerId2, peerId,
                    false, createdAt, callId);
        } else if (callId != null && peerId != null && !isOffer) {
            connection.n.sendNegotiationFlagged(SdkStatsAssembler.c.NEGOTIATION_ERROR_SET_ANSWER, peerId2, peerId,
                    false, createdAt, callId);
        }
    }

    private void reportSigReconnectAttempt() {
        connection.n.sendSignaling(SdkStatsAssembler.c.SIG_RECONNECT_ATTEMPT);
    }

    private void reportRecordingNoMcu(SdkStatsAssembler.c errorType, String error) {
        connection.n.sendClientRecording(errorType, error, null);
    }

    private void reportSigReconnectError() {
        connection.n.sendSignaling(SdkStatsAssembler.c.SIG_RECONNECT_ERROR);
    }

    private void reportErrorCode(String peerId, SkylinkError skylinkError) {
        connection.n.sendSessionError(peerId, null, skylinkError.getCode());
    }

    private void reportDataChannelOpen(String peerId, String dataChannelId, String dataChannelType) {
        connection.n.sendClientData(SdkStatsAssembler.c.DATA_CHANNEL_OPEN, peerId, dataChannelId, dataChannelType);
    }

    private void reportSigErrorAlt() {
        connection.n.sendSignaling(SdkStatsAssembler.c.SIG_ERROR);
    }

    private void reportDataChannelClosed(String peerId, String dataChannelId, String dataChannelType) {
        connection.n.sendClientData(SdkStatsAssembler.c.DATA_CHANNEL_CLOSED, peerId, dataChannelId, dataChannelType);
    }

    private void reportLocalSetOfferAnswer(String callId, String peerId, boolean isOffer, String peerId2, Long createdAt) {
        if (callId == null && peerId != null && isOffer) {
            connection.n.sendNegotiationFlagged(SdkStatsAssembler.c.NEGOTIATION_SET_OFFER, peerId2, peerId,
                    true, createdAt, callId);
        } else if (callId == null && peerId != null && !isOffer) {
            connection.n.sendNegotiationFlagged(SdkStatsAssembler.c.NEGOTIATION_SET_ANSWER, peerId2, peerId,
                    true, createdAt, callId);
        } else if (callId != null && isOffer) {
            connection.n.sendNegotiationFlagged(SdkStatsAssembler.c.NEGOTIATION_ERROR_SET_OFFER, peerId2, peerId,
                    true, createdAt, callId);
        } else if (callId != null && !isOffer) {
            connection.n.sendNegotiationFlagged(SdkStatsAssembler.c.NEGOTIATION_ERROR_SET_ANSWER, peerId2, peerId,
                    true, createdAt, callId);
        }
    }

    private void reportRecordingStart(String peerId) {
        connection.n.sendClientRecording(SdkStatsAssembler.c.RECORDING_START, peerId, null);
    }

    private void reportIceConnectionNew(String peerId) {
        connection.n.sendIceConnection(SdkStatsAssembler.c.ICE_CONNECTION_NEW, peerId);
    }

    private void reportIncomingSigMessage(JSONObject message) {
        String type = Utils.jsonGetString(message, "type", null);

        // Incoming "candidate" messages are not reported here. Only the session and negotiation
        // types listed are.
        if (type != null && (type.equals("inRoom") || type.equals("redirect") || type.equals("approach") || type.equals("introduceError"))) {
            connection.n.sendSession(message, false);
        }

        if (type != null && (type.equals("enter") || type.equals("welcome") || type.equals("offer") || type.equals("answer"))) {
            connection.n.sendNegotiation(message, false);
        }
    }

    private void reportIceGatheringComplete(boolean isRemote, String peerId) {
        connection.n.sendIceGathering(SdkStatsAssembler.c.ICE_GATHERING_COMPLETE, !isRemote, peerId);
    }

    private void reportIceGatheringNew(boolean isRemote, String peerId) {
        connection.n.sendIceGathering(SdkStatsAssembler.c.ICE_GATHERING_NEW, !isRemote, peerId);
    }

    private void reportIceCandidateBuffered(String peerId, String iceCandidateKey, IceCandidate iceCandidate) {
        connection.n.sendIceCandidate(SdkStatsAssembler.c.ICE_CANDIDATE_BUFFERED, peerId, iceCandidateKey, iceCandidate, false);
    }

    // Internal tool methods
    private void notifyAppServerConnect(String lockId, boolean success, String failureInfo) {
        String logPrefix = "[SES][onAppServerConnect]<" + SkylinkConnection.h() + "> ";

        // SkylinkConnection.G is also taken by notifySigServerConnect, so the two connect outcomes
        // are delivered one at a time.
        NamedValue connectLock = SkylinkConnection.G;
        Utils.lockWaiting(connectLock, lockId);

        synchronized (connectLock) {
            Utils.lockAcquired(connectLock, lockId);
            String message;
            // Only a failure reaches the user from the app-server stage. Success is reported
            // solely by notifySigServerConnect once the signaling server connects.
            if (!success) {
                connection.getLifeCycleListener().onConnectToRoomFailed(failureInfo);
                message = logPrefix + "> Sent onConnect failure as success = " + success + ".";
            } else {
                message = logPrefix + "> Not sending onConnect success as failure could still occur at Sig server stage.";
            }
            SkylinkLog.debug(PeerSessionHandler.getLogTag(), message);
        }
        Utils.lockReleased(connectLock, lockId);
    }

    private void notifyMediaStateChanged(String logPrefix, String peerId, SkylinkMedia skylinkMedia) {
        SkylinkLog.debug(getLogTag(), logPrefix + "The peer (" + peerId + ") has changed the media object "
                + skylinkMedia.getMediaId() + " to state " + skylinkMedia.getMediaState());
        // A peer for which isMcuRelayable is false is treated as local media. For that peer,
        // UNAVAILABLE destroys the media and every other state is a local change.
        if (connection.g.isMcuRelayable(peerId)) {
            connection.getMediaListener().onChangeRemoteMedia(skylinkMedia, peerId);
        } else if (skylinkMedia.getMediaState() == SkylinkMedia.MediaState.UNAVAILABLE) {
            connection.getMediaListener().onDestroyLocalMedia(skylinkMedia);
            // A destroyed local video is reported as resolution 0 x 0 at 0 when the config asks
            // for reports on video change.
            if (connection.a((String) null).isReportVideoResolutionOnVideoChange()) {
                connection.getMediaListener().onObtainInputVideoResolution(0, 0, 0, null, skylinkMedia.getMediaId());
            }
        } else {
            connection.getMediaListener().onChangeLocalMedia(skylinkMedia);
        }
    }

    private void notifyRemotePeerUserData(Object userData, String peerId, String logPrefix) {
        connection.getRemotePeerListener().onReceiveRemotePeerUserData(userData, peerId);
        String message = logPrefix + "Informed User of Peer (" + peerId + ")'s userData: " + userData.toString();
        SkylinkLog.debug(PeerSessionHandler.getLogTag(), message);
    }

    private void notifySigServerConnect(String lockId, boolean success, String failureInfo) {
        String message;
        String logPrefix = "[SES][onSigServerConnect]<" + SkylinkConnection.h() + "> ";

        NamedValue disconnectLock = SkylinkConnection.G;

        Utils.lockWaiting(disconnectLock, lockId);
        synchronized (disconnectLock) {
            Utils.lockAcquired(disconnectLock, lockId);
            // When connection.f() is true, neither onConnectToRoomSucessful nor
            // onConnectToRoomFailed is sent.
            if (connection.f()) {
                return;
            }
            if (success) {
                message = logPrefix + "> Sent onConnect success as success = " + success + ".";
                connection.getLifeCycleListener().onConnectToRoomSucessful();
            } else {
                message = logPrefix + "> Sent onConnect failure as success = " + success + ".";
                connection.getLifeCycleListener().onConnectToRoomFailed(failureInfo);
            }
            SkylinkLog.debug(getLogTag(), message);
        }
        Utils.lockReleased(disconnectLock, lockId);
    }

    private void notifyUsefulInfo(String contextDescription, SkylinkInfo info) {
        String logPrefix = "[SES][onUsefulInfo]<" + SkylinkConnection.h() + "> ";
        SkylinkConnection.a(logPrefix, "UI");
        HashMap<String, Object> errorObject = new HashMap<>();
        // The message reaches the user only as the "contextDescription" entry of this map.
        errorObject.put("contextDescription", contextDescription);
        this.connection.getLifeCycleListener().onReceiveInfo(info, errorObject);
        String message = logPrefix + "Sent to User: Skylink SDK log: " + contextDescription;
        SkylinkLog.debug(getLogTag(), message);
    }

    private void notifyConnectionEnded(final SkylinkEvent event, final String message) {
        String logPrefix = "[SES][onConnectionEnded]<" + SkylinkConnection.h() + "> ";
        String infoMsg = logPrefix + "> " + event + " Message:" + message;
        LifeCycleListener lifeCycleListener  = connection.getLifeCycleListener();
        // With no lifecycle listener the event is only logged. Nothing fails.
        if (lifeCycleListener == null) {
            infoMsg = infoMsg + " Not sending to user as lifeCycleListener is not present.";
        } else {
            lifeCycleListener.onDisconnectFromRoom(event, message);
        }

        SkylinkLog.debug(getLogTag(), infoMsg);
    }

}
