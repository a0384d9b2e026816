/*
 * Reads a data message into the bridge set by setBridge, so setBridge must run before process or
 * triggerBridgeListener, since both dereference the bridge and fail while it is null. process
 * primes the bridge with the message and updates its mid, then copies the payload's data, target
 * visibility, timeStamp and secretId into bridge fields.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class DataMessageHandler implements BridgeProcessor
{
    public SkylinkBridge bridge;

    public DataMessageHandler(MessageConnectionWrapper holder)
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
        bridge.format = Utils.jsonGetString(bridge.payload, "data", null);

        String visibility = "public";
        Object target = Utils.jsonGetObject(bridge.payload, "target", null);

        // A non-empty target marks the message as private
        if (target == JSONObject.NULL || target == null) {
            bridge.userId = visibility;
        } else if (target instanceof String) {
            // An empty string counts as no target, so "" gives "public" and "abc" gives "private";
            // a target of any other type leaves userId as it was.
            bridge.userId = ((String) target).equals("") ? visibility : "private";
        }

        // Null is passed as the fallback, so a payload without timeStamp leaves a null timeStamp
        // rather than zero.
        bridge.timeStamp = Utils.jsonGetLong(bridge.payload, "timeStamp", null);
        bridge.clientId = Utils.jsonGetString(bridge.payload, "secretId", null);
        Utils.jsonGetString(bridge.payload, "msgId", null);
    }
}
