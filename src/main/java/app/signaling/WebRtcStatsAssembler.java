/*
 * Turns one WebRTC stats report into a client-info JSON with four media sections: audio send,
 * audio receive, video send and video receive. onWebRtcStats builds each section from the report
 * held by the collector and stores it in a one-element cache array on that collector, so later
 * calls with the same collector reuse it instead of rescanning. Each section is copied into the
 * matching field here and then written into clientInfo with the room, user and peer ids from the
 * context's value service. Values come through the collector's helpers, which turn missing or
 * non-numeric members into null.
 */
package app.signaling;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.RTCStats;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class WebRtcStatsAssembler extends SdkStatsAssembler {

    // WebRTC stats objects
    public JSONObject audioSendStats = null;
    /**
     * Each of the four section fields is replaced on every onWebRtcStats call and can end up null
     * when its section has no data.
     */
    public JSONObject audioRecvStats = null;
    public JSONObject videoSendStats = null;
    public JSONObject videoRecvStats = null;

    /**
     * Starts all four sections as empty JSON objects, so they read as empty objects until the
     * first onWebRtcStats call overwrites each one.
     */
    public WebRtcStatsAssembler(StatsReporter.StatsType statsAssemblerConfig, StatsCollectedListener statsCollectedListener, SdkContext sdkContext) {
        super(statsAssemblerConfig, statsCollectedListener, sdkContext);

        // Initialise JSONObject objects
        audioSendStats = new JSONObject();
        videoSendStats = new JSONObject();
        audioRecvStats = new JSONObject();
        videoRecvStats = new JSONObject();

        // The type list handed to resetTypes holds only WEBRTC_STATS.
        resetTypes(new AssemblerType[]{AssemblerType.WEBRTC_STATS});
    }

    /**
     * Expects the collector's statsReport to be filled. A null report leaves a section's cache
     * null, so that section is rebuilt on a later call instead of being cached as empty.
     */
    @Override
    public void onWebRtcStats(WebRtcStatsCollector webRtcStatsCollector) {
        // Each section assembles its stats only once and caches them in the collector

        // (AUDIO) (SEND) BYTES, PACKETS, NACK_COUNT, ROUND_TRIP_TIME, ECHO_RETURN_LOSS, ECHO_RETURN_LOSS_ENHANCEMENT, TRACK
        JSONObject[] audioSendCache = webRtcStatsCollector.audioSendCache;
        // A null cache means this section has not yet been assembled for this collector.
        if (audioSendCache == null) {
            if (webRtcStatsCollector.statsReport == null) {
                // Leaving the cache null rather than empty keeps the section unassembled, so a
                // later call that has a report can still build it; the section field becomes null
                // below.
                webRtcStatsCollector.audioSendCache = null;
            } else {
            // A one-element slot; if no outbound audio entry qualifies, slot 0 stays null and so
            // does the section.
            webRtcStatsCollector.audioSendCache = new JSONObject[1];
            // Every outbound-rtp entry whose mediaType is audio overwrites slot 0, so with several
            // such entries the last one read that has any data wins.
            for (RTCStats rtcStats : webRtcStatsCollector.statsReport.getStatsMap().values()) {
                if (!"outbound-rtp".equals(rtcStats.getType())) {
                    continue;
                }
                Map<String, Object> members = rtcStats.getMembers();
                if (!"audio".equals(members.get("mediaType"))) {
                    continue;
                }
                Double bytesSent = webRtcStatsCollector.getRtcStatsDouble(members, "bytesSent");
                Double packetsSent = webRtcStatsCollector.getRtcStatsDouble(members, "packetsSent");
                Double nackCount = webRtcStatsCollector.getRtcStatsDouble(members, "nackCount");
                // Round trip time comes from the transport's selected candidate pair, not from
                // this entry, so the audio send and video send sections get the same value.
                Double roundTripTime = webRtcStatsCollector.getRoundTripTime();
                Double echoReturnLoss = webRtcStatsCollector.getRtcStatsDouble(members, "echoReturnLoss");
                Double echoReturnLossEnhancement = webRtcStatsCollector.getRtcStatsDouble(members, "echoReturnLossEnhancement");
                // The track id is taken from the first outbound audio entry in the report, found
                // independently of the entry being iterated.
                Object trackId = webRtcStatsCollector.getMediaStatValue("outbound-rtp", "audio", "trackId");
                JSONObject[] tracks = null;
                if (trackId != null) {
                    // The stream is the one whose trackIds array lists this track id; for trackId
                    // t1, a stream listing t1 is found, and with no such stream stream_id is null.
                    RTCStats stats = webRtcStatsCollector.findStats("stream", "trackIds", trackId.toString());
                    String streamId = stats == null ? null : stats.getId();
                    // Track stats are looked up by their own id; if none match, label and muted
                    // are null.
                    stats = webRtcStatsCollector.findStats("track", "id", trackId.toString());
                    // If a put throws, the exception is printed and tracks stays a one-element
                    // array holding null, which still counts as data in the check below.
                    tracks = new JSONObject[1];
                    JSONObject track = new JSONObject();
                    try {
                        track.put("id", trackId);
                        track.put("stream_id", streamId);
                        track.put("label", webRtcStatsCollector.getMemberValue(stats, "trackIdentifier"));
                        track.put("muted", webRtcStatsCollector.getMemberValue(stats, "detached"));
                        tracks[0] = track;
                    } catch (JSONException jse) {
                        jse.printStackTrace();
                    }
                }

                // An entry carrying none of these values ends the whole scan, so later audio
                // entries are not read and slot 0 keeps an earlier entry's result, or null.
                if (bytesSent == null && packetsSent == null && nackCount == null && roundTripTime == null && echoReturnLoss == null
                        && echoReturnLossEnhancement == null && tracks == null) {
                    break;
                }
                // Keys use the report's snake_case names; for example, a bytesSent of 1200 is
                // stored as bytes with the value 1200.0.
                JSONObject audioSend = new JSONObject();
                Utils.jsonPut(audioSend, "bytes", bytesSent);
                Utils.jsonPut(audioSend, "packets", packetsSent);
                Utils.jsonPut(audioSend, "nack_count", nackCount);
                Utils.jsonPut(audioSend, "round_trip_time", roundTripTime);
                Utils.jsonPut(audioSend, "echo_return_loss", echoReturnLoss);
                Utils.jsonPut(audioSend, "echo_return_loss_enhancement", echoReturnLossEnhancement);
                Utils.jsonPut(audioSend, "tracks", tracks);
                webRtcStatsCollector.audioSendCache[0] = audioSend;
            }
            }
            // Copies slot 0 out, or gives null when the report was missing and the cache was left
            // null.
            audioSendStats = webRtcStatsCollector.audioSendCache != null ? webRtcStatsCollector.audioSendCache[0] : null;
        } else if (audioSendCache.length != 0) {
            // Already assembled for this collector: on a second call with the same collector, the
            // object built on the first call is returned without rescanning.
            audioSendStats = webRtcStatsCollector.audioSendCache[0];
        } else {
            // An empty cache array is treated as no data for this section.
            audioSendStats = null;
        }

        // (AUDIO) (RECV) BYTES, PACKETS, PACKETS_LOST, PACKETS_DISCARDED, JITTER
        JSONObject[] audioRecvCache = webRtcStatsCollector.audioRecvCache;
        // Uses the same caching scheme as audio send, applied to inbound-rtp audio entries, with
        // no track or round trip lookup.
        if (audioRecvCache == null) {
            if (webRtcStatsCollector.statsReport == null) {
                webRtcStatsCollector.audioRecvCache = null;
            } else {
            webRtcStatsCollector.audioRecvCache = new JSONObject[1];
            for (RTCStats rtcStats : webRtcStatsCollector.statsReport.getStatsMap().values()) {
                if (!"inbound-rtp".equals(rtcStats.getType())) {
                    continue;
                }
                Map<String, Object> members = rtcStats.getMembers();
                if (!"audio".equals(members.get("mediaType"))) {
                    continue;
                }
                Double bytesReceived = webRtcStatsCollector.getRtcStatsDouble(members, "bytesReceived");
                Double packetsReceived = webRtcStatsCollector.getRtcStatsDouble(members, "packetsReceived");
                Double packetsLost = webRtcStatsCollector.getRtcStatsDouble(members, "packetsLost");
                Double packetsDiscarded = webRtcStatsCollector.getRtcStatsDouble(members, "packetsDiscarded");
                Double jitter = webRtcStatsCollector.getRtcStatsDouble(members, "jitter");
                // An entry with all five values missing stops the scan, as in the send section.
                if (bytesReceived == null && packetsReceived == null && packetsLost == null && packetsDiscarded == null && jitter == null) {
                    break;
                }
                JSONObject audioRecv = new JSONObject();
                Utils.jsonPut(audioRecv, "bytes", bytesReceived);
                Utils.jsonPut(audioRecv, "packets", packetsReceived);
                Utils.jsonPut(audioRecv, "packets_lost", packetsLost);
                Utils.jsonPut(audioRecv, "packets_discarded", packetsDiscarded);
                Utils.jsonPut(audioRecv, "jitter", jitter);
                // Each qualifying inbound audio entry overwrites the slot, so the last one read
                // that has data is kept.
                webRtcStatsCollector.audioRecvCache[0] = audioRecv;
            }
            }
            // Null when the report was absent and the cache stayed null.
            audioRecvStats = webRtcStatsCollector.audioRecvCache != null ? webRtcStatsCollector.audioRecvCache[0] : null;
        } else if (audioRecvCache.length != 0) {
            audioRecvStats = webRtcStatsCollector.audioRecvCache[0];
        } else {
            audioRecvStats = null;
        }

        // (VIDEO) (SEND) BYTES, PACKETS, NACK_COUNT, FIRS_COUNT, SLIS_COUNT, ROUND_TRIP_TIME, FRAMES, FRAMES_ENCODED, FRAMES_DROPPED
        // (WEBRTC) FRAME_WIDTH, FRAME_HEIGHT, FRAMERATE_INPUT, FRAMERATE_ENCODED, FRAMERATE_MEAN, FRAMERATE_STD_DEV, CPU_LIMITED_RESOLUTION;
        //          BANDWIDTH_LIMITED_RESOLUTION
        JSONObject[] videoSendCache = webRtcStatsCollector.videoSendCache;
        // Video send follows the audio send scheme, adding frame, frame rate and resolution-limit
        // counters, and its track object also carries the track's frame size.
        if (videoSendCache == null) {
            if (webRtcStatsCollector.statsReport == null) {
                webRtcStatsCollector.videoSendCache = null;
            } else {
            webRtcStatsCollector.videoSendCache = new JSONObject[1];
            for (RTCStats rtcStats : webRtcStatsCollector.statsReport.getStatsMap().values()) {
                if (!"outbound-rtp".equals(rtcStats.getType())) {
                    continue;
                }
                Map<String, Object> members = rtcStats.getMembers();
                if (!"video".equals(members.get("mediaType"))) {
                    continue;
                }
                Double bytesSent = webRtcStatsCollector.getRtcStatsDouble(members, "bytesSent");
                Double packetsSent = webRtcStatsCollector.getRtcStatsDouble(members, "packetsSent");
                Double nackCount = webRtcStatsCollector.getRtcStatsDouble(members, "nackCount");
                Double firCount = webRtcStatsCollector.getRtcStatsDouble(members, "firCount");
                Double pliCount = webRtcStatsCollector.getRtcStatsDouble(members, "pliCount");
                // Uses the same transport-wide round trip time as the audio send section.
                Double roundTripTime = webRtcStatsCollector.getRoundTripTime();
                Double framesSent = webRtcStatsCollector.getRtcStatsDouble(members, "framesSent");
                Double framesEncoded = webRtcStatsCollector.getRtcStatsDouble(members, "framesEncoded");
                Double framesDropped = webRtcStatsCollector.getRtcStatsDouble(members, "framesDropped");
                Double frameWidth = webRtcStatsCollector.getRtcStatsDouble(members, "frameWidth");
                Double frameHeight = webRtcStatsCollector.getRtcStatsDouble(members, "frameHeight");
                Double frameRate = webRtcStatsCollector.getRtcStatsDouble(members, "frameRate");
                Double frameRateInput = webRtcStatsCollector.getRtcStatsDouble(members, "frameRateInput");
                Double frameRateEncoded = webRtcStatsCollector.getRtcStatsDouble(members, "frameRateEncoded");
                Double frameRateMean = webRtcStatsCollector.getRtcStatsDouble(members, "frameRateMean");
                Double frameRateStdDev = webRtcStatsCollector.getRtcStatsDouble(members, "frameRateStdDev");
                Double cpuLimitedResolution = webRtcStatsCollector.getRtcStatsDouble(members, "cpuLimitedResolution");
                Double bandwidthLimitedResolution = webRtcStatsCollector.getRtcStatsDouble(members, "bandwidthLimitedResolution");
                // The track id comes from the first outbound video entry in the report, not
                // necessarily the entry being iterated.
                Object trackId = webRtcStatsCollector.getMediaStatValue("outbound-rtp", "video", "trackId");
                JSONObject[] tracks = null;
                if (trackId != null) {
                    RTCStats stats = webRtcStatsCollector.findStats("stream", "trackIds", trackId.toString());
                    String streamId = stats == null ? null : stats.getId();
                    stats = webRtcStatsCollector.findStats("track", "id", trackId.toString());
                    // As in audio send, a failed put leaves a one-element array holding null,
                    // which counts as data.
                    tracks = new JSONObject[1];
                    JSONObject track = new JSONObject();
                    try {
                        track.put("id", trackId);
                        track.put("stream_id", streamId);
                        track.put("label", webRtcStatsCollector.getMemberValue(stats, "trackIdentifier"));
                        track.put("muted", webRtcStatsCollector.getMemberValue(stats, "detached"));
                        // frame_width and frame_height here come from the track stats, separately
                        // from the per-entry frameWidth and frameHeight written into the section
                        // itself.
                        track.put("frame_width", webRtcStatsCollector.getMemberValue(stats, "frameWidth"));
                        track.put("frame_height", webRtcStatsCollector.getMemberValue(stats, "frameHeight"));
                        tracks[0] = track;
                    } catch (JSONException jse) {
                        jse.printStackTrace();
                    }
                }

                // The scan ends only for an entry where every one of these values is null and
                // there is no track.
                if (bytesSent == null && packetsSent == null && nackCount == null && firCount == null && pliCount == null && roundTripTime == null
                        && framesSent == null && framesEncoded == null && framesDropped == null && frameWidth == null && frameHeight == null && frameRate == null
                        && frameRateInput == null && frameRateEncoded == null && frameRateMean == null && frameRateStdDev == null
                        && cpuLimitedResolution == null && bandwidthLimitedResolution == null && tracks == null) {
                    break;
                }
                JSONObject videoSend = new JSONObject();
                Utils.jsonPut(videoSend, "bytes", bytesSent);
                Utils.jsonPut(videoSend, "packets", packetsSent);
                Utils.jsonPut(videoSend, "nack_count", nackCount);
                // firCount and pliCount are written under the keys firs_count and slis_count.
                Utils.jsonPut(videoSend, "firs_count", firCount);
                Utils.jsonPut(videoSend, "slis_count", pliCount);
                Utils.jsonPut(videoSend, "round_trip_time", roundTripTime);
                Utils.jsonPut(videoSend, "frames", framesSent);
                Utils.jsonPut(videoSend, "frames_encoded", framesEncoded);
                Utils.jsonPut(videoSend, "frames_dropped", framesDropped);
                Utils.jsonPut(videoSend, "frame_width", frameWidth);
                Utils.jsonPut(videoSend, "frame_height", frameHeight);
                Utils.jsonPut(videoSend, "framerate", frameRate);
                Utils.jsonPut(videoSend, "framerate_input", frameRateInput);
                Utils.jsonPut(videoSend, "framerate_encoded", frameRateEncoded);
                Utils.jsonPut(videoSend, "framerate_mean", frameRateMean);
                Utils.jsonPut(videoSend, "framerate_std_dev", frameRateStdDev);
                Utils.jsonPut(videoSend, "cpu_limited_resolution", cpuLimitedResolution);
                Utils.jsonPut(videoSend, "bandwidth_limited_resolution", bandwidthLimitedResolution);
                Utils.jsonPut(videoSend, "tracks", tracks);
                // The last qualifying outbound video entry read wins.
                webRtcStatsCollector.videoSendCache[0] = videoSend;
            }
            }
            // Null when the report was absent and the cache stayed null.
            videoSendStats = webRtcStatsCollector.videoSendCache != null ? webRtcStatsCollector.videoSendCache[0] : null;
        } else if (videoSendCache.length != 0) {
            videoSendStats = webRtcStatsCollector.videoSendCache[0];
        } else {
            videoSendStats = null;
        }

        // (VIDEO) (RECV) BYTES, PACKETS, NACK_COUNT, FIRS_COUNT, SLIS_COUNT, PACKETS_LOST, PACKETS_DISCARDED, JITTER, FRAMES,
        //                FRAMES_DECODED, FRAMES_DROPPED, FRAME_WIDTH, FRAME_HEIGHT, FRAMERATE, FRAMERATE_OUTPUT, FRAMERATE_DECODED,
        //                FRAMERATE_MEAN, FRAMERATE_STD_DEV, QP_SUM
        JSONObject[] videoRecvCache = webRtcStatsCollector.videoRecvCache;
        // Video receive reads inbound-rtp video entries with the same caching and stop rules, adds
        // packet loss, jitter, decode counters and qpSum, and has no track list.
        if (videoRecvCache == null) {
            if (webRtcStatsCollector.statsReport == null) {
                webRtcStatsCollector.videoRecvCache = null;
            } else {
            webRtcStatsCollector.videoRecvCache = new JSONObject[1];
            for (RTCStats rtcStats : webRtcStatsCollector.statsReport.getStatsMap().values()) {
                if (!"inbound-rtp".equals(rtcStats.getType())) {
                    continue;
                }
                Map<String, Object> members = rtcStats.getMembers();
                if (!"video".equals(members.get("mediaType"))) {
                    continue;
                }
                Double bytesReceived = webRtcStatsCollector.getRtcStatsDouble(members, "bytesReceived");
                Double packetsReceived = webRtcStatsCollector.getRtcStatsDouble(members, "packetsReceived");
                Double nackCount = webRtcStatsCollector.getRtcStatsDouble(members, "nackCount");
                Double firCount = webRtcStatsCollector.getRtcStatsDouble(members, "firCount");
                Double pliCount = webRtcStatsCollector.getRtcStatsDouble(members, "pliCount");
                Double packetsLost = webRtcStatsCollector.getRtcStatsDouble(members, "packetsLost");
                Double packetsDiscarded = webRtcStatsCollector.getRtcStatsDouble(members, "packetsDiscarded");
                Double jitter = webRtcStatsCollector.getRtcStatsDouble(members, "jitter");
                Double framesReceived = webRtcStatsCollector.getRtcStatsDouble(members, "framesReceived");
                Double framesDecoded = webRtcStatsCollector.getRtcStatsDouble(members, "framesDecoded");
                Double framesDropped = webRtcStatsCollector.getRtcStatsDouble(members, "framesDropped");
                Double frameWidth = webRtcStatsCollector.getRtcStatsDouble(members, "frameWidth");
                Double frameHeight = webRtcStatsCollector.getRtcStatsDouble(members, "frameHeight");
                Double frameRate = webRtcStatsCollector.getRtcStatsDouble(members, "frameRate");
                Double frameRateOutput = webRtcStatsCollector.getRtcStatsDouble(members, "frameRateOutput");
                Double frameRateDecoded = webRtcStatsCollector.getRtcStatsDouble(members, "frameRateDecoded");
                Double frameRateMean = webRtcStatsCollector.getRtcStatsDouble(members, "frameRateMean");
                Double frameRateStdDev = webRtcStatsCollector.getRtcStatsDouble(members, "frameRateStdDev");
                Double qpSum = webRtcStatsCollector.getRtcStatsDouble(members, "qpSum");
                // All nineteen values must be null to end the scan.
                if (bytesReceived == null && packetsReceived == null && nackCount == null && firCount == null && pliCount == null && packetsLost == null
                        && packetsDiscarded == null && jitter == null && framesReceived == null && framesDecoded == null && framesDropped == null
                        && frameWidth == null && frameHeight == null && frameRate == null && frameRateOutput == null && frameRateDecoded == null
                        && frameRateMean == null && frameRateStdDev == null && qpSum == null) {
                    break;
                }
                JSONObject videoRecv = new JSONObject();
                Utils.jsonPut(videoRecv, "bytes", bytesReceived);
                Utils.jsonPut(videoRecv, "packets", packetsReceived);
                Utils.jsonPut(videoRecv, "nack_count", nackCount);
                Utils.jsonPut(videoRecv, "firs_count", firCount);
                Utils.jsonPut(videoRecv, "slis_count", pliCount);
                Utils.jsonPut(videoRecv, "packets_lost", packetsLost);
                Utils.jsonPut(videoRecv, "packets_discarded", packetsDiscarded);
                Utils.jsonPut(videoRecv, "jitter", jitter);
                Utils.jsonPut(videoRecv, "frames", framesReceived);
                Utils.jsonPut(videoRecv, "frames_decoded", framesDecoded);
                Utils.jsonPut(videoRecv, "frames_dropped", framesDropped);
                Utils.jsonPut(videoRecv, "frame_width", frameWidth);
                Utils.jsonPut(videoRecv, "frame_height", frameHeight);
                Utils.jsonPut(videoRecv, "framerate", frameRate);
                Utils.jsonPut(videoRecv, "framerate_output", frameRateOutput);
                Utils.jsonPut(videoRecv, "framerate_decoded", frameRateDecoded);
                Utils.jsonPut(videoRecv, "framerate_mean", frameRateMean);
                Utils.jsonPut(videoRecv, "framerate_std_dev", frameRateStdDev);
                Utils.jsonPut(videoRecv, "qp_sum", qpSum);
                // The last qualifying inbound video entry read wins.
                webRtcStatsCollector.videoRecvCache[0] = videoRecv;
            }
            }
            // Null when the report was absent and the cache stayed null.
            videoRecvStats = webRtcStatsCollector.videoRecvCache != null ? webRtcStatsCollector.videoRecvCache[0] : null;
        } else if (videoRecvCache.length != 0) {
            videoRecvStats = webRtcStatsCollector.videoRecvCache[0];
        } else {
            videoRecvStats = null;
        }

        // Ids are read from the context's value service on every call, so they are refreshed even
        // when all four sections come from the cache.
        Utils.jsonPut(clientInfo, "room_id", context.getSkylinkValueService().skylinkConnection.getRoomId());
        Utils.jsonPut(clientInfo, "user_id", context.getSkylinkValueService().getUserId());
        Utils.jsonPut(clientInfo, "peer_id", context.getSkylinkValueService().getPeerId());
        // A section that ended null is passed to Utils.jsonPut as null.
        Utils.jsonPut(clientInfo, "audio_send", audioSendStats);
        Utils.jsonPut(clientInfo, "audio_recv", audioRecvStats);
        Utils.jsonPut(clientInfo, "video_send", videoSendStats);
        Utils.jsonPut(clientInfo, "video_recv", videoRecvStats);
    }
}
