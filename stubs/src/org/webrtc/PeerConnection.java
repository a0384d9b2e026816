// Stand-in for org.webrtc: a peer connection without a network. It keeps transceivers, writes
// and reads a small real SDP (one m-line per transceiver), follows the offer/answer signaling
// states, reports one host candidate on 127.0.0.1 and reports ICE as connected once a
// negotiation has completed and a remote candidate is known. Observer and SdpObserver callbacks
// run on the factory's signaling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PeerConnection {

    public enum TlsCertPolicy {
        TLS_CERT_POLICY_SECURE, TLS_CERT_POLICY_INSECURE_NO_CHECK
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum SdpSemantics {
        PLAN_B, UNIFIED_PLAN
    }

    public enum BundlePolicy {
        BALANCED, MAXBUNDLE, MAXCOMPAT
    }

    /** A STUN or TURN server. */
    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;
        public final TlsCertPolicy tlsCertPolicy;
        public final String hostname;

        public IceServer(String uri, String username, String password, TlsCertPolicy tlsCertPolicy,
                         String hostname) {
            this.uri = uri;
            this.username = username;
            this.password = password;
            this.tlsCertPolicy = tlsCertPolicy;
            this.hostname = hostname;
        }

        @Override
        public String toString() {
            return uri + " [" + username + ":" + password + "] [" + tlsCertPolicy + "] [" + hostname + "]";
        }
    }

    /** Connection settings. */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public boolean enableDscp;
        public boolean enableDtlsSrtp = true;
        public SdpSemantics sdpSemantics = SdpSemantics.PLAN_B;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** Connection events. */
    public interface Observer {
        /**
         * This Observer has only these five callbacks; the public one also declares others, such
         * as onRenegotiationNeeded and onDataChannel, which this stub never has reason to call.
         */
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        /** A remote track has arrived on this transceiver's receiver. */
        void onTrack(RtpTransceiver transceiver);
    }

    private static final Random random = new Random();

    private final RTCConfiguration configuration;
    private final Observer observer;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    /** Transceivers in the order of the m-lines negotiated so far. */
    private final List<RtpTransceiver> mLines = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final long sessionId = Math.abs(random.nextLong() % 1000000000000L);
    private final int hostPort = 50000 + random.nextInt(10000);
    private int sessionVersion = 1;
    private String iceUfrag = randomToken(4);
    private String icePwd = randomToken(24);
    private boolean gathered;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean closed;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
    }

    // ---------------------------------------------------------------- tracks and transceivers

    public synchronized RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        if (closed) {
            throw new IllegalStateException("PeerConnection is closed.");
        }
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.getSender().track() == track) {
                throw new IllegalStateException("Track " + track.id() + " is already added.");
            }
        }
        RtpTransceiver reuse = null;
        for (RtpTransceiver transceiver : transceivers) {
            // A transceiver made by a remote offer, that has never sent, takes the track.
            if (!transceiver.stopped && transceiver.mediaType == track.kind()
                    && transceiver.getSender().track() == null && transceiver.mid != null
                    && !transceiver.direction.sends()) {
                reuse = transceiver;
                break;
            }
        }
        if (reuse == null) {
            reuse = newTransceiver(track.kind(), RtpTransceiver.RtpTransceiverDirection.SEND_RECV);
        } else {
            reuse.direction = RtpTransceiver.RtpTransceiverDirection.of(true, reuse.direction.receives());
        }
        reuse.sender.track = track;
        reuse.sender.streamIds = new ArrayList<>(streamIds);
        return reuse.sender;
    }

    /** The sender stops sending; the m-line stays. */
    public synchronized boolean removeTrack(RtpSender sender) {
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.sender == sender) {
                sender.track = null;
                transceiver.direction = RtpTransceiver.RtpTransceiverDirection.of(false, transceiver.direction.receives());
                return true;
            }
        }
        return false;
    }

    public synchronized RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType) {
        return newTransceiver(mediaType, RtpTransceiver.RtpTransceiverDirection.SEND_RECV);
    }

    public synchronized List<RtpTransceiver> getTransceivers() {
        return new ArrayList<>(transceivers);
    }

    private RtpTransceiver newTransceiver(MediaStreamTrack.MediaType kind, RtpTransceiver.RtpTransceiverDirection direction) {
        String trackId = PeerConnectionFactory.randomId();
        MediaStreamTrack remoteTrack = kind == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO
                ? new AudioTrack(trackId) : new VideoTrack(trackId);
        RtpTransceiver transceiver = new RtpTransceiver(kind,
                new RtpSender(PeerConnectionFactory.randomId(), 1 + (random.nextInt() & 0x7ffffffe)),
                new RtpReceiver(PeerConnectionFactory.randomId(), remoteTrack), direction);
        transceivers.add(transceiver);
        return transceiver;
    }

    // ---------------------------------------------------------------- offer / answer

    public synchronized SignalingState signalingState() {
        return signalingState;
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        // Offer creation fails only on a closed connection, and IceRestart=true is the one
        // constraint read; OfferToReceiveAudio, OfferToReceiveVideo and all optional constraints
        // are ignored here.
        boolean iceRestart = constraints != null && "true".equals(constraints.getMandatory("IceRestart"));
        PeerConnectionFactory.signalingThread.execute(() -> {
            String sdp;
            synchronized (this) {
                if (closed) {
                    sdpObserver.onCreateFailure("PeerConnection is closed.");
                    return;
                }
                // Fresh credentials also allow one new host candidate on the next
                // setLocalDescription. The ICE connection state is left as it is, so a connection
                // already CONNECTED reports no new CHECKING or CONNECTED events.
                if (iceRestart) {
                    iceUfrag = randomToken(4);
                    icePwd = randomToken(24);
                    gathered = false;
                }
                List<RtpTransceiver> lines = new ArrayList<>(mLines);
                for (RtpTransceiver transceiver : transceivers) {
                    if (!transceiver.stopped && !lines.contains(transceiver)) {
                        lines.add(transceiver);
                    }
                }
                List<String> directions = new ArrayList<>();
                for (RtpTransceiver transceiver : lines) {
                    if (transceiver.mid == null) {
                        transceiver.mid = nextMid();
                    }
                    directions.add(transceiver.direction.sdp);
                }
                sdp = writeSdp(lines, directions, "actpass");
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        PeerConnectionFactory.signalingThread.execute(() -> {
            String sdp;
            synchronized (this) {
                // Each answer direction is the reversed offered direction intersected with the
                // local one. No codecs are negotiated: every audio line still carries only opus
                // and every video line VP8 and VP9.
                if (closed || signalingState != SignalingState.HAVE_REMOTE_OFFER || remoteDescription == null) {
                    sdpObserver.onCreateFailure("CreateAnswer called in wrong state: " + signalingState + ".");
                    return;
                }
                List<RtpTransceiver> lines = new ArrayList<>();
                List<String> directions = new ArrayList<>();
                for (MediaSection section : parseSdp(remoteDescription.description)) {
                    RtpTransceiver transceiver = findByMid(section.mid);
                    if (transceiver == null) {
                        continue;
                    }
                    RtpTransceiver.RtpTransceiverDirection offered = section.direction.reversed();
                    RtpTransceiver.RtpTransceiverDirection answer = RtpTransceiver.RtpTransceiverDirection.of(
                            offered.sends() && transceiver.direction.sends(),
                            offered.receives() && transceiver.direction.receives());
                    lines.add(transceiver);
                    directions.add(answer.sdp);
                }
                sdp = writeSdp(lines, directions, "active");
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        PeerConnectionFactory.signalingThread.execute(() -> {
            List<Runnable> stateEvents = new ArrayList<>();
            List<Runnable> events = new ArrayList<>();
            String error = null;
            synchronized (this) {
                if (closed) {
                    error = "PeerConnection is closed.";
                } else if (description == null || description.description == null) {
                    error = "SessionDescription is NULL.";
                } else if (description.type == SessionDescription.Type.OFFER
                        && signalingState != SignalingState.STABLE && signalingState != SignalingState.HAVE_LOCAL_OFFER) {
                    error = "Called in wrong state: " + signalingState;
                } else if (description.type != SessionDescription.Type.OFFER
                        && signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                    error = "Called in wrong state: " + signalingState;
                } else {
                    List<MediaSection> sections = parseSdp(description.description);
                    for (MediaSection section : sections) {
                        RtpTransceiver transceiver = findByMid(section.mid);
                        if (transceiver == null) {
                            continue;
                        }
                        if (!mLines.contains(transceiver)) {
                            mLines.add(transceiver);
                        }
                        if (description.type != SessionDescription.Type.OFFER) {
                            transceiver.currentDirection = section.direction;
                        }
                    }
                    localDescription = description;
                    setSignalingState(description.type == SessionDescription.Type.OFFER
                            ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE, stateEvents);
                    if (!gathered && !sections.isEmpty()) {
                        gathered = true;
                        MediaSection first = sections.get(0);
                        // The only candidate ever gathered is this host line, with a random port
                        // in 50000 to 59999 and sdpMLineIndex 0. No server-reflexive or relay
                        // candidate is made, whatever the configured ICE servers are.
                        IceCandidate host = new IceCandidate(first.mid, 0, "candidate:1 1 udp 2122260223 127.0.0.1 "
                                + hostPort + " typ host generation 0 ufrag " + iceUfrag);
                        events.add(() -> observer.onIceGatheringChange(IceGatheringState.GATHERING));
                        events.add(() -> observer.onIceCandidate(host));
                        events.add(() -> observer.onIceGatheringChange(IceGatheringState.COMPLETE));
                    }
                    checkConnected(events);
                }
            }
            if (error != null) {
                sdpObserver.onSetFailure("Failed to set local " + (description == null ? "" : description.type.canonicalForm())
                        + " sdp: " + error);
                return;
            }
            for (Runnable event : stateEvents) {
                event.run();
            }
            sdpObserver.onSetSuccess();
            for (Runnable event : events) {
                event.run();
            }
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        PeerConnectionFactory.signalingThread.execute(() -> {
            List<Runnable> events = new ArrayList<>();
            String error = null;
            synchronized (this) {
                if (closed) {
                    error = "PeerConnection is closed.";
                } else if (description == null || description.description == null) {
                    error = "SessionDescription is NULL.";
                } else if (description.type == SessionDescription.Type.OFFER
                        && signalingState != SignalingState.STABLE && signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                    error = "Called in wrong state: " + signalingState;
                } else if (description.type != SessionDescription.Type.OFFER
                        && signalingState != SignalingState.HAVE_LOCAL_OFFER) {
                    error = "Called in wrong state: " + signalingState;
                } else {
                    List<MediaSection> sections = parseSdp(description.description);
                    // Only a description not starting with v= counts as unparsable; unknown or
                    // malformed lines are skipped, where the native parser rejects far more.
                    if (!description.description.trim().startsWith("v=")) {
                        error = "Failed to parse SessionDescription.";
                    } else {
                        boolean isOffer = description.type == SessionDescription.Type.OFFER;
                        for (MediaSection section : sections) {
                            RtpTransceiver transceiver = findByMid(section.mid);
                            if (transceiver == null && isOffer) {
                                transceiver = takeUnassociated(section.kind);
                                if (transceiver == null) {
                                    transceiver = newTransceiver(section.kind, RtpTransceiver.RtpTransceiverDirection.RECV_ONLY);
                                }
                                transceiver.mid = section.mid;
                            }
                            if (transceiver == null) {
                                continue;
                            }
                            if (!mLines.contains(transceiver)) {
                                mLines.add(transceiver);
                            }
                            transceiver.receiver.ssrc = section.ssrc;
                            if (!isOffer) {
                                transceiver.currentDirection = section.direction.reversed();
                            }
                            boolean remoteSends = section.direction.sends();
                            if (remoteSends && !transceiver.receiving) {
                                final RtpTransceiver arrived = transceiver;
                                events.add(() -> observer.onTrack(arrived));
                            }
                            transceiver.receiving = remoteSends;
                            remoteCandidates.addAll(section.candidates);
                        }
                        remoteDescription = description;
                        List<Runnable> stateEvents = new ArrayList<>();
                        setSignalingState(isOffer ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE, stateEvents);
                        events.addAll(0, stateEvents);
                        checkConnected(events);
                    }
                }
            }
            if (error != null) {
                sdpObserver.onSetFailure("Failed to set remote " + (description == null ? "" : description.type.canonicalForm())
                        + " sdp: " + error);
                return;
            }
            // As in the native library, track events come before the set result.
            for (Runnable event : events) {
                event.run();
            }
            sdpObserver.onSetSuccess();
        });
    }

    /** Fails (false) before a remote description exists. */
    public boolean addIceCandidate(IceCandidate candidate) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            // Beyond these null and state checks the candidate is stored as given; its sdpMid,
            // index and address are never checked.
            if (closed || remoteDescription == null || candidate == null || candidate.sdp == null) {
                return false;
            }
            remoteCandidates.add(candidate);
            checkConnected(events);
        }
        post(events);
        return true;
    }

    // ---------------------------------------------------------------- statistics

    public void getStats(RTCStatsCollectorCallback callback) {
        PeerConnectionFactory.signalingThread.execute(() -> {
            Map<String, RTCStats> stats = new LinkedHashMap<>();
            synchronized (this) {
                String localId = "RTCIceCandidate_local";
                stats.put(localId, new RTCStats("local-candidate", localId, candidateMembers(
                        "127.0.0.1", hostPort, "host", "udp", 2122260223L, true)));
                Map<String, Object> transport = new HashMap<>();
                if (!remoteCandidates.isEmpty()) {
                    String remoteId = "RTCIceCandidate_remote";
                    String[] parts = remoteCandidates.get(0).sdp.split(" ");
                    stats.put(remoteId, new RTCStats("remote-candidate", remoteId, candidateMembers(
                            part(parts, 4), parseInt(part(parts, 5)), part(parts, 7), part(parts, 2),
                            parseLong(part(parts, 3)), false)));
                    String pairId = "RTCIceCandidatePair_local_remote";
                    Map<String, Object> pair = new HashMap<>();
                    pair.put("localCandidateId", localId);
                    pair.put("remoteCandidateId", remoteId);
                    pair.put("state", iceConnectionState == IceConnectionState.CONNECTED ? "succeeded" : "in-progress");
                    pair.put("totalRoundTripTime", 0.0);
                    pair.put("currentRoundTripTime", 0.0);
                    stats.put(pairId, new RTCStats("candidate-pair", pairId, pair));
                    if (iceConnectionState == IceConnectionState.CONNECTED) {
                        transport.put("selectedCandidatePairId", pairId);
                    }
                }
                transport.put("dtlsState", iceConnectionState == IceConnectionState.CONNECTED ? "connected" : "new");
                stats.put("RTCTransport_0_1", new RTCStats("transport", "RTCTransport_0_1", transport));
                for (RtpTransceiver transceiver : mLines) {
                    String kind = transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO ? "audio" : "video";
                    if (transceiver.sender.track != null) {
                        String id = "RTCOutboundRTP" + kind + "Stream_" + transceiver.sender.ssrc;
                        Map<String, Object> members = rtpMembers(kind, transceiver.sender.ssrc, transceiver.mid);
                        members.put("bytesSent", 0L);
                        members.put("packetsSent", 0L);
                        stats.put(id, new RTCStats("outbound-rtp", id, members));
                    }
                    if (transceiver.receiving) {
                        String id = "RTCInboundRTP" + kind + "Stream_" + transceiver.receiver.ssrc;
                        Map<String, Object> members = rtpMembers(kind, transceiver.receiver.ssrc, transceiver.mid);
                        members.put("bytesReceived", 0L);
                        members.put("packetsReceived", 0L);
                        stats.put(id, new RTCStats("inbound-rtp", id, members));
                    }
                }
            }
            callback.onStatsDelivered(new RTCStatsReport(Collections.unmodifiableMap(stats)));
        });
    }

    /** Older statistics format: one "ssrc" entry per sending or receiving m-line. */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        // Returns true before any work is done and reports only ssrc entries whose byte counts are
        // always "0".
        PeerConnectionFactory.signalingThread.execute(() -> {
            List<StatsReport> reports = new ArrayList<>();
            double now = System.currentTimeMillis();
            synchronized (this) {
                for (RtpTransceiver transceiver : mLines) {
                    String kind = transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO ? "audio" : "video";
                    if (transceiver.sender.track != null && (track == null || track == transceiver.sender.track)) {
                        reports.add(new StatsReport("ssrc_" + transceiver.sender.ssrc + "_send", "ssrc", now,
                                new StatsReport.Value[]{
                                        new StatsReport.Value("ssrc", String.valueOf(transceiver.sender.ssrc)),
                                        new StatsReport.Value("mediaType", kind),
                                        new StatsReport.Value("googTrackId", transceiver.sender.track.id()),
                                        new StatsReport.Value("bytesSent", "0")}));
                    }
                    if (transceiver.receiving && (track == null || track == transceiver.receiver.track)) {
                        reports.add(new StatsReport("ssrc_" + transceiver.receiver.ssrc + "_recv", "ssrc", now,
                                new StatsReport.Value[]{
                                        new StatsReport.Value("ssrc", String.valueOf(transceiver.receiver.ssrc)),
                                        new StatsReport.Value("mediaType", kind),
                                        new StatsReport.Value("googTrackId", transceiver.receiver.track.id()),
                                        new StatsReport.Value("bytesReceived", "0")}));
                    }
                }
            }
            statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        });
        return true;
    }

    /**
     * Only marks the connection and transceivers closed and disposes the receiver tracks. No
     * observer callback is made, and local tracks, senders and the stored descriptions are left
     * untouched.
     */
    public void dispose() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            signalingState = SignalingState.CLOSED;
            iceConnectionState = IceConnectionState.CLOSED;
            for (RtpTransceiver transceiver : transceivers) {
                transceiver.stopped = true;
                transceiver.receiver.track.dispose();
            }
        }
    }

    // ---------------------------------------------------------------- internals

    private void setSignalingState(SignalingState state, List<Runnable> events) {
        if (signalingState != state) {
            signalingState = state;
            events.add(() -> observer.onSignalingChange(state));
        }
    }

    /** ICE "connects" once an exchange is complete and the other end's candidate is known. */
    private void checkConnected(List<Runnable> events) {
        // CHECKING and CONNECTED are reported back to back without any connectivity check; the ICE
        // state in this stub only ever becomes CONNECTED or CLOSED.
        if (signalingState != SignalingState.STABLE || localDescription == null || remoteDescription == null
                || remoteCandidates.isEmpty()) {
            return;
        }
        if (iceConnectionState == IceConnectionState.NEW || iceConnectionState == IceConnectionState.DISCONNECTED) {
            iceConnectionState = IceConnectionState.CONNECTED;
            events.add(() -> observer.onIceConnectionChange(IceConnectionState.CHECKING));
            events.add(() -> observer.onIceConnectionChange(IceConnectionState.CONNECTED));
        }
    }

    private void post(List<Runnable> events) {
        if (!events.isEmpty()) {
            PeerConnectionFactory.signalingThread.execute(() -> {
                for (Runnable event : events) {
                    event.run();
                }
            });
        }
    }

    private RtpTransceiver findByMid(String mid) {
        if (mid == null) {
            return null;
        }
        for (RtpTransceiver transceiver : transceivers) {
            if (mid.equals(transceiver.mid)) {
                return transceiver;
            }
        }
        return null;
    }

    /** A local transceiver of this kind that has not been put in any description yet. */
    private RtpTransceiver takeUnassociated(MediaStreamTrack.MediaType kind) {
        for (RtpTransceiver transceiver : transceivers) {
            if (!transceiver.stopped && transceiver.mid == null && transceiver.mediaType == kind) {
                return transceiver;
            }
        }
        return null;
    }

    private String nextMid() {
        for (int i = 0; ; i++) {
            if (findByMid(String.valueOf(i)) == null) {
                return String.valueOf(i);
            }
        }
    }

    /**
     * Every call bumps the o= session version, even for an offer that is never applied. The text
     * carries no a=fingerprint line, so no DTLS identity is described.
     */
    private String writeSdp(List<RtpTransceiver> lines, List<String> directions, String setup) {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n")
                .append("o=- ").append(sessionId).append(' ').append(sessionVersion++).append(" IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n");
        if (!lines.isEmpty()) {
            sdp.append("a=group:BUNDLE");
            for (RtpTransceiver transceiver : lines) {
                sdp.append(' ').append(transceiver.mid);
            }
            sdp.append("\r\n");
        }
        for (int i = 0; i < lines.size(); i++) {
            RtpTransceiver transceiver = lines.get(i);
            boolean audio = transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
            sdp.append(audio ? "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n" : "m=video 9 UDP/TLS/RTP/SAVPF 96 98\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=ice-ufrag:").append(iceUfrag).append("\r\n")
                    .append("a=ice-pwd:").append(icePwd).append("\r\n")
                    .append("a=setup:").append(setup).append("\r\n")
                    .append("a=mid:").append(transceiver.mid).append("\r\n")
                    .append("a=").append(directions.get(i)).append("\r\n");
            RtpSender sender = transceiver.sender;
            boolean sends = RtpTransceiver.RtpTransceiverDirection.fromSdp(directions.get(i)).sends();
            String streamId = sender.streamIds.isEmpty() ? "-" : sender.streamIds.get(0);
            if (sends && sender.track != null) {
                sdp.append("a=msid:").append(streamId).append(' ').append(sender.track.id()).append("\r\n");
            }
            sdp.append("a=rtcp-mux\r\n");
            if (audio) {
                sdp.append("a=rtpmap:111 opus/48000/2\r\n")
                        .append("a=fmtp:111 minptime=10;useinbandfec=1\r\n");
            } else {
                sdp.append("a=rtpmap:96 VP8/90000\r\n")
                        .append("a=rtpmap:98 VP9/90000\r\n");
            }
            if (sends && sender.track != null) {
                sdp.append("a=ssrc:").append(sender.ssrc).append(" cname:").append(sessionId).append("\r\n")
                        .append("a=ssrc:").append(sender.ssrc).append(" msid:").append(streamId).append(' ')
                        .append(sender.track.id()).append("\r\n");
            }
        }
        return sdp.toString();
    }

    /** One m-line of a parsed description. */
    private static class MediaSection {
        MediaStreamTrack.MediaType kind;
        String mid;
        RtpTransceiver.RtpTransceiverDirection direction = RtpTransceiver.RtpTransceiverDirection.SEND_RECV;
        long ssrc;
        final List<IceCandidate> candidates = new ArrayList<>();
    }

    /** Reads audio and video m-lines; other m-lines are skipped. */
    private static List<MediaSection> parseSdp(String sdp) {
        // A section's mid falls back to its m-line index ("0" for the first) when no a=mid line
        // follows. Only the first a=ssrc value of a section is kept.
        List<MediaSection> sections = new ArrayList<>();
        MediaSection current = null;
        boolean skip = false;
        int index = -1;
        for (String rawLine : sdp.split("\r?\n")) {
            String line = rawLine.trim();
            if (line.startsWith("m=")) {
                index++;
                skip = !(line.startsWith("m=audio") || line.startsWith("m=video"));
                current = skip ? null : new MediaSection();
                if (current != null) {
                    current.kind = line.startsWith("m=audio")
                            ? MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO : MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
                    current.mid = String.valueOf(index);
                    sections.add(current);
                }
                continue;
            }
            if (current == null || !line.startsWith("a=")) {
                continue;
            }
            String attribute = line.substring(2);
            RtpTransceiver.RtpTransceiverDirection direction = RtpTransceiver.RtpTransceiverDirection.fromSdp(attribute);
            if (direction != null) {
                current.direction = direction;
            } else if (attribute.startsWith("mid:")) {
                current.mid = attribute.substring(4);
            } else if (attribute.startsWith("ssrc:") && current.ssrc == 0) {
                current.ssrc = parseLong(attribute.substring(5).split(" ")[0]);
            } else if (attribute.startsWith("candidate:")) {
                current.candidates.add(new IceCandidate(current.mid, index, attribute));
            }
        }
        return sections;
    }

    private static Map<String, Object> candidateMembers(String ip, int port, String type, String protocol,
                                                        long priority, boolean local) {
        Map<String, Object> members = new HashMap<>();
        members.put("ip", ip);
        members.put("port", port);
        members.put("candidateType", type);
        members.put("protocol", protocol);
        members.put("priority", priority);
        if (local) {
            members.put("networkType", "wifi");
        }
        return members;
    }

    private static Map<String, Object> rtpMembers(String kind, long ssrc, String mid) {
        Map<String, Object> members = new HashMap<>();
        members.put("ssrc", ssrc);
        members.put("kind", kind);
        members.put("mediaType", kind);
        members.put("mid", mid);
        return members;
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index] : null;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    private static String randomToken(int length) {
        String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return token.toString();
    }
}
