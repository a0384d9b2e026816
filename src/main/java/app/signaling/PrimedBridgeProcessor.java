/*
 * Prepares a bridge from a signaling JSON message in a fixed order: primeBridge with the message,
 * then updateMid(true), then updatePublisher. setBridge must be called before process or
 * triggerBridgeListener, since nothing else assigns the bridge; the constructor argument and
 * setSkylinkConnection are ignored.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class PrimedBridgeProcessor implements BridgeProcessor {

    public SkylinkBridge bridge;

    public PrimedBridgeProcessor(ConnectionBox connBox) {
    }

    @Override
    public void process(JSONObject jSONObject) throws JSONException {
        this.bridge.primeBridge(jSONObject);
        this.bridge.updateMid(true);
        this.bridge.updatePublisher();
    }

    @Override
    public void setBridge(SkylinkBridge peerPayload) {
        this.bridge = peerPayload;
    }

    @Override
    public SkylinkBridge getBridge() {
        return this.bridge;
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection skylinkConnection) {

    }

    @Override
    public void triggerBridgeListener() {
        this.bridge.triggerListener();
    }
}
