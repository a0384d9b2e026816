/*
 * Handles a join payload for a bridge: process primes the bridge with the payload, updates its mid
 * and publisher, builds its UserInfo from the payload's "userInfo" object, then applies peer
 * settings.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.UserInfo;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * A concrete implementation of BridgeProcessor
 */
public class JoinProcessor implements BridgeProcessor {

    /**
     * The constructor does not set this, so setBridge must be called before process or
     * triggerBridgeListener, since both dereference it.
     */
    public SkylinkBridge bridge;

    public JoinProcessor(JoinConnectionHolder b) {

    }

    @Override
    public void process(JSONObject jsonPayload) throws JSONException {

        bridge.primeBridge(jsonPayload);
        bridge.updateMid(true);
        bridge.updatePublisher();
        JSONObject userInfoJson = Utils.jsonGetJson(bridge.payload, "userInfo", null);
        bridge.userInfo = new UserInfo(userInfoJson);
        bridge.applyPeerSettings(true);
    }

    @Override
    public SkylinkBridge getBridge()
    {
        return bridge;
    }

    @Override
    public void setBridge(SkylinkBridge b)
    {
        this.bridge = b;
    }

    /**
     * Does nothing, because this processor keeps no connection reference.
     */
    @Override
    public void setSkylinkConnection(SkylinkConnection conn) {

    }


    @Override
    public void triggerBridgeListener() {
        bridge.triggerListener();
    }
}
