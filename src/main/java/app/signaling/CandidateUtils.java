/*
 * Builds the JSON signaling messages this client sends and passes them to
 * SkylinkConnectionService.sendSignalingMessage; it also maps server redirects to errors and
 * reports room lock changes. Most senders start from newMessage and then add their own keys. They
 * handle a missing connection or a JSON failure in three ways: sendMessage and the recording
 * requests return false, sendServerMessage reports to its callback, and sendMediaState and
 * updateCandidateState throw SkylinkException. The remaining senders only log. All members are
 * static, and the class keeps no state of its own.
 */
package app.signaling;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

import sg.com.norreto.skylink.sdk.listener.LifeCycleListener;
import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.SkylinkCallback;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnectionService;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkException;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * Builds and sends the signaling messages this client originates. Every message carries "type",
 * "mid" (our peer id) and "rid" (the room key); a message for one peer also carries "target".
 * The processors in this package read the same keys on the receiving side.
 */
public class CandidateUtils {

    private static final String TAG = "a.a.a.a.a.a.s3";

    /**
     * A message with type, our peer id and the room key.
     */
    private static JSONObject newMessage(String type, SkylinkConnectionService service) throws JSONException {
        // "mid" and "rid" are read from the service at build time, so a message built before our
        // peer id is known carries whatever selfPeerId holds at that moment.
        JSONObject message = new JSONObject();
        message.put("type", type);
        message.put("mid", service.selfPeerId);
        message.put("rid", service.getRoomKey());
        return message;
    }

    /**
     * False when there is no signaling connection to send on.
     */
    private static boolean canSend(SkylinkConnectionService service) {
        // Checks in order: no service, no signaling client, or a client that reports it is not
        // connected.
        return service != null && service.signalingClient != null && service.signalingClient.isConnected();
    }

    /**
     * Asks the signaling server to put us in the room; it answers with "inRoom".
     */
    public static void sendJoinRoom(SkylinkConnectionService service) {
        try {
            // joinRoom is built by hand rather than through newMessage, so it carries no "mid".
            JSONObject message = new JSONObject();
            message.put("type", "joinRoom");
            message.put("rid", service.getRoomKey());
            RoomParameters parameters = service.roomParameters;
            // With no room parameters the value is null, and org.json's put removes a key given a
            // null value, so "uid" is then left out.
            message.put("uid", parameters == null ? null : parameters.userName);
            message.put("agent", "Android");
            message.put("version", SkylinkConnection.getSkylinkVersion());
            message.put("SMProtocolVersion", SkylinkConnectionService.SmProtocolVersion.getLatestVersion());
            message.put("DTProtocolVersion", SkylinkConnectionService.DtProtocolVersion.getLatestVersion());
            service.sendSignalingMessage(message);
        } catch (JSONException e) {
            Logger.error(TAG, "[sendJoinRoom] Unable to form joinRoom: " + e.getMessage());
        }
    }

    /**
     * "enter" (to everyone, target null), "welcome" or "approach" (to one peer). Enter and welcome
     * carry our peer settings and user info. Returns false when nothing could be sent.
     */
    public static boolean sendMessage(String target, SkylinkConnection connection,
                                      SignalingMessageReceiver.MessageType type) {
        SkylinkConnectionService service = connection.connectionService;
        // Nothing is built when there is no connection, and the caller gets false.
        if (!canSend(service)) {
            Logger.debug(TAG, "[sendMessage] Not sending \"" + type + "\" as there is no signaling connection.");
            return false;
        }
        try {
            JSONObject message = newMessage(type.str, service);
            // A null target leaves "target" out, which is how "enter" reaches the whole room.
            if (target != null) {
                message.put("target", target);
            }
            Peer self = connection.peerService.getSelfPeer();
            // An approach carries only type, mid, rid and target; enter and welcome also carry our
            // peer settings and user info.
            if (self != null && type != SignalingMessageReceiver.MessageType.APPROACH) {
                self.setPeerInfo(message, false, null);
                self.putUserInfo(message, false);
            }
            service.sendSignalingMessage(message);
            return true;
        } catch (JSONException e) {
            Logger.error(TAG, "[sendMessage] Unable to form \"" + type + "\": " + e.getMessage());
            return false;
        }
    }

