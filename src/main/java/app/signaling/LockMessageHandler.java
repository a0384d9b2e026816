/*
 * Reads a lock message into the bridge given by setBridge, which must be called first because
 * process and triggerBridgeListener both dereference it. process primes the bridge with the
 * message and updates its mid before reading the payload.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class LockMessageHandler implements BridgeProcessor
{
    public SkylinkBridge bridge;

    public LockMessageHandler(LockConnectionHolder holder)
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
        // A payload without a lock field sets dataPending to false.
        bridge.dataPending = Utils.jsonGetBoolean(bridge.payload, "lock", false);
    }
}
