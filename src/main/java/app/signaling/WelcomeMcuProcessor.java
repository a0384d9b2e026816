/*
 * Decorates another BridgeProcessor for welcome messages in MCU rooms. initialize installs a
 * peers-in-room listener on the bridge. process runs the wrapped processor first, then, only for
 * an MCU bridge, stores the payload's "peersInRoom" array in bridge.candidates.
 */
package app.signaling;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * A decorator of a BridgeProcessor for welcome messages in MCU rooms.
 */
public class WelcomeMcuProcessor extends AbstractBridgeProcessor {



    public WelcomeMcuProcessor(BridgeProcessor wrappedBridge, SkylinkConnection skylinkConnection){
        super(wrappedBridge, skylinkConnection);
    }

    /**
     * Sets the listener for MCU welcome messages on the bridge.
     */
    @Override
    public void initialize() {
        // Replaces any listener already on the bridge, so if several initialize methods run on one
        // bridge, the last one's listener stays.
        SkylinkBridge.PayloadListener listener = connection.peerService.createPeersInRoomListener();
        this.getBridge().listener = listener;
    }

    @Override
    public void process(JSONObject jsonPayload) throws JSONException {
        Logger.debug(WelcomeMcuProcessor.class.getName(), "[MPDWelcomeMcu][process] "+ "Processing linked MessageProcessor...");

        //Decorator linking
        wrappedBridge.process(jsonPayload);
        Logger.debug(WelcomeMcuProcessor.class.getName(), "[MPDWelcomeMcu][process] "+ "Processing Decorator...");


        final String tag = "[MPDWelcomeMcu][process] PeerId:" + getBridge().peerId + ", hence ";
        if (getBridge().isMcu) {
            Logger.debug(WelcomeMcuProcessor.class.getName(), tag + "processing peersInRoom.");
            SkylinkBridge bridge = getBridge();
            // Reads jsonPayload directly, not bridge.payload, and passes a new empty JSONArray as
            // the fallback; a bridge that is not an MCU keeps its candidates unchanged.
            bridge.candidates = Utils.jsonGetArray(jsonPayload, "peersInRoom", new JSONArray());
        }
        else {
            Logger.debug(WelcomeMcuProcessor.class.getName(), tag + "NOT processing peersInRoom.");
        }
        Logger.debug(WelcomeMcuProcessor.class.getName(), "[MPDWelcomeMcu][process] "+ "Processing done.");
    }

}
