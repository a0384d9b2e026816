/*
 * Mutable holder for one parsed signaling message. primeBridge stores the raw JSON, then the
 * update and set methods copy selected keys into public fields, and some of them resolve peer
 * identity through the connection's peerService. Processors fill the fields in their own order and
 * call triggerListener to hand the filled bridge to the PayloadListener.
 */
package app.signaling;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;
import sg.com.norreto.skylink.sdk.rtc.UserInfo;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class SkylinkBridge {

    public static interface PayloadListener {
        public void onPayloadSet(SkylinkBridge bridge);
    }

    /**
     * May be null; triggerListener checks for this before calling it.
     */
    public PayloadListener listener;
    public SkylinkConnection connection;

    public SkylinkBridge(PayloadListener listener, SkylinkConnection connection) {
        this.listener = listener;
        this.connection = connection;
    }

    /**
     * Parsed by setMessageHistoryData and returned by getMessageHistoryData; stays null until a
     * parse succeeds.
     */
    public JSONArray messageHistory = null;
    public String extra = "";

    public Map<String, String> attributes = null;

    /**
     * Must run before the other update and set methods, since each of them reads from payload.
     */
    public void primeBridge(JSONObject jsonObject) {
        payload = jsonObject;
    }

    /**
     * A missing "mid" gives an empty string; with updatePeerId true, peerId becomes the sender id
     * and isMcu is re-evaluated for it.
     */
    public void updateMid(boolean updatePeerId) {
        mid = Utils.jsonGetString(payload, "mid", "");
        if(updatePeerId) {
            peerId = mid;
            isMcu = connection.peerService.isPeerIdMcu(peerId);
        }
    }

    /**
     * With initDefaults true, only a new ChannelHandle is built from the payload and 100L, and the
     * peer's existing handle is left alone. Otherwise each of the five settings falls back to the
     * handle's current value when absent, and its setter runs only when the payload value differs.
     * For example, a payload weight of 5 over a stored 5 calls nothing, while a weight of 7 calls
     * setWeight(7). A peerId must be set first, as updateMid(true) does.
     */
    public void applyPeerSettings(boolean initDefaults) {
        if(initDefaults) {
            channel = new ChannelHandle(payload, 100L);
            return;
        }
        
        ChannelHandle handle = connection.peerService.getPeer(peerId).peerInfo;
        
        boolean receiveOnly = Utils.jsonGetBoolean(payload, "receiveOnly", handle.receiveOnly);
        if(handle.receiveOnly != receiveOnly) {
            handle.setReceiveOnly(receiveOnly);
        }
        
        boolean publishOnly = Utils.jsonGetBoolean(payload, "publishOnly", handle.publishOnly);
        if(handle.publishOnly != publishOnly) {
            handle.setPublishOnly(publishOnly);
        }
        
        boolean enableDataChannel = Utils.jsonGetBoolean(payload, "enableDataChannel", handle.enableDataChannel);
        if(handle.enableDataChannel != enableDataChannel) {
            handle.setEnableDataChannel(enableDataChannel);
        }
        
        boolean enableIceRestart = Utils.jsonGetBoolean(payload, "enableIceRestart", handle.enableIceRestart);
        if(handle.enableIceRestart != enableIceRestart) {
            handle.setEnableIceRestart(enableIceRestart);
        }
        
        long weight = Utils.jsonGetLong(payload, "weight", handle.weight);
        if(handle.weight != weight) {
            handle.setWeight(weight);
        }
    }

    /**
     * Works like updateMid but reads "target", so peerId becomes the message's recipient.
     */
    public void updateTarget(boolean updatePeerId) {
        target = Utils.jsonGetString(payload, "target", "");
        if(updatePeerId) {
            peerId = target;
            isMcu = connection.peerService.isPeerIdMcu(peerId);
        }
    }

    /**
     * Must run after updateMid, since it compares mid with "mcu"; an absent publisherId stays
     * empty and leaves peerId unchanged.
     */
    public void updatePublisher() {
        publisherId = Utils.jsonGetString(payload, "publisherId", "");
        // When the message comes from the MCU, attribute it to its publisher.
        if(!publisherId.equals("") && "mcu".equals(mid)) {
            peerId = publisherId;
        }
    }

    /**
     * A missing "sid" falls back to connection.peerService.getSelfPeerId().
     */
    public void updateSid() {
        sid = Utils.jsonGetString(payload, "sid", connection.peerService.getSelfPeerId());
    }

    /**
     * Expects "data" to hold a JSON array encoded as a string; when parsing fails, the stack trace
     * is printed and messageHistory keeps its previous value.
     */
    public void setMessageHistoryData() {
        String dataString = Utils.jsonGetString(payload, "data", null);
        try {
            this.messageHistory = new JSONArray(dataString);
            Logger.debug("a.a.a.a.a.a.h2", "Raw value of storedMessageHistory: " + dataString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMessageSecure() {
        // A missing "isSecure" key counts as secure.
        secure = Utils.jsonGetBoolean(payload, "isSecure", true);
    }

    public void triggerListener() {
        if(this.listener != null) {
            this.listener.onPayloadSet(this);
        }
    }

    public JSONArray getMessageHistoryData() { return this.messageHistory; }

    public Long timeStamp;
    public String userId;
    public String userName;
    public boolean isPrivate;
    public String reason;
    public SkylinkMedia.MediaType mediaType;
    public SkylinkMedia.MediaState mediaState;
    public String agent;
    public Object data;
    public String clientId;
    public String mediaName;
    public JSONArray dataArray;
    public String sourceId;
    public String format;
    public Boolean secure;
    public JSONArray mediaInfoList;
    public List<PeerConnection.IceServer> iceServers;
    public String peerId;
    public boolean isMcu;

    public JSONObject payload;

    public JSONArray streams;
    public String mid;
    public String publisherId;
    public String info;
    public String action;
    public ChannelHandle channel;
    public JSONArray messageList;
    public boolean doIceRestart;
    public String sid;
    public String sdp;
    public Long timeout;
    public boolean isOffer;
    public UserInfo userInfo;
    public String target;
    public String message;
    public String protocol;
    public String label;
    public String source;
    public int retryCount;
    public IceCandidate iceCandidate;
    public JSONArray candidates;
    public Object value;
    public String sessionId;
    public boolean dataPending;
    public String sdpMid;
    public int sdpMLineIndex;
    public String tag;
    public boolean dataReady;
    public boolean payloadReady;

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    public void setPayloadReady(boolean payloadReady) {
        this.payloadReady = payloadReady;
    }
}
