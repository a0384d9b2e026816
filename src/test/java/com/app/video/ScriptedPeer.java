/*
 * Plays a remote participant in a video room, so a test can put other people in the room with the
 * app's own call screen. join() fetches the room's parameters over HTTP, keeps the room key and
 * opens a socket.io connection to the signaling server; every incoming message then goes to
 * receive(), which records peers, answers offers through a chain of WebRTC callbacks and applies
 * ICE candidates. The maps and sets are written on socket and WebRTC callback threads and read by
 * the test thread, which is why they are concurrent and sid and rid are volatile. Call join()
 * before leave(), because leave() uses the socket that join() sets.
 */
package com.app.video;

import com.obvavo.retrofitwrapper.WebRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.socket.client.IO;
import io.socket.client.Socket;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;
import sg.com.norreto.skylink.sdk.sampleapp.setting.Config;

/**
 * The other side of a call in the tests (the app runs one call client a process): a second client
 * of the app server and signaling stand-ins that speaks the room's messages (joinRoom, enter,
 * welcome, answer, candidate) with a camera and a microphone track of the org.webrtc stand-in. Its
 * weight is the lowest, so the app's side always makes the offer. It records whom it met, whose
 * video reached it and who left.
 */
class ScriptedPeer {

    /**
     * Sent as this peer's userData and used in its track and stream ids.
     */
    final String name;
    /** Peer id to the name in its user data, for each peer whose enter or welcome arrived. */
    final Map<String, String> joined = new ConcurrentHashMap<>();
    /** Peer ids whose video track arrived. */
    final Set<String> videoFrom = ConcurrentHashMap.newKeySet();
    /** Peer ids that said bye. */
    final Set<String> left = ConcurrentHashMap.newKeySet();
    /** The latest state each kind of the others' media was said to be in (mediaInfoEvent), e.g. audioMic to muted. */
    final Map<String, String> mediaStates = new ConcurrentHashMap<>();

    /**
     * One factory per peer; it builds every connection and media track this peer creates.
     */
    private final PeerConnectionFactory factory;
    /**
     * One connection per remote peer id, created when that peer's offer arrives and removed on its
     * bye.
     */
    private final Map<String, PeerConnection> connections = new ConcurrentHashMap<>();
    /**
     * Remote peers this side has already welcomed, so a welcome that answers our own welcome is
     * not answered again, which would otherwise loop.
     */
    private final Set<String> welcomed = ConcurrentHashMap.newKeySet();
    private Socket socket;
    /**
     * sid is our own peer id, set once inRoom arrives; rid is the room key that every outgoing
     * message carries.
     */
    private volatile String sid, rid;

