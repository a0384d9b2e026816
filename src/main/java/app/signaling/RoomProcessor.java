package app.signaling;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * Reads "inRoom": our peer id ("sid"), the ICE servers to use ("iceServers", an empty list when
 * absent) and our weight ("tieBreaker", null when absent). setBridge must be called before
 * process or triggerBridgeListener.
 */
public class RoomProcessor implements BridgeProcessor {
    public SkylinkBridge bridge;

    public RoomProcessor(RoomConnectionHolder holder) {
    }

    @Override
    public SkylinkBridge getBridge() {
        return bridge;
    }

    @Override
    public void setBridge(SkylinkBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection connection) {
    }

    @Override
    public void triggerBridgeListener() {
        bridge.triggerListener();
    }

    @Override
    public void process(JSONObject message) throws JSONException {
        bridge.primeBridge(message);
        bridge.sid = Utils.jsonGetString(bridge.payload, "sid", null);
        List<PeerConnection.IceServer> iceServers =
                AppServerRequestFactory.readIceServers(Utils.jsonGetArray(bridge.payload, "iceServers", null));
        bridge.iceServers = iceServers == null ? new ArrayList<>() : iceServers;
        bridge.timeout = Utils.jsonGetLong(bridge.payload, "tieBreaker", null);
    }
}
