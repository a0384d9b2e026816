/*
 * Entry point for raw signaling-server text. onMessage parses each message as JSON, drops messages
 * meant for another peer or room, looks up a BridgeProcessor by the message's "type" and runs it,
 * then lets that processor fire its bridge listener. Checking, parsing and processing happen while
 * holding the static SkylinkConnection.disconnectMsgLock, so they never overlap other code
 * synchronized on that lock. The MessageKey and MessageType enums hold the JSON field names and
 * the wire type strings, and each toString returns that string.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnectionService;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * Signaling message received from signaling server.
 *
 */
public class SignalingMessageReceiver implements MessageListener {

    private static final String LOG_TAG = "a.a.a.a.a.a.a2";

    public SignalingMessageQueue messageQueue;

    /**
     * Maps a message type string to its processor; a null result means the type is not handled.
     */
    public final MessageProcessorFactory processorRegistry;

    public SignalingMessageReceiver(SkylinkConnection connection, SkylinkConnectionService connectionService,
                                    MessageProcessorFactory processorRegistry) {
        this.processorRegistry = processorRegistry;
        this.connection = connection;
        this.connectionService = connectionService;
    }

    public enum MessageKey {
        TYPE("type"),
        SUB_TYPE("subType"),
        RID("rid"),
        TARGET("target");

        public String str;

        MessageKey(String str) {
            this.str = str;
        }

        @Override
        public String toString() {
            return str;
        }
    }

    public enum MessageType {
        IN_ROOM("inRoom"),
        REDIRECT("redirect"),
        ENTER("enter"),
        WELCOME("welcome"),
        BYE("bye"),
        INTRODUCE("introduce"),
        APPROACH("approach"),
        ANSWER("answer"),
        OFFER("offer"),
        CANDIDATE("candidate"),
        MESSAGE("message"),
        UPDATE_USER_EVENT("updateUserEvent"),
        ROOM_LOCK_EVENT("roomLockEvent"),
        RECORDING_EVENT("recordingEvent"),
        GROUP("group"),
        ANSWER_ACK("answerAck"),
        MEDIA_INFO("mediaInfo"),
        MEDIA_INFO_EVENT("mediaInfoEvent"),
        STORED_MESSAGE_HISTORY("storedMessages");

        public String str;

        MessageType(String str) {
            this.str = str;
        }

        @Override
        public String toString() {
            return this.str;
        }
    }

    public final SkylinkConnection connection;
    public SkylinkConnectionService connectionService;

