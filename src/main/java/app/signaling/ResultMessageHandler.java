/*
 * Reads a result message into the bridge given by setBridge, which must come first because process
 * and triggerBridgeListener both dereference it. process primes the bridge, then updates its mid,
 * sid and target before reading the payload.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class ResultMessageHandler implements BridgeProcessor
{
    public SkylinkBridge bridge;

    public ResultMessageHandler(AnswerAckConnectionHolder holder)
    {

    }

    @Override
    public SkylinkBridge getBridge()
    {
        return bridge;
    }

    @Override
    public void setBridge(SkylinkBridge payload)
    {
        bridge = payload;
    }

    @Override
    public void triggerBridgeListener()
    {
        bridge.triggerListener();
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection connection)
    {
    }

    @Override
    public void process(JSONObject message)
    throws JSONException
    {
        bridge.primeBridge(message);
        bridge.updateMid(true);
        bridge.updateSid();
        bridge.updateTarget(true);
        // A payload without a success field sets secure to false.
        bridge.secure = Utils.jsonGetBoolean(bridge.payload, "success", false);
    }
}
