/*
 * Decorates another BridgeProcessor for offer and answer messages. process runs the wrapped
 * processor first. Then, only when the bridge is an MCU, it rebuilds bridge.attributes as a map
 * from each media entry's transceiverMid to its publisherId, taken from the payload's
 * "mediaInfoList". For a bridge that is not an MCU, attributes is left as the wrapped processor
 * left it.
 */
package app.signaling;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * A decorator of a BridgeProcessor for offer and answer messages in MCU rooms.
 */
public class OfferAnswerMcuProcessor extends AbstractBridgeProcessor {


    public OfferAnswerMcuProcessor(BridgeProcessor bridge, SkylinkConnection skylinkConnection) {
        super(bridge, skylinkConnection);
    }

    /**
     * Nothing to initialize for this decorator.
     */
    @Override
    public void initialize() {
    }

    @Override
    public void process(JSONObject jsonPayload) throws JSONException {
        Logger.debug(OfferAnswerMcuProcessor.class.getName(), "[MPDOfferAnswerMCU][process] "+ "Processing linked MessageProcessor...");
        // The wrapped processor runs before this decorator's own step, so the decorator works on
        // whatever state it leaves on the bridge.
        wrappedBridge.process(jsonPayload);
        Logger.debug(OfferAnswerMcuProcessor.class.getName(), "[MPDOfferAnswerMCU][process] "+ "Processing Decorator...");



        final String tag = "[MPDOfferAnswerMCU][process] PeerId:" + getBridge().peerId + ", hence ";
        if (getBridge().isMcu) {
            Logger.debug(OfferAnswerMcuProcessor.class.getName(), tag + "processing transceiverIdPeerIdMap.");
            SkylinkBridge bridge = getBridge();
            // Cleared first so that entries from an earlier message never survive. If the list is
            // absent or empty, or no entry is added, attributes stays null rather than becoming an
            // empty map.
            bridge.attributes = null;
            // Reads bridge.payload, not the jsonPayload argument.
            JSONArray mediaInfoArray = Utils.jsonGetArray(bridge.payload, "mediaInfoList", null );
            if (mediaInfoArray != null && mediaInfoArray.length() != 0) {
                for (int i = 0; i < mediaInfoArray.length(); i++) {
                    try {
                        JSONObject mediaInfo = mediaInfoArray.getJSONObject(i);
                        // Midline that identifies the track.
                        String transceiverMid = Utils.jsonGetString(mediaInfo, "transceiverMid", "");
                        // Peer who published the track.
                        String publisherId = Utils.jsonGetString(mediaInfo, "publisherId", "");
                        if (transceiverMid != null && publisherId != null) {
                            if (bridge.attributes == null) {
                                bridge.attributes = new HashMap<>();
                            }
                            // A repeated transceiverMid overwrites the earlier publisherId, so the
                            // last entry in the list wins.
                            bridge.attributes.put(transceiverMid, publisherId);
                        }
                    } catch (JSONException e) {
                        // A malformed entry is logged and skipped, and the loop carries on with
                        // the remaining entries.
                        e.printStackTrace();
                    }
                }
            }
        }
        else {
            Logger.debug(OfferAnswerMcuProcessor.class.getName(), tag + "NOT processing  transceiverIdPeerIdMap.");
        }
        Logger.debug(OfferAnswerMcuProcessor.class.getName(), "[MPDOfferAnswerMCU][process] "+ "Processing done.");
    }
}
