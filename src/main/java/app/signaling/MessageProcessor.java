/*
 * Turns chat payloads relayed by the server into listener events. Two factory methods adapt the
 * private processors into SkylinkBridge payload listeners. When a live message has a clientId, it
 * is decrypted with the secret stored under that id, then parsed and passed to
 * onServerMessageObtained; any failure is reported through the connection and the message is
 * dropped. A history payload is decrypted entry by entry: the results are rebuilt with timeStamp
 * and senderId, failures are grouped by error type, and both go to onStoredMessageObtained with
 * storedMessagesCallback. Keys come from the connection's encrypt-secrets map, not from the
 * secrets field.
 */
package app.signaling;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkCallback;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class MessageProcessor {

    /**
     * Tag's enclosing class is MessageProcessor, so logTag is that class's fully qualified name.
     */
    public static final String logTag = Tag.class.getEnclosingClass().getName();

    public SkylinkEventListener listener;
    /**
     * Passed along with every history result, and set back to null only on the empty-history path.
     */
    public SkylinkCallback.StoredMessages storedMessagesCallback;
    public boolean active;
    public Map<String, String> secrets = null;
    public String currentPeerId;
    public SkylinkConnection connection;
    /**
     * Whether the room keeps messages on the server, as the App Server reported.
     */
    public boolean persistentMessageEnabled;

    /**
     * The name of its enclosing class is used to tag log messages.
     */
    public static final class Tag {
    }

    /**
     * The PeerSessionHandler is stored in a SkylinkEventListener field, so it must be of that
     * type.
     */
    public MessageProcessor( SkylinkConnection connection, PeerSessionHandler listener ) {
        this.connection = connection;
        this.listener = listener;
    }


    private void  processServerMessage(SkylinkBridge data) {


        String msg = data.format;



        // A null or empty payload text is ignored without any error report.
        if (msg == null || msg.equals("")) {
            return;
        }

        String clientId = data.clientId;
        // A non-empty clientId marks the text as encrypted and names its key in the connection's
        // map; without a clientId the text is parsed as it is.
        if (clientId != null && ! clientId.equals("")) {

            // A missing or empty map and a missing or empty key both report
            // MESSAGE_DECRYPT_FAILED_SECRET_NO and drop the message.
            if (this.connection.getEncryptSecretsMap() == null || this.connection.getEncryptSecretsMap().size() == 0) {
                SkylinkError error = SkylinkError.MESSAGE_DECRYPT_FAILED_SECRET_NO;
                this.connection.notifyError( error, "Can not decrypt the message from server base on the available encryptedSecret map.", logTag);
                Logger.error(logTag, "Can not decrypt the message from server base on the available encryptedSecret map.");
                return;
            }

            String secretKey = this.connection.getEncryptSecretsMap().get(clientId);
            if (secretKey == null || secretKey.equals("")) {
                SkylinkError error = SkylinkError.MESSAGE_DECRYPT_FAILED_SECRET_NO;
                this.connection.notifyError( error, "Can not decrypt the message from server base on the available encryptedSecret map.", logTag);
                Logger.error(logTag, "Can not decrypt the message from server base on the available encryptedSecret map.");
                return;
            }

            String decryptedMessage = Utils.decryptAes256CryptoJs(msg, secretKey);
            // On failure the error is reported and the message is dropped.
            if (decryptedMessage == null || decryptedMessage.length() == 0) {
                // A key was found but produced no text, which is why this reports SECRET_INCORRECT
                // rather than SECRET_NO.
                SkylinkError e = SkylinkError.MESSAGE_DECRYPT_FAILED_SECRET_INCORRECT;
                this.connection.notifyError( e, "Can not decrypt the message from server base on the available encryptedSecret map.", logTag);
                Logger.error(logTag, "Can not decrypt the message from server base on the available encryptedSecret map.");
                return;
            } else {
                msg = decryptedMessage;
            }

        }
        // A null result from getMessageInFormat is reported as MESSAGE_FORMAT_FAILED, and the
        // listener is not called.
        Object messageObj = Utils.getMessageInFormat(msg);
        if (messageObj == null) {
            SkylinkError error = SkylinkError.MESSAGE_FORMAT_FAILED;
            this.connection.notifyError( error, "Can not extract the format of the server message.", logTag);
            Logger.error(logTag, "Can not extract the format of the server message.");
            return;
        }
        // userId "private" marks a message sent to us alone; any other value is public.
        listener.onServerMessageObtained(messageObj, "private".equals(data.userId), data.timeStamp, data.peerId);

    }

    /**
     * Keys are looked up by each entry's secretId, not by sender. For example, take three entries:
     * one has no secretId, one has a secretId missing from the map, and one decrypts to a JSON
     * object. The listener then gets an array holding that one object, and a map of SECRET_NO to
     * the first entry and SECRET_INCORRECT to the second.
     */
    private void processMessageHistory(SkylinkBridge data) {
        JSONArray messageArray = data.getMessageHistoryData();

        JSONArray formattedArray = new JSONArray();
        JSONObject formattedObj;
        // Both failure lists are put into the map up front and removed at the end if they stay
        // empty, so the listener sees only the error types that occurred.
        Map<SkylinkError, JSONArray> failedMessageArrayMap = new HashMap<>();
        // Save list of messages that have no encryptedSecret or encrypted with the wrong encryptedSecret.
        SkylinkError e1 = SkylinkError.MESSAGE_DECRYPT_FAILED_SECRET_NO;
        JSONArray failedMessageArray1 = new JSONArray();
        SkylinkError e2 = SkylinkError.MESSAGE_DECRYPT_FAILED_SECRET_INCORRECT;
        JSONArray failedMessageArray2 = new JSONArray();
        failedMessageArrayMap.put(e1, failedMessageArray1);
        failedMessageArrayMap.put(e2, failedMessageArray2);

        // An empty history still notifies the listener, with both arguments null, and then clears
        // the stored callback.
        if (messageArray == null || messageArray.length() == 0) {
            listener.onStoredMessageObtained(null, null, storedMessagesCallback);
            storedMessagesCallback = null;
            return;
        }

        for (int i = 0; i < messageArray.length(); i++) {
            JSONObject temp = null;
            String messageEncrypted;
            String encryptedSecret;
            String senderId;
            Long timeStamp;

            // Parse stored messages and save into variables.
            try {
                temp = (JSONObject) messageArray.get(i);
                if (temp == null) {
                    Logger.warn(logTag, "[SCS][Message][History][Lis] StoredMessages entry at " + i + " was null!");
                    continue;
                }
                messageEncrypted = Utils.jsonGetStringCorrect(temp, "data", null);
                encryptedSecret = Utils.jsonGetStringCorrect(temp, "secretId", null);
                senderId = Utils.jsonGetStringCorrect(temp, "mid", null);
                timeStamp = (Long)temp.get("timeStamp");

            } catch (JSONException e) {
                // An entry whose fields can't be read is logged and skipped, and it lands in
                // neither result list.
                Logger.warn(logTag, e.getLocalizedMessage());
                continue;
            }
            // An entry with no data is skipped and is not counted as a failure.
            if (messageEncrypted == null) {
                Logger.warn(logTag, "[SCS][Message][History][Lis] messageEncrypted at index(" + i + ") was null!");
                continue;
            }

            // Use the encryptedSecret set for this connection to decrypt the message held in this entry
            if (encryptedSecret == null || encryptedSecret.equals("")) {
                Logger.warn(logTag, "[SCS][Message][History][Lis] Failed to process message at index(" + i +
                        "). Error: " + e1.getDescription());
                // Save message if it has no encryptedSecret
                failedMessageArray1.put(temp);
                continue;
            }
            // Cannot decrypt the message if no encryptedSecret is set
            else if (connection.getEncryptSecretsMap() == null || connection.getEncryptSecretsMap().size() == 0) {
                Logger.warn(logTag, "[SCS][Message][History][Lis] Failed to process message at index(" + i +
                        "). Error: " + e1.getDescription());
                failedMessageArray1.put(temp);
                continue;
            }
            else {
                String secretKey = connection.getEncryptSecretsMap().get(encryptedSecret);
                if (secretKey == null) {
                    Logger.warn(logTag, "[SCS][Message][History][Lis] " +
                            "Failed to process message at index(" + i + "). Error: " + e2.getDescription());
                    // Save message if the encryptedSecret does not match
                    failedMessageArray2.put(temp);
                    continue;
                }

                // The message "decryptedMessage" can be string or JSONArray or JSONObject after
                // decrypted with AES.
                String decryptedMessage = Utils.decryptAes256CryptoJs(messageEncrypted, secretKey);
                // Save message if the encryptedSecret does not match
                // (from a decrypted message that is empty)
                if (decryptedMessage == null || decryptedMessage.length() == 0) {
                    Logger.warn(logTag, "[SCS][Message][History][Lis] " +
                            "Failed to process message at index(" + i + "). Error: " + e2.getDescription());
                    failedMessageArray2.put(temp);
                    continue;
                }

                // If parsing fails, the decrypted text is kept as a String, so it goes through the
                // String branch below.
                Object messageObj = Utils.getMessageInFormat(decryptedMessage);
                if (messageObj == null) {
                    Logger.warn(logTag, "[SCS][Message][History][Lis] Failed to format the message at index(" + i +
                            "). Error: " + SkylinkError.MESSAGE_FORMAT_FAILED.getDescription());
                    // As we know the message is decrypted successfully, give the decrypted string back
                    messageObj = decryptedMessage;
                }

                // Create the stored message payload
                formattedObj = new JSONObject();

                // A string is wrapped in a new object under "data", with timeStamp and senderId
                // beside it.
                if (messageObj instanceof String) {
                    try {
                        formattedObj.put("data", messageObj);
                        formattedObj.put("timeStamp", timeStamp);
                        formattedObj.put("senderId", senderId);
                        formattedArray.put(formattedObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (messageObj instanceof JSONObject) {
                    // A JSON object gets timeStamp and senderId added in place and is kept as one
                    // element.
                    formattedObj = (JSONObject) messageObj;
                    try {
                        formattedObj.put("timeStamp", timeStamp);
                        formattedObj.put("senderId", senderId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    formattedArray.put(formattedObj);
                } else if (messageObj instanceof JSONArray) {
                    // Each element is cast to JSONObject and stamped, and the whole array is added
                    // as a single element. For example, a decrypted [{"a":1},{"b":2}] becomes one
                    // nested array in formattedArray, with both objects carrying timeStamp and
                    // senderId.
                    JSONArray arrayObj = (JSONArray) messageObj;
                    try {
                        for (int j = 0; j < arrayObj.length(); j ++) {
                            ((JSONObject)arrayObj.get(j)).put("timeStamp", timeStamp);
                            ((JSONObject)arrayObj.get(j)).put("senderId", senderId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    formattedArray.put(arrayObj);
                }
            }
        }

        // Empty results become null, so the listener gets null rather than an empty array or map.
        if (formattedArray.length() == 0) {
            formattedArray = null;
        }
        if (failedMessageArray1.length() == 0) {
            failedMessageArrayMap.remove(e1);
        }
        if (failedMessageArray2.length() == 0) {
            failedMessageArrayMap.remove(e2);
        }
        if (failedMessageArrayMap.size() == 0) {
            failedMessageArrayMap = null;
        }
        // Unlike the empty-history path, storedMessagesCallback stays set after this call.
        listener.onStoredMessageObtained(formattedArray, failedMessageArrayMap, storedMessagesCallback);
    }
    /**
     * Adapts the private processServerMessage into a PayloadListener that the bridge can call.
     */
    public SkylinkBridge.PayloadListener serverMessageCallback() {
        return data -> processServerMessage(data);
    }

    /**
     * Adapts the private processMessageHistory into a PayloadListener for history payloads.
     */
    public SkylinkBridge.PayloadListener historyCallback() {
        return data -> processMessageHistory(data);
    }
}
