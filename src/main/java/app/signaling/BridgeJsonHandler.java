/*
 * Fills a SkylinkBridge from an incoming JSON message and fires its listener. setBridge must run
 * before process or triggerBridgeListener, because both use the stored bridge.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class BridgeJsonHandler implements BridgeProcessor {
    public SkylinkBridge bridge;

    public BridgeJsonHandler(RedirectConnectionHolder factory) {
    }

    @Override
    public void setBridge(SkylinkBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public SkylinkBridge getBridge() {
        return bridge;
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection skylinkConnection) {

    }

    @Override
    public void process(JSONObject jsonObj) throws JSONException {
        // primeBridge runs first because the info, action and reason fields below are read from
        // bridge.payload, each with an empty-string fallback.
        bridge.primeBridge(jsonObj);
        bridge.info = Utils.jsonGetString(bridge.payload, "info", "");
        bridge.action = Utils.jsonGetString(bridge.payload, "action", "");
        bridge.reason = Utils.jsonGetString(bridge.payload, "reason", "");
    }

    @Override
    public void triggerBridgeListener() {
        bridge.triggerListener();
    }
}
