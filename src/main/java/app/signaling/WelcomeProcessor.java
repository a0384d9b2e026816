/*
 * Decorates another BridgeProcessor for welcome messages. initialize installs the peer service's
 * welcome listener on the bridge. process only runs the wrapped processor and logs, adding no step
 * of its own.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class WelcomeProcessor extends AbstractBridgeProcessor {

    public WelcomeProcessor(BridgeProcessor wrappedBridge, SkylinkConnection skylinkConnection){
        super(wrappedBridge, skylinkConnection);
    }

    /**
     * Sets the listener for welcome messages on the bridge.
     */
    @Override
    public void initialize() {
        // Overwrites the bridge's current listener, so when another decorator's initialize also
        // sets one on the same bridge, whichever runs last keeps its listener.
        SkylinkBridge.PayloadListener listener = connection.peerService.createWelcomeListener();
        this.getBridge().listener = listener;
    }

    @Override
    public void process(JSONObject jsonPayload) throws JSONException {
        Logger.debug(WelcomeProcessor.class.getName(), "[MPDWelcome][process] "+ "Processing linked MessageProcessor...");

        //Decorator linking
        wrappedBridge.process(jsonPayload);
        Logger.debug(WelcomeProcessor.class.getName(), "[MPDWelcome][process] "+ "Processing Decorator...");


        Logger.debug(WelcomeProcessor.class.getName(), "[MPDWelcome][process] "+ "None.");
        Logger.debug(WelcomeProcessor.class.getName(), "[MPDWelcome][process] "+ "Processing done.");
    }

}
