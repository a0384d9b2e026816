/*
 * Turns a signaling JSON message into a WebRTC ICE candidate stored on the current bridge. process
 * primes the bridge with the message and calls updateMid(true). It then reads the id, label and
 * candidate fields into sdpMid, sdpMLineIndex and a new IceCandidate. setBridge must be called
 * before process or triggerBridgeListener, because the bridge field starts null and the
 * constructor ignores its argument.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class IceCandidateBridgeProcessor implements BridgeProcessor {
    public SkylinkBridge bridge;

    public IceCandidateBridgeProcessor(CandidateConnectionHolder holder) {
    }

    @Override
    public void process(JSONObject jSONObject) throws JSONException {
        this.bridge.primeBridge(jSONObject);
        this.bridge.updateMid(true);
        SkylinkBridge payload = this.bridge;
        JSONObject messageJson = payload.payload;
        payload.sdpMid = Utils.jsonGetString(messageJson, "id", "");
        payload.sdpMLineIndex = Utils.jsonGetInt(messageJson, "label", 0);
        String candidate = Utils.jsonGetString(messageJson, "candidate", "");
        payload.iceCandidate = new IceCandidate(payload.sdpMid, payload.sdpMLineIndex, candidate);
    }

    @Override
    public void setBridge(SkylinkBridge peerPayload) {
        this.bridge = peerPayload;
    }

    @Override
    public SkylinkBridge getBridge() {
        return this.bridge;
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection skylinkConnection) {

    }

    @Override
    public void triggerBridgeListener() {
        this.bridge.triggerListener();
    }
}