    ScriptedPeer(String name) {
        this.name = name;
        // WebRTC needs initializing with a context before a factory can be built; here the context
        // is the Robolectric application.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions
                .builder(RuntimeEnvironment.getApplication()).createInitializationOptions());
        factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
    }

    /** Gets the room's parameters from the app server, as the SDK does, and joins it. */
    ScriptedPeer join(String room) throws Exception {
        // The room name, app key and secret and the current time go into the connection string;
        // the reply is read as JSON below.
        String url = WebRequest.resolveHost("https://api.rtc-platform.example/api/"
                + Utils.getSkylinkConnectionString(room, Config.APP_KEY, Config.APP_SECRET, new Date(), 24, 0) + "&t=json");
        JSONObject params;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The whole reply body is read as UTF-8 and the stream is closed afterwards.
        try (InputStream in = connection.getInputStream()) {
            params = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        rid = params.getString("roomKey");
        IO.Options options = new IO.Options();
        // forceNew gives each ScriptedPeer its own connection instead of sharing one with another
        // peer in the same test; without reconnection a leave() or a drop stays final.
        options.forceNew = true;
        options.reconnection = false;
        options.transports = new String[]{"websocket"};
        String scheme = url.substring(0, url.indexOf("://") + 3);
        socket = IO.socket(scheme + params.getString("signalingServer") + ":" + params.getJSONArray("ports").getInt(0), options);
        // joinRoom goes out as soon as the socket connects, before any sid exists, so it carries
        // no mid.
        socket.on(Socket.EVENT_CONNECT, args -> send(message("joinRoom", null)));
        // Every signaling message arrives as a JSON string on the socket's thread.
        socket.on(Socket.EVENT_MESSAGE, args -> receive(args[0].toString()));
        socket.connect();
        return this;
    }

    boolean inRoom() {
        return sid != null;
    }

    /** Leaves the room by closing the socket, as a phone that hangs up or drops does. */
    void leave() {
        socket.disconnect();
        for (PeerConnection connection : connections.values()) {
            connection.dispose();
        }
    }

    private void receive(String raw) {
        try {
            JSONObject in = new JSONObject(raw);
            String target = in.optString("target", "");
            // A message addressed to another peer is skipped; untargeted messages are handled by
            // everyone.
            if (!target.isEmpty() && !target.equals(sid)) {
                return;
            }
            String type = in.getString("type"), mid = in.optString("mid");
            switch (type) {
                case "group":
                    // A group bundles several messages as strings, and each is handled as if it
                    // had arrived alone.
                    JSONArray lists = in.getJSONArray("lists");
                    for (int i = 0; i < lists.length(); i++) {
                        receive(lists.getString(i));
                    }
                    break;
                case "inRoom":
                    // The server's inRoom reply gives our id; only then is enter sent, so it
                    // carries our mid.
                    sid = in.getString("sid");
                    send(withPeerInfo(message("enter", null)));
                    break;
                case "enter":
                    // A newcomer entered after us: record its name, mark it welcomed and send it a
                    // welcome.
                    joined.put(mid, userData(in));
                    welcomed.add(mid);
                    send(withPeerInfo(message("welcome", mid)));
                    break;
                case "welcome":
                    joined.put(mid, userData(in));
                    // add() returns false for a peer already welcomed, so a welcome that answers
                    // ours is not echoed back.
                    if (welcomed.add(mid)) {
                        send(withPeerInfo(message("welcome", mid)));  // our weight is lower: the other side offers
                    }
                    break;
                case "offer":
                    answer(mid, in.getString("sdp"));
                    break;
                case "candidate":
                    PeerConnection connection = connections.get(mid);
                    // A candidate is applied only once that peer's offer has created a connection.
                    if (connection != null) {
                        connection.addIceCandidate(new IceCandidate(in.getString("id"), in.getInt("label"), in.getString("candidate")));
                    }
                    break;
                case "mediaInfoEvent":
                    // States are keyed by media type alone, so with several other peers the latest
                    // event of a type wins.
                    mediaStates.put(in.getString("mediaType"), in.getString("mediaState"));
                    break;
                case "bye":
                    // A bye is recorded even from a peer that never sent an offer.
                    left.add(mid);
                    PeerConnection gone = connections.remove(mid);
                    if (gone != null) {
                        gone.dispose();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // A malformed message fails on the socket thread, carrying the raw text.
            throw new IllegalStateException(raw, e);
        }
    }

    /** Takes the offer with our microphone and camera and sends the answer with their media info. */
    private void answer(String peerId, String sdp) {
        // The connection is built with an empty ICE server list, and its Observer is tied to this
        // remote peer.
        PeerConnection connection = factory.createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()),
                new Observer(peerId));
        // The connection is stored before negotiation starts, so candidates from this peer that
        // arrive meanwhile can find it.
        connections.put(peerId, connection);
        // Track ids follow the name, e.g. "mic-Lee Liaison" and "camera-Lee Liaison", and both
        // tracks share the stream "stream-Lee Liaison".
        connection.addTrack(factory.createAudioTrack("mic-" + name, factory.createAudioSource(new MediaConstraints())),
                Collections.singletonList("stream-" + name));
        connection.addTrack(factory.createVideoTrack("camera-" + name, factory.createVideoSource(false)),
                Collections.singletonList("stream-" + name));
        // Each step starts in the previous step's success callback: set the remote offer, create
        // the answer, set it locally, then send it. A failure at any step throws from Sdp.
        connection.setRemoteDescription(new Sdp() {
            @Override
            public void onSetSuccess() {
                connection.createAnswer(new Sdp() {
                    @Override
                    public void onCreateSuccess(SessionDescription answer) {
                        connection.setLocalDescription(new Sdp() {
                            @Override
                            public void onSetSuccess() {
                                sendAnswer(peerId, connection, answer);
                            }
                        }, answer);
                    }
                }, new MediaConstraints());
            }
        }, new SessionDescription(SessionDescription.Type.OFFER, sdp));
    }

    private void sendAnswer(String peerId, PeerConnection connection, SessionDescription answer) {
        try {
            JSONObject out = message("answer", peerId);
            out.put("sdp", answer.description);
            JSONArray mediaInfoList = new JSONArray();
            // One entry per transceiver that sends a track: audio is reported as audioMic and
            // anything else as videoCamera, all "active"; a transceiver with no sender track is
            // left out.
            for (RtpTransceiver transceiver : connection.getTransceivers()) {
                MediaStreamTrack track = transceiver.getSender().track();
                if (track == null) {
                    continue;
                }
                boolean audio = transceiver.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
                mediaInfoList.put(new JSONObject().put("mediaId", track.id())
                        .put("mediaType", audio ? "audioMic" : "videoCamera").put("mediaState", "active")
                        .put("transceiverMid", transceiver.getMid()).put("mediaMetaData", ""));
            }
            out.put("mediaInfoList", mediaInfoList);
            send(out);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds the envelope every outgoing message uses: the type and the room key always, our mid
     * once sid is known, and a target only for messages addressed to one peer.
     */
    private JSONObject message(String type, String target) {
        try {
            JSONObject out = new JSONObject().put("type", type).put("rid", rid);
            if (sid != null) {
                out.put("mid", sid);
            }
            if (target != null) {
                out.put("target", target);
            }
            return out;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Our settings and user info, as enter and welcome carry them. */
    private JSONObject withPeerInfo(JSONObject out) {
        try {
            // The other side reads userData as this peer's name, which the tests then see in
            // status texts and in their own joined maps.
            return out.put("weight", 1).put("receiveOnly", false).put("enableDataChannel", false)
                    .put("enableIceRestart", false).put("enableIceTrickle", true).put("agent", "Android")
                    .put("version", SkylinkConnection.getSkylinkVersion())
                    .put("userInfo", new JSONObject()
                            .put("settings", new JSONObject().put("audio", new JSONObject().put("stereo", false))
                                    .put("video", new JSONObject()))
                            .put("mediaStatus", new JSONObject().put("audioMuted", false).put("videoMuted", false))
                            .put("userData", name));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String userData(JSONObject in) {
        JSONObject userInfo = in.optJSONObject("userInfo");
        // A message without userInfo, or with userInfo but no userData, yields "".
        return userInfo == null ? "" : userInfo.optString("userData");
    }

    private void send(JSONObject out) {
        // socket.send emits the "message" event, the same event that join() listens on for
        // incoming traffic.
        socket.send(out.toString());
    }

    /** Candidates go to the peer; a video track from it is its video arriving. */
    private class Observer implements PeerConnection.Observer {
        private final String peerId;

        Observer(String peerId) {
            this.peerId = peerId;
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            try {
                // Keys id, label and candidate match what the candidate case in receive() reads on
                // the other end.
                send(message("candidate", peerId).put("id", candidate.sdpMid).put("label", candidate.sdpMLineIndex)
                        .put("candidate", candidate.sdp));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onTrack(RtpTransceiver transceiver) {
            // Only a video track counts as the peer's video arriving; audio tracks are ignored.
            if (transceiver.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
                videoFrom.add(peerId);
            }
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        }
    }

    /** An SdpObserver whose failures fail the test. */
    private abstract static class Sdp implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            // Throwing makes a failed create or set surface as an exception on the WebRTC callback
            // thread.
            throw new IllegalStateException(error);
        }

        @Override
        public void onSetFailure(String error) {
            throw new IllegalStateException(error);
        }
    }
}