    /**
     * A null connection throws NullPointerException before any locking or parsing. Exceptions
     * other than JSONException, and other than a NullPointerException inside the processing step,
     * propagate to the caller.
     */
    @Override
    public void onMessage(String data) {
        if (connection == null) {
            throw new NullPointerException();
        }

        NamedValue lock = SkylinkConnection.disconnectMsgLock;
        Utils.lockWaiting(lock);
        synchronized (lock) {
            Utils.lockAcquired(lock);

            // Messages arriving once the connection is unavailable are dropped without any log
            // line. The same check is repeated just before processing.
            if (connection.isUnavailable()) {
                return;
            }

            Logger.debug(LOG_TAG, "[SMPS][Sig][Message][Recv] raw data: " + data);
            try {
                JSONObject jsonData = new JSONObject(data);
                // getString throws JSONException when "type" is missing, so such messages end in
                // the ERROR:33 branch. target and rid are optional and default to null.
                String type = jsonData.getString(MessageKey.TYPE.toString());
                Object target = Utils.jsonGetObject(jsonData, MessageKey.TARGET.toString(), null);
                String rid = Utils.jsonGetString(jsonData, MessageKey.RID.toString(), null);
                // The filter below accepts a message when target is absent, JSON null or empty,
                // when our peer id is still null, when target equals our id, or when type is
                // approach in any letter case. For example, target peerB, our id peerA and type
                // offer is dropped as ERROR:28, but type APPROACH with the same ids passes.
                String myPeerId = this.connection.getLocalPeerId();
                // Ignore messages targeted at another peer, except "approach".
                if (target == null ||
                        target == JSONObject.NULL || target.equals("") ||
                        myPeerId == null ||
                        target.equals(myPeerId) ||
                        MessageType.APPROACH.toString().equalsIgnoreCase(type) // Supports "approach"
                ) {
                    if (type.equalsIgnoreCase(MessageType.STORED_MESSAGE_HISTORY.toString())) {
                        String storedMessagesInfo = "onMessage from Sig: " + jsonData.toString();
                    }
                } else { // Ignore if not for me
                    String errorMessage = "[ERROR:28]Ignoring the message: \"" + data + "\".\n" +
                            "Due to target mismatch." +
                            "\"target\": " + target + ". Our PeerId:" + myPeerId + ". \"type\": " + type;
                    Logger.warn(LOG_TAG, "[ERROR:28]");
                    Logger.debug(LOG_TAG, errorMessage);
                    return;
                }

                // Still have to check rid.
                if (rid != null && !rid.equals(this.connectionService.getRoomKey())) {
                    // This branch is reached only when a rid is present and differs from
                    // connectionService.getRoomKey(); a message without rid is never rejected for
                    // its room.
                    String errorMessage = "[ERROR:28]Ignoring the message: \"" + data + "\".\n" +
                            "Due to roomId mismatch." +
                            "\"rid\": " + rid + ". \"type\": " + type;
                    Logger.warn(LOG_TAG, "[ERROR:28]");
                    Logger.debug(LOG_TAG, errorMessage);
                    return;
                }

                // Process message from sub-class.
                BridgeProcessor processor =
                        this.processorRegistry.getMessageProcessor(type);
                // Unknown types are logged as ERROR:29 and dropped before the connection is handed
                // to any processor.
                if (processor == null) {
                    String errorMessage = "[ERROR:29] Ignoring some unknown message type from the Server!\n" +
                            "Ignoring the message: \"" + data + "\".\n" +
                            "Due to unknown signaling message \"type\": " + type + ", " +
                            "target\": " + target + ".";

                    Logger.error(LOG_TAG,
                            "[ERROR:29] Ignoring some unknown message type from the Server!");
                    Logger.debug(LOG_TAG, errorMessage);
                    return;
                }

                // Make sure connection has not yet stopped
                // before passing call to processor
                if (connection.isUnavailable()) {
                    return;
                }

                // The connection is given to the processor on every message, before process runs.
                processor.setSkylinkConnection(connection);

                Logger.verbose(LOG_TAG, "Processing message type " + type + " with " +
                        processor.getClass().getName());
                // A NullPointerException from process or from the context callback drops the
                // message as ERROR:46, and triggerBridgeListener is then not called. One example
                // is ListMessageProcessor with no bridge set.
                try {
                    processor.process(jsonData);

                    // The context hears about the message only after its processor has finished
                    // without error.
                    connection.skylinkContext.onReceiveMessageFromSigServer(jsonData);

                } catch (NullPointerException e) {
                    String errorMessage = "[ERROR:46] Ignoring some message type " +
                            "\"" + type + "\" from the Server!";
                    String errorDetails = errorMessage + " Ignoring the message: \"" + data + "\". " +
                            "Due to NullPointerException: \"" + e.getMessage() + "\".";

                    Logger.error(LOG_TAG, errorMessage);
                    Logger.debug(LOG_TAG, errorDetails);
                    return;
                }

                Logger.debug(LOG_TAG, "[SMPS][Sig][Message][Recv] Processed message type " + type +
                        " with " + processor.getClass().getName());
                // The listener is triggered last, only after both process and the context callback
                // succeed.
                processor.triggerBridgeListener();

                Logger.debug(LOG_TAG, "[SMPS][Sig][Message][Recv] Triggered SkylinkBridgeSm to inform " +
                        "listener that information of " + type + " message can now be processed.");

            } catch (JSONException e) {
                // Malformed JSON or a missing type ends here: the message is logged as ERROR:33
                // and dropped, and no processor runs.
                String errorMessage = "[ERROR:33] Unable to read some message from the Server!\n" +
                        "Details: " + "SIG_MSG_UNABLE_TO_READ_JSON.\n" +
                        "Message: " + data + "\n" +
                        "Exception: " + e.getMessage();

                Logger.error(LOG_TAG, "[ERROR:33] Unable to read some message from the Server!");
                Logger.debug(LOG_TAG, errorMessage);
            }
        }

        Utils.lockReleased(lock);
    }

}
