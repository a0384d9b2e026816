/*
 * Reads a media-info signaling message into the shared SkylinkBridge. process primes the bridge
 * with the message, then copies mediaId, mediaType, mediaState, transceiverMid and mediaMetaData
 * from bridge.payload into bridge fields. setBridge must run before process or
 * triggerBridgeListener, since both dereference the bridge.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class MediaInfoProcessor implements BridgeProcessor {
    public SkylinkBridge bridge;

    public MediaInfoProcessor(ConnectionRef connectionRef) {

    }

    @Override
    public SkylinkBridge getBridge() {
        return bridge;
    }

    @Override
    public void setBridge(SkylinkBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection connection) {

    }

    @Override
    public void triggerBridgeListener() {
        // Relies on setBridge having been called first, as there is no null check.
        this.bridge.triggerListener();
    }

    @Override
    public void process(JSONObject object) throws JSONException {
        // Every field below is read from bridge.payload rather than from object, so this call
        // stays ahead of those reads.
        bridge.primeBridge(object);
        bridge.updateMid(true);
        bridge.label = Utils.jsonGetString(bridge.payload,
                "mediaId", null);
        // Unknown media types leave the current value unchanged
        stop: {
            // Maps the wire string to the enum; the names differ, so "videoOther" becomes
            // VIDEO_CUSTOM. The labelled block lets each case leave both the switch and the block
            // at once.
            switch (Utils.jsonGetString(bridge.payload,
                    "mediaType", null)) {
                case "audioMic":
                    bridge.mediaType = SkylinkMedia.MediaType.AUDIO_MIC;
                    break stop;
                case "audio":
                    bridge.mediaType = SkylinkMedia.MediaType.AUDIO;
                    break stop;
                case "video":
                    bridge.mediaType = SkylinkMedia.MediaType.VIDEO;
                    break stop;
                case "videoCamera":
                    bridge.mediaType = SkylinkMedia.MediaType.VIDEO_CAMERA;
                    break stop;
                case "videoOther":
                    bridge.mediaType = SkylinkMedia.MediaType.VIDEO_CUSTOM;
                    break stop;
                case "videoScreen":
                    bridge.mediaType = SkylinkMedia.MediaType.VIDEO_SCREEN;
                    break stop;
            }
        }
        stop:
        {
            // Same pattern for state: a value other than the four listed strings leaves
            // bridge.mediaState as it was.
            switch (Utils.jsonGetString(bridge.payload,
                    "mediaState", null)) {
                case "active":
                    bridge.mediaState = SkylinkMedia.MediaState.ACTIVE;
                    break stop;
                case "stopped":
                    bridge.mediaState = SkylinkMedia.MediaState.STOPPED;
                    break stop;
                case "muted":
                    bridge.mediaState = SkylinkMedia.MediaState.MUTED;
                    break stop;
                case "unavailable":
                    bridge.mediaState = SkylinkMedia.MediaState.UNAVAILABLE;
                    break stop;
            }
        }
        // The transceiver mid is stored as sourceId, and the metadata object goes to data with
        // null as the fallback.
        bridge.sourceId = Utils.jsonGetString(bridge.payload,
                "transceiverMid", null);
        bridge.data = Utils.jsonGetObject(bridge.payload,
                "mediaMetaData", null);
    }
}
