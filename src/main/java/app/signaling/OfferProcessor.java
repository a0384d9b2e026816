/*
 * Turns a signaling JSON payload into fields of the SkylinkBridge stored through setBridge: sender
 * id, SDP, offer flag and media info list. For offers it also applies the sender's peer settings
 * and reads the ICE-restart flag. setBridge must be called before process or
 * triggerBridgeListener, because both dereference the stored bridge.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class OfferProcessor implements BridgeProcessor {
    public SkylinkBridge peerPayload;

    public OfferProcessor(OfferHandler handler) {}

    @Override
    public void setSkylinkConnection(SkylinkConnection skylinkConnection) {}

    @Override
    public void setBridge(SkylinkBridge payload) {
        this.peerPayload = payload;
    }

    @Override
    public SkylinkBridge getBridge() {
        return peerPayload;
    }

    @Override
    public void triggerBridgeListener() {
        this.peerPayload.triggerListener();
    }

    @Override
    public void process(JSONObject payload) throws JSONException {
        this.peerPayload.primeBridge(payload);
        this.peerPayload.updateMid(true);

        String sdp = Utils.jsonGetString(this.peerPayload.payload, "sdp", "");
        this.peerPayload.sdp = sdp;
        Utils.printFullLogSdp(sdp, false);

        this.peerPayload.isOffer = "offer".equalsIgnoreCase(Utils.jsonGetString(this.peerPayload.payload, "type", ""));
        SkylinkBridge bridge = this.peerPayload;
        bridge.mediaInfoList = Utils.jsonGetArray(payload, "mediaInfoList", null);

        if (getBridge().isOffer) {
            this.peerPayload.applyPeerSettings(false);
            this.peerPayload.doIceRestart = Utils.jsonGetBoolean(this.peerPayload.payload, "doIceRestart", false);
        }
    }
}
