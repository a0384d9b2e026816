package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class RoomBridgeHandler implements MessageProcessor3 {

    public PeerPayload bridge;

    public RoomBridgeHandler(ConnectionWrapper wrapper) {

    }

    @Override
    public void setBridge(PeerPayload payload) {
        this.bridge = payload;
    }

    @Override
    public PeerPayload getBridge() {
        return bridge;
    }

    @Override
    public void triggerBridgeListener() {
        // bridge starts null, so setBridge must be called before this or process.
        bridge.triggerListener();
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection connection) {


    }

    @Override
    public void process(JSONObject json) throws JSONException {
        // The bridge is primed with the message first; the mid, sid and history updates follow in
        // this order.
        bridge.primeBridge(json);
        bridge.updateMid(false);
        bridge.updateSid();
        bridge.setMessageHistoryData();

    }
}
