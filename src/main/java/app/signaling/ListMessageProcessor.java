/*
 * BridgeProcessor for signaling messages whose payload carries a "lists" array. process hands the
 * message to bridge.primeBridge and then copies that array from bridge.payload into
 * bridge.streams, with null as the fallback. triggerBridgeListener then fires the bridge's
 * listener. setBridge must be called before process.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * Processes messages carrying a "lists" array.
 */
public class ListMessageProcessor implements BridgeProcessor {
  public SkylinkBridge bridge;

  public ListMessageProcessor(ConnectionHolder connectionHolder) {
  }

  @Override
  public SkylinkBridge getBridge() {
    return this.bridge;
  }

  @Override
  public void setBridge(SkylinkBridge bridge) {
    this.bridge = bridge;
  }

  @Override
  public void process(JSONObject jsonData) throws JSONException {
    bridge.primeBridge(jsonData);
    bridge.streams = Utils.jsonGetArray(this.bridge.payload, "lists", null);
  }

  @Override
  public void setSkylinkConnection(SkylinkConnection connectionHolder) {
  }

  @Override
  public void triggerBridgeListener() {
    this.bridge.triggerListener();
  }
}
