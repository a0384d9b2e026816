/*
 * Declares the callbacks through which connection, handshake, ICE, media, messaging and peer
 * events are reported. Most of them, 24 of the 40, carry a mid string. Implementations must
 * provide every method, because none has a default body.
 */
package app.signaling;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.SkylinkCallback;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkEvent;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;
import sg.com.norreto.skylink.sdk.rtc.UserInfo;

public interface SkylinkEventListener
{
    /**
     * The app server and signaling server connect callbacks each pass a success flag and a room
     * string.
     */
    void onAppServerConnect(boolean success, String room);
    void onAppServerGoingToConnect();
    void onConnectionEnded(SkylinkEvent reason, String message);
    void onHandshakeGotEnterWelcome(String mid);
    void onHandshakeStable(String mid, boolean isOffer, boolean ignoreMissingMid);
    /**
     * The three candidate callbacks each pass the mid together with the IceCandidate concerned.
     */
    void onIceCandidateProcessing(String mid, IceCandidate last);
    void onIceCandidateProcessingFailure(String mid, IceCandidate last);
    void onIceCandidateProcessingSuccess(String mid, IceCandidate last);
    /**
     * Each ICE connection and gathering state has its own method, and each of these takes only the
     * mid.
     */
    void onIceConnectionChecking(String mid);
    void onIceConnectionClose(String mid);
    void onIceConnectionCompleted(String mid);
    void onIceConnectionConnected(String mid);
    void onIceConnectionDisconnected(String mid);
    void onIceConnectionFailed(String mid);
    void onIceConnectionNew(String mid);
    void onIceGatheringComplete(String mid);
    void onIceGatheringGathering(String mid);
    void onIceGatheringNew(String mid);
    void onInRoomChanged(boolean in);
    void onLocalAudioSet(SkylinkMedia media);
    void onLocalVideoSet(SkylinkMedia media);
    void onMediaStateChanged(String mid, SkylinkMedia media);
    void onOpenDataConnection(String mid);
    /**
     * P2P and server messages share one shape: the message object, a privacy flag, a nullable Long
     * timestamp and a mid.
     */
    void onP2PMessageObtained(Object message, boolean isPrivate, Long timestamp, String mid);
    void onPeerConnectionConnected(Peer peer);
    void onPeerConnectionDisconnected(String mid, UserInfo peer, boolean removal);
    void onPeerLeft(String mid, SkylinkInfo type, UserInfo peer);
    void onReceiveMessageFromAppServer(JSONObject message);
    void onSendMessageToSigServer(JSONObject message);
    void onServerMessageObtained(Object message, boolean isPrivate, Long timestamp, String mid);
    /**
     * The remote description arrives as a string together with an offer flag, a nullable timestamp
     * and the room.
     */
    void onSetRemoteOfferAnswer(String mid, String message, boolean isOffer, Long timestamp, String room);
    void onSigServerConnect(boolean success, String room);
    void onSigServerError(SkylinkError reason, String message, String peer);
    void onSigServerReConnect(String reason);
    void onSigServerReConnectAttempt();
    void onSigServerReConnectError();
    void onSigServerReConnectFail();
    void onSkylinkMediaAddedToPeer(SkylinkMedia media, String mid, boolean remote);
    /**
     * Stored messages arrive as one JSONArray, with any errors grouped into JSONArrays keyed by
     * SkylinkError, alongside the callback to complete.
     */
    void onStoredMessageObtained(JSONArray messages, Map<SkylinkError, JSONArray> errors, SkylinkCallback.StoredMessages callback);
    void onUserDataUpdated(String mid, Object data);
}
