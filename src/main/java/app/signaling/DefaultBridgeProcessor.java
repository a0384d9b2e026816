/*
 * Implements BridgeProcessor by delegating to a SkylinkBridge given through setBridge. process
 * primes the bridge with the request object and then flags its data ready, and
 * triggerBridgeListener fires the bridge's listener.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class DefaultBridgeProcessor implements BridgeProcessor {
    public SkylinkBridge bridge;

    @Override
    public void process(JSONObject requestObject) throws JSONException {
        bridge.primeBridge(requestObject);
        bridge.setDataReady(true);
    }

    /**
     * The argument is unused. bridge starts null, so setBridge must run before process or
     * triggerBridgeListener.
     */
    public DefaultBridgeProcessor(ApproachConnectionRef config) { }

    @Override
    public SkylinkBridge getBridge() {
        return bridge;
    }

    @Override
    public void setBridge(SkylinkBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Does nothing here, so the connection passed in is not kept.
     */
    @Override
    public void setSkylinkConnection(SkylinkConnection connection) { }

    @Override
    public void triggerBridgeListener() {
        bridge.triggerListener();
    }
}
