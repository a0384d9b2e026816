/*
 * Base for bridge processors that decorate another BridgeProcessor: getting and setting the
 * bridge, and firing its listener, go through the wrapped processor, while the connection is kept
 * in this object and can be replaced later. The constructor stores both references and only then
 * calls the subclass's initialize(), so that setup sees the wrapped bridge and connection already
 * assigned.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public abstract class AbstractBridgeProcessor implements BridgeProcessor {

    public BridgeProcessor wrappedBridge;

    public SkylinkConnection connection;

    public AbstractBridgeProcessor(BridgeProcessor bridgeProcessor,
                                   SkylinkConnection skylinkConnection) {
        this.wrappedBridge = bridgeProcessor;
        this.connection = skylinkConnection;

        // initialize() runs inside the superclass constructor, so field initializers declared in a
        // subclass have not run yet when it is called.
        initialize();
    }

    public abstract void initialize();

    @Override
    public abstract void process(JSONObject jSONObject) throws JSONException;

    @Override
    public void setBridge(SkylinkBridge peerPayload) {
        this.wrappedBridge.setBridge(peerPayload);
    }

    @Override
    public SkylinkBridge getBridge() {
        return this.wrappedBridge.getBridge();
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection skylinkConnection) {
        this.connection = skylinkConnection;
    }

    @Override
    public void triggerBridgeListener() {
        getBridge().triggerListener();
    }
}
