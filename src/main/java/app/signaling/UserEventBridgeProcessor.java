/*
 * Implements BridgeProcessor over a SkylinkBridge given through setBridge. process primes the
 * bridge with the request, flags its payload ready and stores the payload's userData object in
 * bridge.value.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class UserEventBridgeProcessor implements BridgeProcessor {
    public SkylinkBridge bridge;

    @Override
    public void process(JSONObject requestObject) throws JSONException {
        bridge.primeBridge(requestObject);
        bridge.setPayloadReady(true);
        // Runs after priming so bridge.payload is filled, and passes null as the default for
        // userData.
        bridge.value = Utils.jsonGetObject(bridge.payload, "userData", null);
    }

    /**
     * The argument is unused. bridge starts null, so setBridge must run before process or
     * triggerBridgeListener.
     */
    public UserEventBridgeProcessor(SkylinkConnectionHolder config) { }

    @Override
    public SkylinkBridge getBridge() {
        return bridge;
    }

    @Override
    public void setBridge(SkylinkBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection connection) { }

    @Override
    public void triggerBridgeListener() {
        bridge.triggerListener();
    }
}
