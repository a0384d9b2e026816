package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Processors without a bridge can skip the bridge methods; getBridge then returns null.
 */
public interface MessageProcessor
{
    public default PeerPayload getBridge()
    {
        return null;
    }
    public default void setBridge(PeerPayload payload)
    {
    }
    public default void triggerBridgeListener()
    {
    }
    public void process(JSONObject message)
    throws JSONException;
    public void setSkylinkConnection(SkylinkConnection connection);
}