    /**
     * An "offer" or "answer" to the target. It lists our media (mediaInfoList) so the other end
     * can match them to the SDP's transceivers; an offer also carries our weight and connection
     * settings, and doIceRestart.
     */
    public static JSONObject buildOfferAnswer(Map<String, SkylinkMedia> mediaMap, String sdp, Peer self,
                                              String target, String roomKey, String type, boolean isOffer,
                                              ChannelHandle peerInfo, boolean iceRestart) throws SkylinkException {
        // Fails before any JSON is built, so the caller gets an exception rather than a message
        // without "mid".
        if (self == null) {
            throw new SkylinkException("[buildOfferAnswer] Unable to form " + type + " for Peer " + target
                    + " as the self Peer does not exist.");
        }
        try {
            JSONObject message = new JSONObject();
            message.put("type", type);
            message.put("mid", self.peerId);
            message.put("rid", roomKey);
            message.put("target", target);
            message.put("sdp", sdp);
            // Only an offer carries our peer settings, with iceRestart passed through; an answer
            // has just the SDP and the media list.
            if (isOffer) {
                self.setPeerInfo(message, true, iceRestart);
            }
            JSONArray mediaInfoList = new JSONArray();
            // A null map still writes an empty "mediaInfoList", so the key is always present.
            if (mediaMap != null) {
                for (SkylinkMedia media : mediaMap.values()) {
                    mediaInfoList.put(mediaInfo(media));
                }
            }
            message.put("mediaInfoList", mediaInfoList);
            return message;
        } catch (JSONException e) {
            throw new SkylinkException("[buildOfferAnswer] Unable to form " + type + " for Peer " + target + ": "
                    + e.getMessage());
        }
    }

