/*
 * Assembles candidate stats from WebRTC stats reports into clientInfo: the room, user and peer
 * ids, the event's action, and the local and remote candidate JSON taken from the collector.
 * Candidate lookups are cached on the collector's send and receive arrays, so repeated calls on
 * the same collector reuse them.
 */
package app.signaling;

import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class WebRtcCandidateStats extends SdkStatsAssembler {

    public WebRtcCandidateStats(StatsReporter.StatsType statsType, SdkStatsAssembler.StatsCollectedListener statsCollectedListener, SdkStatsAssembler.SdkContext sdkContext) {
        super(statsType, statsCollectedListener, sdkContext);
        resetTypes(new SdkStatsAssembler.AssemblerType[]{
                SdkStatsAssembler.AssemblerType.WEBRTC_STATS
        });
    }

    @Override
    public void onWebRtcStats(WebRtcStatsCollector wStatsRepCollector) {
        // The ids come from the context's SkylinkValueService. event must already be set, because
        // its action is read without a null check.
        Utils.jsonPut(clientInfo, "room_id", context.getSkylinkValueService().skylinkConnection.getRoomId());
        Utils.jsonPut(clientInfo, "user_id", context.getSkylinkValueService().getUserId());
        Utils.jsonPut(clientInfo, "peer_id", context.getSkylinkValueService().getPeerId());
        Utils.jsonPut(clientInfo, "state", event.action);

        JSONObject localCandidateJson = null;
        JSONObject remoteCandidateJson = null;
        // The first call with a stats report fills a one-element array on the collector with the local candidate
        // stats. Later calls reuse that element instead of querying again.
        if (wStatsRepCollector.unusedSendArray == null) {
            // Without a stats report the array stays null, so the next call tries again and this
            // call leaves localCandidateJson null.
            if (wStatsRepCollector.statsReport == null)
                wStatsRepCollector.unusedSendArray = null;
            else {
                wStatsRepCollector.unusedSendArray = new JSONObject[1];
                wStatsRepCollector.unusedSendArray[0] = wStatsRepCollector.getCandidateStats("local-candidate");
            }
            if (wStatsRepCollector.unusedSendArray != null) {
                localCandidateJson = wStatsRepCollector.unusedSendArray[0];
            }
        } else if (wStatsRepCollector.unusedSendArray.length != 0) {
            localCandidateJson = wStatsRepCollector.unusedSendArray[0];
        }

        // Same caching as above, for the remote candidate on the receive array.
        if (wStatsRepCollector.unusedRecvArray == null) {
            if (wStatsRepCollector.statsReport == null)
                wStatsRepCollector.unusedRecvArray = null;
            else {
                wStatsRepCollector.unusedRecvArray = new JSONObject[1];
                wStatsRepCollector.unusedRecvArray[0] = wStatsRepCollector.getCandidateStats("remote-candidate");
            }
            if (wStatsRepCollector.unusedRecvArray != null) {
                remoteCandidateJson = wStatsRepCollector.unusedRecvArray[0];
            }
        } else if (wStatsRepCollector.unusedRecvArray.length != 0) {
            remoteCandidateJson = wStatsRepCollector.unusedRecvArray[0];
        }

        // Either value may be null here when no stats report was available or the cache held
        // nothing.
        Utils.jsonPut(clientInfo, "local_candidate", localCandidateJson);
        Utils.jsonPut(clientInfo, "remote_candidate", remoteCandidateJson);
    }

}
