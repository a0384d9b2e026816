/*
 * Fills a signaling bridge from a recording message: process primes the bridge with the incoming
 * JSON, then copies recordingId, action, urls, url and error from the bridge's payload into its
 * tag, sessionId, messageList, agent and userName fields. setBridge must be called before process
 * or triggerBridgeListener, because both use the bridge field directly.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class RecordingBridgeProcessor implements BridgeProcessor {

    public SkylinkBridge bridge = null;

    public RecordingBridgeProcessor(RecordingConnectionHolder bridgeListener) {
    }

    @Override
    public SkylinkBridge getBridge() {
        return bridge;
    }

    @Override
    public void setBridge(SkylinkBridge skylinkBridge) {
        this.bridge = skylinkBridge;
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection skylinkConnection) {

    }

    @Override
    public void process(JSONObject jsonObject) throws JSONException {
        // primeBridge runs first because the lookups below read bridge.payload; missing string
        // keys fall back to an empty string and a missing urls array to null.
        bridge.primeBridge(jsonObject);
        bridge.tag = Utils.jsonGetString(bridge.payload, "recordingId", "");
        bridge.sessionId = Utils.jsonGetString(bridge.payload, "action", "");
        bridge.messageList = Utils.jsonGetArray(bridge.payload, "urls", null);
        bridge.agent = Utils.jsonGetString(bridge.payload, "url", "");
        bridge.userName = Utils.jsonGetString(bridge.payload, "error", "");
    }

    @Override
    public void triggerBridgeListener() {
        bridge.triggerListener();
    }

}