    /**
     * Builds one mediaInfoList entry for a media, with its id, type and state as text, and
     * transceiverMid taken from media.mid.
     */
    private static JSONObject mediaInfo(SkylinkMedia media) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("mediaId", media.getMediaId());
        info.put("mediaType", Utils.getMediaTypeString(media.getMediaType()));
        info.put("mediaState", Utils.getMediaStateString(media.getMediaState()));
        info.put("transceiverMid", media.mid);
        // Null metadata is written as "" because put with null would drop the key.
        info.put("mediaMetaData", media.getMediaMetadata() == null ? "" : media.getMediaMetadata());
        return info;
    }

    /**
     * Tells the peer whether we could set its answer ("answerAck").
     */
    public static void updateCandidateState(String peerId, boolean success, SkylinkConnectionService service)
            throws SkylinkException {
        // Throws instead of logging, so the caller learns the answerAck was not sent.
        if (service == null) {
            throw new SkylinkException("[updateCandidateState] No connection service to send answerAck to " + peerId + ".");
        }
        try {
            JSONObject message = newMessage(SignalingMessageReceiver.MessageType.ANSWER_ACK.str, service);
            message.put("target", peerId);
            // "sid" repeats our own peer id next to "mid".
            message.put("sid", service.selfPeerId);
            message.put("success", success);
            service.sendSignalingMessage(message);
        } catch (JSONException e) {
            throw new SkylinkException("[updateCandidateState] Unable to form answerAck for Peer " + peerId + ": "
                    + e.getMessage());
        }
    }

    /**
     * One of our ICE candidates, for the peer ("id" is the sdpMid, "label" the m-line index).
     */
    public static void sendCandidate(String peerId, IceCandidate candidate, SkylinkConnectionService service) {
        try {
            JSONObject message = newMessage(SignalingMessageReceiver.MessageType.CANDIDATE.str, service);
            message.put("target", peerId);
            // "id" takes the sdpMid and "label" the m-line index, which is how the receiving side
            // rebuilds the IceCandidate.
            message.put("id", candidate.sdpMid);
            message.put("label", candidate.sdpMLineIndex);
            message.put("candidate", candidate.sdp);
            service.sendSignalingMessage(message);
        } catch (JSONException e) {
            Logger.error(TAG, "[sendCandidate] Unable to form candidate for Peer " + peerId + ": " + e.getMessage());
        }
    }

    /**
     * A text message relayed by the server, to one peer (target) or to the room (target null).
     */
    public static void sendServerMessage(String target, String data, String secretId, boolean persist,
                                         SkylinkCallback callback, SkylinkConnectionService service) {
        // With no connection the callback gets SERVER_COMMUNICATION_SEND_FAILED and nothing is
        // built.
        if (!canSend(service)) {
            reportError(callback, "[sendServerMessage] Unable to send the message as there is no signaling connection.",
                    SkylinkError.SERVER_COMMUNICATION_SEND_FAILED);
            return;
        }
        try {
            JSONObject message = newMessage(SignalingMessageReceiver.MessageType.MESSAGE.str, service);
            // A null target and an empty target both address the whole room.
            if (target != null && !target.isEmpty()) {
                message.put("target", target);
            }
            message.put("data", data);
            if (secretId != null) {
                message.put("secretId", secretId);
            }
            message.put("isPersistent", persist);
            // The timestamp is taken when the message is built, and a new "msgId" is generated for
            // each call, so sending the same text twice gives two different ids.
            message.put("timeStamp", Utils.getMillisecondsTimeStamp(new java.util.Date()));
            message.put("msgId", Utils.generateId("Msg"));
            service.sendSignalingMessage(message);
        } catch (JSONException e) {
            // A JSON failure reaches the callback as MESSAGE_FORMAT_FAILED.
            reportError(callback, "[sendServerMessage] Unable to form the message: " + e.getMessage(),
                    SkylinkError.MESSAGE_FORMAT_FAILED);
        }
    }

    /**
     * Asks the server for the room's stored messages; it answers with "storedMessages".
     */
    public static void sendMessageHistory(SkylinkConnectionService service) {
        try {
            service.sendSignalingMessage(newMessage("getStoredMessages", service));
        } catch (JSONException e) {
            Logger.error(TAG, "[sendMessageHistory] Unable to form the request: " + e.getMessage());
        }
    }

    /**
     * Sends our lock or unlock request for the room as a "roomLockEvent".
     */
    public static void sendRoomLock(SkylinkConnectionService service, boolean lock) {
        try {
            JSONObject message = newMessage(SignalingMessageReceiver.MessageType.ROOM_LOCK_EVENT.str, service);
            message.put("lock", lock);
            service.sendSignalingMessage(message);
        } catch (JSONException e) {
            Logger.error(TAG, "[sendRoomLock] Unable to form roomLockEvent: " + e.getMessage());
        }
    }

    public static boolean sendStartRecording(SkylinkConnectionService service) {
        return sendRecording("startRecording", service);
    }

    public static boolean sendStopRecording(SkylinkConnectionService service) {
        return sendRecording("stopRecording", service);
    }

    /**
     * Recording requests go to the MCU.
     */
    private static boolean sendRecording(String type, SkylinkConnectionService service) {
        // Without a connection this returns false before any message is built.
        if (!canSend(service)) {
            return false;
        }
        try {
            JSONObject message = newMessage(type, service);
            // The request always goes to the peer id that PeerManager.getMcuPeerId returns.
            message.put("target", PeerManager.getMcuPeerId());
            service.sendSignalingMessage(message);
            return true;
        } catch (JSONException e) {
            Logger.error(TAG, "[" + type + "] Unable to form the request: " + e.getMessage());
            return false;
        }
    }

    /**
     * A change of one of our media ("mediaInfoEvent"), to one peer or to the room (target null).
     */
    public static void sendMediaState(String target, String mediaId, String mediaType, String mediaState,
                                      String transceiverMid, Object metadata, SkylinkConnectionService service)
            throws SkylinkException {
        // Throws rather than returning, so a caller updating several media stops at the first one.
        if (!canSend(service)) {
            throw new SkylinkException("[sendMediaState] Unable to send the state of media " + mediaId
                    + " as there is no signaling connection.");
        }
        try {
            JSONObject message = newMessage(SignalingMessageReceiver.MessageType.MEDIA_INFO_EVENT.str, service);
            if (target != null) {
                message.put("target", target);
            }
            message.put("mediaId", mediaId);
            message.put("mediaType", mediaType);
            message.put("mediaState", mediaState);
            message.put("transceiverMid", transceiverMid);
            // Null metadata is written as "" so that "mediaMetaData" is always present.
            message.put("mediaMetaData", metadata == null ? "" : metadata);
            service.sendSignalingMessage(message);
        } catch (JSONException e) {
            throw new SkylinkException("[sendMediaState] Unable to form mediaInfoEvent: " + e.getMessage());
        }
    }

    /**
     * Handles a "redirect" from the server. action "reject" means we must leave (true is
     * returned, the caller disconnects); any other action is a warning passed to the app.
     */
    public static boolean handleRedirect(String info, String action, String reason, SkylinkConnection connection)
            throws JSONException {
        // The error is chosen from the reason before the action is checked, so both the reject
        // path and the warning path carry it.
        SkylinkError error = redirectError(reason);
        JSONObject details = new JSONObject();
        details.put("info", info);
        details.put("action", action);
        details.put("reason", reason);
        String description = "[redirect] " + details.toString();
        // The comparison ignores case, so "Reject" also makes the caller disconnect and gets
        // notifyError; any other action, including null, gets notifyWarning.
        if ("reject".equalsIgnoreCase(action)) {
            Logger.error(TAG, description);
            connection.notifyError(error, description, TAG);
            return true;
        }
        Logger.warn(TAG, description);
        connection.notifyWarning(error, description, TAG);
        return false;
    }

    private static SkylinkError redirectError(String reason) {
        // A null reason becomes "", which no entry matches, so it maps to ROOM_REDIRECT_UNKNOWN.
        // Lower-casing with Locale.US lets "roomFull" match "roomfull" and give
        // ROOM_REDIRECT_FULL.
        String key = reason == null ? "" : reason.toLowerCase(Locale.US);
        Map<String, SkylinkError> errors = new HashMap<>();
        errors.put("fastmsg", SkylinkError.ROOM_REDIRECT_FAST_MSG);
        errors.put("locked", SkylinkError.ROOM_REDIRECT_LOCKED);
        errors.put("roomfull", SkylinkError.ROOM_REDIRECT_FULL);
        errors.put("duplicatedlogin", SkylinkError.ROOM_REDIRECT_DUPLICATED_LOGIN);
        errors.put("servererror", SkylinkError.ROOM_REDIRECT_SERVER_ERROR);
        errors.put("verification", SkylinkError.ROOM_REDIRECT_VERIFICATION);
        errors.put("expired", SkylinkError.ROOM_REDIRECT_EXPIRED);
        errors.put("roomclose", SkylinkError.ROOM_REDIRECT_CLOSE);
        errors.put("toclose", SkylinkError.ROOM_REDIRECT_CLOSE_SOON);
        errors.put("seatquota", SkylinkError.ROOM_REDIRECT_SEAT_QUOTA);
        SkylinkError error = errors.get(key);
        return error == null ? SkylinkError.ROOM_REDIRECT_UNKNOWN : error;
    }

    /**
     * Tells the app the room's lock state as the "roomLockEvent" from peerId gave it
     * (messageLock); localLocked is our own last request.
     */
    public static void notifyRoomLock(boolean localLocked, String peerId, boolean messageLock,
                                      LifeCycleListener listener) {
        // Only a mismatch between our last request and the event is logged; the listener is told
        // in both cases.
        if (localLocked != messageLock) {
            Logger.debug(TAG, "[notifyRoomLock] Room lock changed by Peer " + peerId + " to " + messageLock + ".");
        }
        if (listener != null) {
            // The listener gets the event's lock state, not localLocked, so a lock set by another
            // peer is reported as it now is.
            listener.onChangeRoomLockStatus(messageLock, peerId);
        }
    }

    /**
     * Always logs at debug level; a non-null callback also gets the error with the message under
     * "contextDescription".
     */
    private static void reportError(SkylinkCallback callback, String message, SkylinkError error) {
        Logger.debug(TAG, message);
        if (callback != null) {
            HashMap<String, Object> details = new HashMap<>();
            details.put("contextDescription", message);
            callback.onError(error, details);
        }
    }
}
