/*
 * Holds one WebRTC stats report for a peer and offers the lookups over it that the stats assembler
 * uses. primeBridge checks that the peer manager, the peer and its PeerConnection exist, then runs
 * a StatsCollectorTask on the connection's thread with a callback handler bound to this collector.
 * The report and the four per-section caches are public fields shared with WebRtcStatsAssembler,
 * which fills the caches on first use. Most lookup helpers return null when the report, an entry
 * or a member is absent, while getRoundTripTime and getCandidateStats require statsReport to be
 * set.
 */
package app.signaling;

import android.util.Log;

import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;
import org.webrtc.PeerConnection;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkStatsService;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class WebRtcStatsCollector {
    // Stats service reference
    public SkylinkStatsService statsService = null;
    /**
     * Tag for this class's debug and error logs.
     */
    public final String logTag = WebRtcStatsCollector.class.getName();

    // WebRTC stats listener
    public WebRtcStatsListener listener = null;

    // WebRTc stats report
    public RTCStatsReport statsReport = null;

    public JSONObject[] unusedSendArray = null;

    public JSONObject[] unusedRecvArray = null;

    // Local (audio) (Send) WebRTC stats
    public JSONObject[] audioSendCache = null;

    // Local (audio) (Recv) WebRTC stats
    public JSONObject[] audioRecvCache = null;

    // Local (video) (Send) WebRTC stats
    public JSONObject[] videoSendCache = null;

    // Local (video) (Recv) WebRTC stats
    public JSONObject[] videoRecvCache = null;

    // WebRTC stats listener interface declaration
    public interface WebRtcStatsListener {
        /**
         * Called by triggerListener, which passes this collector in.
         */
        void onWebRtcStatsCollected(WebRtcStatsCollector webRtcStatsCollector);
    }

    /**
     * The stats service supplies the connection whose peer manager primeBridge uses; the listener
     * may be null, in which case triggerListener does nothing.
     */
    public WebRtcStatsCollector(SkylinkStatsService statsService, WebRtcStatsListener listener) {
        this.statsService = statsService;
        this.listener = listener;
    }

    /**
     * Each missing link (peer manager, peer, PeerConnection) is logged and ends the request
     * without an error, and nothing is collected.
     */
    public void primeBridge(String peerId) {
        // A fresh handler is built for each request and bound to this collector.
        StatsCallbackHandler callbackHandler = new StatsCallbackHandler(this);
        String statsServiceTag = "sg.com.norreto.skylink.sdk.rtc.SkylinkStatsService";
        String logPrefix = "[SSS][getWebRtcStats][New]<" + SkylinkConnection.getLogTag() + "> ";
        Logger.debug(statsServiceTag, logPrefix + "Starting method...");
        String errorPrefix = logPrefix + "NOT getting stats as ";

        PeerManager peerService = statsService.connection.peerService;
        if (peerService == null) {
            Logger.debug(statsServiceTag, errorPrefix + "PeerManager does not exist!");
            return;
        }

        Peer peer = peerService.getPeer(peerId);
        if (peer == null) {
            Logger.debug(statsServiceTag, errorPrefix + "Peer " + peerId + " does not exist!");
            return;
        }

        PeerConnection peerConnection = peer.peerConnection;
        if (peerConnection == null) {
            Logger.debug(statsServiceTag, errorPrefix + "Peer " + peerId + " does not have a PeerConnection!");
            return;
        }

        // Request the stats of the peer connection, results are delivered to the callback handler
        SkylinkConnection.runOnScThread(new StatsCollectorTask(statsService, peerConnection, callbackHandler));
    }

    /**
     * Returns the named member of a stats entry and logs its text; gives null for a null entry or
     * a missing key.
     */
    public final Object getRtcStatsValue(RTCStats rtcStats, String statsName) {
        if (rtcStats != null) {
            Map<String, Object> members = rtcStats.getMembers();

            // Value check
            if (members.containsKey(statsName)) {
                Object result = members.get(statsName);
                String infoMsg = "[WSB][getRtcStatsValue] Object:" + result.toString();
                Logger.debug(logTag, infoMsg);
                return result;
            }
        }

        return null;
    }

    /**
     * Requires statsReport to be set. First takes the selectedCandidatePairId of the first
     * transport entry that has one, then reads totalRoundTripTime from the candidate-pair entry
     * with that id; a missing pair id or value gives null.
     */
    public final Double getRoundTripTime() {
        Double roundTripTime = null;
        Collection<RTCStats> values = statsReport.getStatsMap().values();
        String candidatePairId = null;
        for (Object value : values) {
            RTCStats rtcStats = (RTCStats) value;
            if (!"transport".equals(rtcStats.getType())) {
                continue;
            }

            // Get the selected RTC candidate-pair ID
            Map<String, Object> members = rtcStats.getMembers();
            if (members.containsKey("selectedCandidatePairId")) {
                candidatePairId = members.get("selectedCandidatePairId").toString();
                break;
            }
        }

        // If candidate-pair ID cannot be found, return null
        if (candidatePairId == null) {
            return roundTripTime;
        }

        // Find the selected RTC candidate-pair info
        for (Object value : values) {
            RTCStats rtcStats = (RTCStats) value;
            if (!"candidate-pair".equals(rtcStats.getType())) {
                continue;
            }

            // Get the total round trip time
            Map<String, Object> members = rtcStats.getMembers();
            String id = rtcStats.getId();
            if (id.equals(candidatePairId)) {
                // The loop has no break, so if several pairs share the id, the last one read wins.
                roundTripTime = getRtcStatsDouble(members, "totalRoundTripTime");
            }
        }

        return roundTripTime;
    }

    /**
     * Converts a member to Double through its text, so an integer 1200 becomes 1200.0 and a string
     * 0.25 becomes 0.25. A null map, missing key, null value or unparsable text gives null, and
     * unparsable text is also logged as an error.
     */
    public final Double getRtcStatsDouble(Map members, String statsName) {
        // If stats not found, return null
        if (members == null) {
            return null;
        }

        Double ret = null;
        if (members.containsKey(statsName)) {
            Object o = members.get(statsName);
            if (o != null) {
                try {
                    ret = Double.parseDouble(o.toString());
                } catch (NumberFormatException ne) {
                    Log.e(logTag, "[getRTCStatsDouble] RTCStats for " + statsName + " is not in Double format");
                }
            }
        }

        return ret;
    }

    /**
     * Only the first entry matching both statsType and mediaType is examined: if it lacks the stat
     * or holds null, the result is null even when a later matching entry has it.
     */
    public final Object getMediaStatValue(String statsType, String streamType, String statName) {
        if (statsReport == null) {
            return null;
        }

        for (Object object : statsReport.getStatsMap().values()) {
            RTCStats rtcStats = (RTCStats) object;

            // Type check
            if (!statsType.equals(rtcStats.getType())) {
                continue;
            }
            Map<String, Object> members = rtcStats.getMembers();

            // Filter check
            Object mediaType = members.get("mediaType");
            if (!streamType.equals(mediaType)) {
                continue;
            }

            // Value check
            if (!members.containsKey(statName)) {
                return null;
            }

            Object result = members.get(statName);
            if (result == null) {
                return null;
            }
            Logger.debug(logTag, "[WSB][getRtcStats] Stats object:" + result);
            return result;
        }

        return null;
    }

    /**
     * Gives null for a null entry or a missing member; otherwise returns the raw member object.
     */
    public final Object getMemberValue(RTCStats rtcStats, String memberName) {
        if (rtcStats == null) {
            return null;
        }

        Map<String, Object> members = rtcStats.getMembers();
        if (!members.containsKey(memberName)) {
            return null;
        }

        return members.get(memberName);
    }

    /**
     * Returns the first entry in report order of the given type whose own id equals id, or whose
     * idFilter member is a String array containing id. For example, findStats("stream",
     * "trackIds", "t1") returns a stream that lists t1 in trackIds.
     */
    public final RTCStats findStats(String type, String idFilter, String id) {
        if (statsReport == null) {
            return null;
        }

        Collection<RTCStats> rtcStatsCollection = statsReport.getStatsMap().values();
        for (int i = 0; i < rtcStatsCollection.size(); i++) {
            RTCStats stats = (RTCStats) rtcStatsCollection.toArray()[i];

            // Type check
            if (!type.equals(stats.getType())) {
                continue;
            }

            // If simply find stats with specified ID
            if (id.equals(stats.getId())) {
                return stats;
            }

            // Otherwise look for the ID in the member holding the list of IDs
            Map<String, Object> members = stats.getMembers();
            // Entries without the filter member are skipped, and a filter value that is not a
            // String array never matches.
            if (members != null && !members.containsKey(idFilter)) {
                continue;
            }

            Object value = members.get(idFilter);
            String[] idCollection = null;
            if (value != null && value instanceof String[]) {
                idCollection = (String[]) value;
            }
            if (idCollection != null) {
                for (int j = 0; j < idCollection.length; j++) {
                    String itemId = idCollection[j];
                    if (itemId.equals(id)) {
                        return stats;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Requires statsReport to be set. Resolves the selected candidate pair from the first
     * transport carrying its id, reads that pair's local and remote candidate ids, then returns
     * the first entry of the given type whose id is either one; gives null if any step finds
     * nothing.
     */
    public final JSONObject getCandidateStats(String type) {
        // Declare stats object
        JSONObject result = new JSONObject();
        RTCStats stats = null;

        // Get selected candidate-pair ID
        Collection<RTCStats> values = statsReport.getStatsMap().values();
        String candidatePairId = null;
        for (Object value : values) {
            RTCStats rtcStats = (RTCStats) value;
            if (!"transport".equals(rtcStats.getType())) {
                continue;
            }

            // Get the selected RTC candidate-pair ID
            Map<String, Object> members = rtcStats.getMembers();
            if (members.containsKey("selectedCandidatePairId")) {
                candidatePairId = members.get("selectedCandidatePairId").toString();
                break;
            }
        }

        // If candidate-pair ID cannot be found, return null
        if (candidatePairId == null) {
            return null;
        }

        // Get local ID and remote ID of selected candidates
        String localId = null;
        String remoteId = null;
        if (candidatePairId != null) {
            for (RTCStats rtcStats : values) {
                if (!"candidate-pair".equals(rtcStats.getType())) {
                    continue;
                }

                // Get the local ID and the remote ID
                Map<String, Object> members = rtcStats.getMembers();
                String id = rtcStats.getId();
                if (!id.equals(candidatePairId)) {
                    continue;
                }

                if (members.containsKey("localCandidateId")) {
                    localId = members.get("localCandidateId").toString();
                }
                if (members.containsKey("remoteCandidateId")) {
                    remoteId = members.get("remoteCandidateId").toString();
                }

                // If both local ID and remote ID are found, stop
                if (localId != null && remoteId != null) {
                    break;
                }
            }
        }

        // Both ids are needed; a pair missing either one yields null.
        if (localId != null && remoteId != null) {
            for (RTCStats rtcStats : values) {
                if (!type.equals(rtcStats.getType())) {
                    continue;
                }
                String id = rtcStats.getId();
                if (id.equals(localId) || id.equals(remoteId)) {
                    stats = rtcStats;
                    break;
                }
            }
        }

        if (stats == null) {
            return null;
        }

        // Get IP Address, port number, candidate type, protocol and priority
        Object RTCStatsValue = getRtcStatsValue(stats, "ip");
        if (RTCStatsValue != null) {
            Utils.jsonPut(result, "ip_address", RTCStatsValue.toString());
        } else {
            Utils.jsonPut(result, "ip_address", null);
        }
        RTCStatsValue = getRtcStatsValue(stats, "port");
        if (RTCStatsValue != null) {
            // Port text is converted to Double, so 3478 is stored as 3478.0.
            Utils.jsonPut(result, "port_number", Double.valueOf(RTCStatsValue.toString()));
        } else {
            Utils.jsonPut(result, "port_number", null);
        }

        RTCStatsValue = getRtcStatsValue(stats, "candidateType");
        if (RTCStatsValue != null) {
            Utils.jsonPut(result, "candidate_type", RTCStatsValue.toString());
        } else {
            Utils.jsonPut(result, "candidate_type", null);
        }
        RTCStatsValue = getRtcStatsValue(stats, "protocol");
        if (RTCStatsValue != null) {
            Utils.jsonPut(result, "protocol", RTCStatsValue.toString());
        } else {
            Utils.jsonPut(result, "protocol", null);
        }

        RTCStatsValue = getRtcStatsValue(stats, "priority");
        if (RTCStatsValue != null) {
            // Priority must be whole-number text; otherwise Long.parseLong throws
            // NumberFormatException out of this method.
            Utils.jsonPut(result, "priority", Long.parseLong(RTCStatsValue.toString()));
        } else {
            Utils.jsonPut(result, "priority", null);
        }

        // network_type is added only for local-candidate lookups and only when present, while the
        // five keys above are always put, as null when missing.
        if (type.equals("local-candidate")) {
            RTCStatsValue = getRtcStatsValue(stats, "networkType");
            if (RTCStatsValue != null) {
                Utils.jsonPut(result, "network_type", RTCStatsValue.toString());
            }
        }

        return result;
    }

    /**
     * Passes this collector to the listener, and does nothing when no listener was given.
     */
    public void triggerListener() {
        if (listener != null) {
            listener.onWebRtcStatsCollected(this);
        }
    }

}
