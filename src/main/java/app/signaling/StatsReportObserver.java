/*
 * Handles the result of a legacy WebRTC stats request for one peer's media track. onComplete stops
 * early if the abort check fires or the peer is gone. Otherwise it finds the SSRC of the track:
 * the sender side for media type 10, the receiver side for type 11. It then scans the reports for
 * the ssrc entry with that value and passes its name/value pairs, plus a timestamp, to the stats
 * handler. Each of the three lookup failures reports STATS_GET_FAILED to the callback on the UI
 * thread and removes the pending video resolution entry for the media.
 */
package app.signaling;

import android.util.Log;

import java.util.HashMap;

import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

import sg.com.norreto.skylink.sdk.rtc.SkylinkCallback;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkStatsService;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class StatsReportObserver implements StatsObserver {
    public final SkylinkStatsService statsService;
    public final String peerId;
    /**
     * 10 selects the sender SSRC lookup and 11 the receiver lookup; any other value matches no
     * report and ends in the not-found error.
     */
    public final int mediaType;
    public final String mediaId;
    public final SkylinkCallback callback;
    public final SkylinkStatsService.StatsHandler statsProcessor;
    /**
     * Passed unchanged to processStatsMap.
     */
    public final int requestId;

    public StatsReportObserver(
            SkylinkStatsService statsService, String peerId, int mediaType,
            String mediaId, SkylinkCallback callback, SkylinkStatsService.StatsHandler statsProcessor, int requestId) {
        this.statsService = statsService;
        this.peerId = peerId;
        this.mediaType = mediaType;
        this.mediaId = mediaId;
        this.callback = callback;
        this.statsProcessor = statsProcessor;
        this.requestId = requestId;
    }

    @Override
    public void onComplete(final StatsReport[] statsReports) {
        // Ends up holding the timestamp of the last report examined, which is the matching report
        // because the scan stops on a match.
        double statsTimestamp = 0;
        StatsReport statsToDisplay = null;
        if (Utils.shouldAbortnLog("[SSS][SOb][onComplete]", peerId,
                StatsReportObserver.class)) {
            return;
        }
        // A peer that has left by the time the stats arrive is dropped without the error callback
        // or the resolution cleanup.
        if (statsService.connection.peerService.getPeer(peerId) == null) {
            return;
        }
        Long ssrc = null;
        Long remoteSsrc = null;
        if (mediaType == 10) {
            // error when cannot find ssrc of media from the sender.
            if (statsService.connection.mcuRoom &&
                    statsService.connection.peerService.isRemoteNotSelf(peerId)) {
                // For a remote peer in an MCU room, the sender SSRC is read from the MCU peer
                // rather than from the peer itself.
                ssrc = Utils.getMediaSenderSsrc(statsService.connection.peerService.getMcuPeer(),
                        mediaId);
            } else {
                ssrc = Utils.getMediaSenderSsrc(
                        statsService.connection.peerService.getPeer(peerId), mediaId);
            }

            // Without an SSRC no report can be matched, so the error is reported now instead of
            // scanning.
            if (ssrc == null) {
                final String contextDescription =
                        "Can not get stats for media(" + mediaId +
                                ") as can not get ssrc from the sender of the media.";
                Log.w("sg.com.norreto.skylink.sdk.rtc.SkylinkStatsService", contextDescription);
                // The callback runs on the UI thread. A null callback only skips the notification;
                // the cleanup below still happens.
                statsService.connection.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> errRtn;
                        if (callback != null) {
                            errRtn = new HashMap<>();
                            errRtn.put("mediaId", mediaId);
                            errRtn.put("remotePeerId", peerId);
                            errRtn.put("contextDescription", contextDescription);
                            callback.onError(SkylinkError.STATS_GET_FAILED, errRtn);
                        }
                    }
                });
                statsService.removeVideoResolution(mediaId, peerId, mediaType);
                return;
            }
        } else if (mediaType == 11) {
            // The receiver-side lookup always uses the peer itself and is never redirected to the
            // MCU peer.
            remoteSsrc = Utils.getMediaReceiverSsrc(statsService.connection.peerService
                    .getPeer(peerId), mediaId);
            if (remoteSsrc == null) {
                final String contextDescription =
                        "Can not get stats for media(" + mediaId +
                                ") as can not get ssrc from the receiver of the media.";
                Log.w("sg.com.norreto.skylink.sdk.rtc.SkylinkStatsService", contextDescription);
                statsService.connection.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> errRtn;
                        if (callback != null) {
                            errRtn = new HashMap<>();
                            errRtn.put("mediaId", mediaId);
                            errRtn.put("remotePeerId", peerId);
                            errRtn.put("contextDescription", contextDescription);
                            callback.onError(SkylinkError.STATS_GET_FAILED, errRtn);
                        }
                    }
                });
                statsService.removeVideoResolution(mediaId, peerId, mediaType);
                return;
            }
        }
        // Get the stats for the media from the stats report.
        HashMap<String, String> eachItem = new HashMap<>();
        for (int i = 0; i < statsReports.length; i++) {
            final StatsReport report = statsReports[i];
            final String type = report.type;
            final StatsReport.Value[] values = report.values;
            statsTimestamp = report.timestamp;

            // Only reports of type ssrc are candidates. The value is compared as a string, so an
            // SSRC of 12345 matches a report value of "12345".
            if (type.equals("ssrc")) {
                boolean found = false;
                for (StatsReport.Value val : values) {
                    if ((mediaType == 10 &&
                            val.name.equals("ssrc") && val.value.equals(String.valueOf(ssrc))) ||
                            (mediaType == 11 &&
                                    val.name.equals("ssrc") &&
                                    val.value.equals(String.valueOf(remoteSsrc)))) {
                        statsToDisplay = report;
                        found = true;
                        break;
                    }
                }
                // Stops at the first matching report, so any later report for the same SSRC is
                // ignored.
                if (found && statsToDisplay != null) {
                    break;
                }
            }
        }
        // Reached when no ssrc report holds the SSRC, which includes every case where mediaType is
        // neither 10 nor 11.
        if (statsToDisplay == null) {
            final String contextDescription =
                    "Can not get stats for media(" + mediaId +
                            ") as do not have stats for the media from webRTC.";
            Log.w("sg.com.norreto.skylink.sdk.rtc.SkylinkStatsService", contextDescription);
            statsService.connection.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> errRtn;
                    if (callback != null) {
                        errRtn = new HashMap<>();
                        errRtn.put("mediaId", mediaId);
                        errRtn.put("remotePeerId", peerId);
                        errRtn.put("contextDescription", contextDescription);
                        callback.onError(SkylinkError.STATS_GET_FAILED, errRtn);
                    }
                }
            });
            statsService.removeVideoResolution(mediaId, peerId, mediaType);
            return;
        }

        StatsReport.Value[] values = statsToDisplay.values;
        // Copies each name/value pair into the map. The report time is put again after each pair,
        // so it overrides any report field that is itself named timestamp.
        for (StatsReport.Value value : values) {
            String item = "item : " + value.toString();
            eachItem.put(value.name, value.value);
            eachItem.put("timestamp", String.valueOf(statsTimestamp));
        }
        // The callback is passed on with the map, so this observer itself calls it only on the
        // error paths.
        statsProcessor.processStatsMap(peerId, mediaId, mediaType, requestId, eachItem, callback);
    }
}
