package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Processes one type of signaling message into a SkylinkBridge and then fires the bridge's
 * listener. Processors without a bridge can skip the bridge methods; getBridge then returns null.
 */
public interface BridgeProcessor
{
    public default SkylinkBridge getBridge()
    {
        return null;
    }
    public default void setBridge(SkylinkBridge payload)
    {
    }
    public default void triggerBridgeListener()
    {
    }
    public void process(JSONObject message)
    throws JSONException;
    public void setSkylinkConnection(SkylinkConnection connection);
}
