/*
 * Bridge processor that stores a bridge through setBridge and delegates to it. Processing a JSON
 * message primes the bridge with it, then updates mid with false, then sid, then message history
 * data, in that order.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class RoomBridgeHandler implements BridgeProcessor {

    public SkylinkBridge bridge;

    public RoomBridgeHandler(ConnectionWrapper wrapper) {

    }

    @Override
    public void setBridge(SkylinkBridge payload) {
        this.bridge = payload;
    }

    @Override
    public SkylinkBridge getBridge() {
        return bridge;
    }

    @Override
    public void triggerBridgeListener() {
        // Uses the stored bridge, so setBridge must have been called first or this throws
        // NullPointerException.
        bridge.triggerListener();
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection connection) {


    }

    @Override
    public void process(JSONObject json) throws JSONException {
        // Priming comes first so the later updates work on the newly supplied JSON.
        bridge.primeBridge(json);
        bridge.updateMid(false);
        bridge.updateSid();
        bridge.setMessageHistoryData();

    }
}
