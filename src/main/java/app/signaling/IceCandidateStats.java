/*
 * Builds stats for one ICE candidate from a signaling JSON message, assembling only SDK values. On
 * each SDK-values callback it parses the candidate lazily if no event is set yet. Once an event
 * exists, it writes the room, user and peer ids plus the candidate's mid, line index and SDP into
 * clientInfo.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class IceCandidateStats extends SdkStatsAssembler {

    public IceCandidateStats(StatsReporter.StatsType statsType, SdkStatsAssembler.StatsCollectedListener statsCollectedListener, SdkStatsAssembler.SdkContext sdkContext) {
        super(statsType, statsCollectedListener, sdkContext);
        resetTypes(new SdkStatsAssembler.AssemblerType[]{
                SdkStatsAssembler.AssemblerType.SDK_VALUES
        });
    }

    @Override
    public void onSkylinkValues(SkylinkValueService skylinkValue) {
        // Parsing is retried on every callback until it yields an event. A JSONException is
        // printed and leaves event null, so nothing is written below.
        if (event == null) {
            try {
                parseCandidate(this.statsJson, this.enabled);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        if (event != null) {
            Utils.jsonPut(clientInfo, "room_id", skylinkValue.skylinkConnection.getRoomId());
            Utils.jsonPut(clientInfo, "user_id", skylinkValue.getUserId());
            Utils.jsonPut(clientInfo, "peer_id", skylinkValue.getPeerId());
            Utils.jsonPut(clientInfo, "candidate_id", this.mediaType);
            // Negates the same enabled flag that parseCandidate uses to decide whether to set the
            // received event.
            Utils.jsonPut(clientInfo, "is_remote", !this.enabled);
            Utils.jsonPut(clientInfo, "state", event.action);

            Utils.jsonPut(clientInfo, "candidate_sdp_mid", this.iceCandidate.sdpMid);
            Utils.jsonPut(clientInfo, "candidate_sdp_mindex", this.iceCandidate.sdpMLineIndex);
            Utils.jsonPut(clientInfo, "candidate_candidate", this.iceCandidate.sdp);
            Utils.jsonPut(clientInfo, "error", this.remoteId);
        }
    }

    public void parseCandidate(JSONObject statsJson, boolean boolLocal) throws JSONException {
        if (statsJson == null) {
            return;
        }
        String type = Utils.jsonGetString(statsJson, "type", null);

        // Only a message with type "candidate" and boolLocal true sets the event. Any other
        // message still builds the candidate below but leaves event unset.
        if (type != null && type.equals("candidate") && boolLocal) {
            this.event = SdkStatsAssembler.StatsEvent.ICE_CANDIDATE_RECEIVED;
            this.bridgeId = Utils.jsonGetString(statsJson, "mid", null);
        }

        String serverUrl = Utils.jsonGetString(statsJson, "id", null);
        int sdpMLineIndex = Utils.jsonGetInt(statsJson, "label", 0);
        String sdp = Utils.jsonGetString(statsJson, "candidate", null);

        this.iceCandidate = new IceCandidate(serverUrl, sdpMLineIndex, sdp);
        // Joins the mid and the candidate hash into the id. If bridgeId is still null, string
        // concatenation gives "null_" followed by the hash.
        this.mediaType = this.bridgeId + "_" + this.iceCandidate.hashCode();
    }

}
