/*
 * Builds the JSON text messages sent to peers: acknowledgements, errors, chat messages and file
 * write requests. Each builder fills a fresh JSONObject whose "type" is the wireName of a
 * MessageType constant and returns its toString form. Any JSONException is logged as an error plus
 * a debug line with details, then rethrown as a SkylinkException carrying the short error text.
 * The builders keep no state between calls.
 */
package app.signaling;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkException;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class ProtocolMessageBuilder {
	
	/**
	 * Wire names written into each message's "type" field; each constant's wireName matches its
	 * constant name.
	 */
	public enum MessageType
    {
        ACK("ACK"),
        CANCEL("CANCEL"),
        ERROR("ERROR"),
        MESSAGE("MESSAGE"),
        WRQ("WRQ");

        public String wireName;

        MessageType(String name)
        {
            wireName = name;
        }
    }
    
    /**
     * Only id and n go into the message; fileName and target appear only in the error text. For
     * example, id "p1" and n 3 give an ACK object with sender p1 and ackN 3.
     */
    public String getAckString(String id, long n, String fileName, String target) throws SkylinkException
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("type", MessageType.ACK.wireName);
            jsonObject.put("sender", id);
            jsonObject.put("ackN", n);

            return jsonObject.toString();
        }
        catch (JSONException e)
        {
            String errorMsg = "[DMA][getAckString] Unable to assemble ACK message for Peer " + target + ", for file: " + fileName;
            String debugMsg = errorMsg + "\nError: " + e.getMessage();
            Logger.error("a.a.a.a.a.a.j", errorMsg);
            Logger.debug("a.a.a.a.a.a.j", debugMsg);

            throw new SkylinkException(errorMsg);
        }
    }

    /**
     * The target argument is written as "name" and the name argument as "content", so callers must
     * pass them in that order; isUploadError is sent as given.
     */
    public String getErrorString(String name, boolean isUploadError, String id, String target) throws SkylinkException
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("type", MessageType.ERROR.wireName);
            jsonObject.put("sender", id);
            jsonObject.put("name", target);
            jsonObject.put("content", name);
            jsonObject.put("isUploadError", isUploadError);
        }
        catch (JSONException e)
        {
            String errorMsg = "[DMA][getErrorString] Unable to assemble Cancel DC message regarding failed file transfer!";
            String debugMsg = errorMsg + "\nDetails: Unable to form error JSON. Content of message:\n" + name + "\nException: " + e.getMessage();
            Logger.error("a.a.a.a.a.a.j", errorMsg);
            Logger.debug("a.a.a.a.a.a.j", debugMsg);
            
            throw new SkylinkException(errorMsg);
        }

        return jsonObject.toString();
    }

    /**
     * The message object is stored under "data" as passed, and a millisecond timestamp from the
     * current Date is added at build time, so two calls with the same arguments can produce
     * different strings.
     */
    public String getMessageString(String peerId, JSONArray targetPeerId, Object message, boolean sendSecret) throws SkylinkException
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("type", MessageType.MESSAGE.wireName);
            jsonObject.put("sender", peerId);
            jsonObject.put("target", targetPeerId);
            jsonObject.put("data", message);
            jsonObject.put("isPrivate", sendSecret);
            jsonObject.put("timeStamp", Utils.getMillisecondsTimeStamp(new Date()));
        }
        catch (JSONException e)
        {
            String errorMsg = "[DMA][getMessageString] Unable to assemble P2P message for Peer " + targetPeerId + ", for message: " + message.toString();
            String debugMsg = errorMsg + "\nError: " + e.getMessage();
            Logger.error("a.a.a.a.a.a.j", errorMsg);
            Logger.debug("a.a.a.a.a.a.j", debugMsg);
            
            throw new SkylinkException(errorMsg);
        }

        return jsonObject.toString();
    }

    /**
     * Describes a file of fileSize bytes sent in chunkSize pieces, with target written as the
     * "name" field and a fixed literal as the version. dataChannel is added as "target" only when
     * sendSecret is true, so public requests carry no target field.
     */
    public String getWrqString(String peerId, String agent, String target, int timeOut, boolean sendSecret, long fileSize, int chunkSize, String dataChannel) throws SkylinkException
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("type", MessageType.WRQ.wireName);
            jsonObject.put("sender", peerId);
            jsonObject.put("agent", agent);
            jsonObject.put("version", "2.1.2");
            jsonObject.put("name", target);
            jsonObject.put("size", fileSize);
            jsonObject.put("chunkSize", chunkSize);
            jsonObject.put("timeout", timeOut);
            jsonObject.put("isPrivate", sendSecret);

            if (sendSecret)
            {
                jsonObject.put("target", dataChannel);
            }
        }
        catch (JSONException e)
        {
            String errorMsg = "[DMA][getWrqString] Unable to assemble WRQ message for Peer " + dataChannel + ", for file: " + target;
            String debugMsg = errorMsg + "\nError: " + e.getMessage();
            Logger.error("a.a.a.a.a.a.j", errorMsg);
            Logger.debug("a.a.a.a.a.a.j", debugMsg);

            throw new SkylinkException(errorMsg);
        }

        return jsonObject.toString();
    }
}
