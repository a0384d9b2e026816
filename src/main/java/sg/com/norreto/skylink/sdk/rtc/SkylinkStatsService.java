/*
 * Fetches WebRTC statistics for a peer's media and turns them into raw stats maps, a transfer
 * speed, or video resolutions that are polled until they stay the same. The public entry points
 * first check the peer. Work then runs on the PC thread through assembleWebRtcStats, which splits
 * the combined direction 9 and category 6 into separate queries, each with a new StatsHandler.
 * assembleStatsInternal picks a PeerConnection and passes a StatsReportObserver to getStats, and
 * the handler's processStatsMap delivers the result on the UI thread. Resolution polling shares
 * three concurrent maps of MediaParams entries. An entry's presence means a poll is running, and
 * removing it ends the polling loop.
 */
package sg.com.norreto.skylink.sdk.rtc;

import app.signaling.InfoCodes;
import app.signaling.MediaParams;
import app.signaling.MediaService;
import app.signaling.PeerManager;
import app.signaling.Logger;
import app.signaling.StatsReportObserver;

import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.PeerConnection;

/**
 * One instance is bound to one SkylinkConnection. The handler classes are inner (non-static)
 * classes so they can reach its maps, its connection and its helpers directly.
 */
public class SkylinkStatsService {

    private static final String TAG = SkylinkStatsService.class.getName();

    /**
     * Stats-map keys for the local capture ("input") width, height and frame rate.
     * VideoResolutionStatsHandler reads them only when the peer is self.
     */
    public static final String STATS_KEY_RES_WIDTH_INPUT = "googFrameWidthInput";
    public static final String STATS_KEY_RES_HEIGHT_INPUT = "googFrameHeightInput";
    public static final String STATS_KEY_RES_FPS_INPUT = "googFrameRateInput";

    /**
     * Stats-map keys for the width, height and frame rate sent to a remote peer. They are read for
     * any direction other than 11 when the peer is not self.
     */
    public static final String STATS_KEY_RES_WIDTH_SENT = "googFrameWidthSent";
    public static final String STATS_KEY_RES_HEIGHT_SENT = "googFrameHeightSent";
    public static final String STATS_KEY_RES_FPS_SENT = "googFrameRateSent";

    /**
     * Stats-map keys for the width, height and frame rate received from a remote peer. They are
     * read when the direction is 11.
     */
    public static final String STATS_KEY_RES_WIDTH_RECV = "googFrameWidthReceived";
    public static final String STATS_KEY_RES_HEIGHT_RECV = "googFrameHeightReceived";
    public static final String STATS_KEY_RES_FPS_RECV = "googFrameRateReceived";

    /**
     * SpeedStatsHandler uses this key as the time base of each byte sample.
     */
    public static final String STATS_KEY_TIMESTAMP = "timestamp";
    public static final String STATS_KEY_SSRC = "ssrc";

    // INPUT resolution [ key: Media ID ]
    public ConcurrentHashMap<String, MediaParams> inputVideoResolutions = null;
    // SENT resolution [ key: Peer ID, value-> key: Media ID ]
    public ConcurrentHashMap<String, List<MediaParams>> sentVideoResolutions = null;
    // RECEIVED resolution [ key: Peer ID, value-> key: Media ID ]
    public ConcurrentHashMap<String, List<MediaParams>> receivedVideoResolutions = null;

    /**
     * May stay null if the connection has no config yet. Both getters below retry the lookup on
     * each call before falling back to their defaults.
     */
    public SkylinkConfig config = null;

    public SkylinkConnection connection;
    /**
     * Holds the value last returned by getVideoResWaitMs. It is rewritten on every call rather
     * than set once.
     */
    public int waitMs;
    /**
     * Holds the value last returned by resolveCheckStableNum. The stop test in the handler
     * resolves it again each time.
     */
    public int checkStableNum;

    /**
     * Only the connection is required. The three maps start empty and are filled by
     * getVideoResolution.
     */
    public SkylinkStatsService(SkylinkConnection connection) {
        this.connection = connection;
        // The config is read once here. If it is null at this point, the getters fetch it again
        // later.
        this.config = connection.getConfig((String) null);

        this.inputVideoResolutions = new ConcurrentHashMap<>();
        this.sentVideoResolutions = new ConcurrentHashMap<>();
        this.receivedVideoResolutions = new ConcurrentHashMap<>();
    }

    /**
     * @return the number of times the app wait for the same video resolutions before deciding it
     * has reached a stable state.
     * <p></p>
     * The default value is 5.
     */
    public static int resolveCheckStableNum(SkylinkStatsService statsService) {
        // Retries the config lookup so a config that arrives after construction is still used.
        if (statsService.config == null) {
            statsService.config = statsService.connection.getConfig((String) null);
        }
        // If no config exists, the value 5 is used. With that default, polling stops at the first
        // unchanged result whose waitNum has reached 5.
        statsService.checkStableNum = (statsService.config == null) ? 5 : statsService.config.getVideoResNumCheckStable();
        return statsService.checkStableNum;
    }

    /**
     * @return the number of milliseconds to wait before checking stable state of video resolutions.
     * <p></p>
     * The default value is 275 milliseconds.
     */
    public final int getVideoResWaitMs() {
        // Same lazy retry as resolveCheckStableNum. The result is read on every scheduled recheck,
        // so config changes take effect between checks.
        if (this.config == null) {
            this.config = connection.getConfig((String) null);
        }
        // Falls back to 275 ms without a config. This value is both the delay between checks and
        // the unit that waitNum is multiplied by to give waitMs.
        this.waitMs = (this.config == null) ? 275 : this.config.getVideoResNumWaitMs();
        return this.waitMs;
    }

    /**
     * @return true if the given resolution differs from the stored one, or if there is no stored one.
     */
    public static boolean isResolutionChanged(SkylinkStatsService statsService, MediaParams vr, final int width, final int height, final int fps) {
        // All three values must match exactly. For example, a stored 640x480 at 30 fps compared
        // with 640x480 at 15 fps counts as changed.
        String context = "[SSS][ResChanged] ";
        String log = "";
        boolean status = true;
        if (vr == null) {
            log += context + "True as videoRes is NULL!";
        } else if (vr.getWidth() == width && vr.getHeight() == height && vr.getFps() == fps) {
            status = false;
        } else {
            log += context + "True as resolution changed. Previous:" + vr.toString() + "Current:" + MediaParams.describe(width, height, fps) + ".";
        }

        // Logs only on a change, so stable polls stay quiet here. The caller logs the unchanged
        // case itself.
        if (status) {
            Logger.debug(getTag(), log);
        }
        return status;
    }

    /**
     * Obtain transfer speed of media
     */
    public boolean getTransferSpeed(final String peerId, final String mediaId, final int mediaDirection, final int mediaCategory, final SkylinkCallback.TransferSpeed callback) {
        // When this check asks to abort, the method returns false and no callback is invoked.
        if (Utils.shouldAbortnLog("[SSS][TransSpeed]", peerId, SkylinkStatsService.class)) {
            return false;
        }

        String transferSpeedContext = "[SSS][TransSpeed]<" + SkylinkConnection.getThreadName() + "> ";
        final String logFailedTransferSpeed = transferSpeedContext + "Unable to get Transfer speed of ";

        // Transfer speed is only measured for remote peers. A null or local peer raises a warning
        // and returns false, but callback.onError is not called.
        if (peerId == null || connection.peerService.isLocalPeer(peerId)) {
            String error = logFailedTransferSpeed + "Peer " + peerId + " - Invalid Peer!";

            connection.notifyWarning(SkylinkError.STATS_GET_FAILED, error, getTag());
            Logger.error(getTag(), error);
            return false;
        }

        // Direction 11 is receiving, 9 is both sending and receiving, otherwise sending
        String dirInfo = "";
        // This label only feeds the error text. The actual split by direction happens in
        // assembleWebRtcStats.
        if (11 == mediaDirection) {
            dirInfo = "Recv";
        } else if (9 == mediaDirection) {
            dirInfo = "Send" + " & " + "Recv";
        } else {
            dirInfo = "Send";
        }

        final String errorContext =  logFailedTransferSpeed + InfoCodes.getInfoString(mediaCategory) + " " + dirInfo + " for Peer " + peerId + ", due to: ";

        // The query runs later on the PC thread. Returning true only means it was queued, and any
        // failure arrives through callback.onError.
        connection.runOnPcThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With direction 9 or category 6 the request is split into up to four queries,
                    // each with its own SpeedStatsHandler. The callback can therefore receive
                    // several onReceiveTransferSpeed calls.
                    assembleWebRtcStats(peerId, mediaId, mediaDirection, mediaCategory, SpeedStatsHandler.class, callback);
                } catch (SkylinkException e) {
                    String error = errorContext + e.getMessage();
                    Logger.error(getTag(), error);
                    if (callback != null) {
                        HashMap<String, Object> errorDetails = new HashMap<>();
                        errorDetails.put("contextDescription", error);
                        callback.onError(SkylinkError.STATS_GET_FAILED, errorDetails);
                    }
                }
            }
        });
        return true;
    }

    /**
     * Obtain WebRTC stats of media
     */
    public boolean getWebRtcStats(final String peerId, final String mediaId, final int mediaDirection, final int mediaCategory, final SkylinkCallback.WebRtcStats callback) {
        // Same guard and peer checks as getTransferSpeed. Only the handler class,
        // WebrtcStatsHandler, differs.
        if (Utils.shouldAbortnLog("[SSS][WStats]", peerId, SkylinkStatsService.class)) {
            return false;
        }

        String webrtcStatsContext = "[SSS][WStats]<" + SkylinkConnection.getThreadName() + "> ";
        final String logFailedWebrtcRtcStats = webrtcStatsContext + "Unable to get WebRTC stats of ";

        if (peerId == null || connection.peerService.isLocalPeer(peerId)) {
            String error = logFailedWebrtcRtcStats + "Peer " + peerId + " - Invalid Peer!";

            connection.notifyWarning(SkylinkError.STATS_GET_FAILED, error, getTag());
            Logger.error(getTag(), error);
            return false;
        }

        String dirInfo = "";
        if (11 == mediaDirection) {
            dirInfo = "Recv";
        } else if (9 == mediaDirection) {
            dirInfo = "Send" + " & " + "Recv";
        } else {
            dirInfo = "Send";
        }

        final String errorContext =  logFailedWebrtcRtcStats + InfoCodes.getInfoString(mediaCategory) + " " + dirInfo + " for Peer " + peerId + ", due to: ";

        connection.runOnPcThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each split query delivers its own stats map, so direction 9 with category 6
                    // leads to up to four onReceiveWebRtcStats calls.
                    assembleWebRtcStats(peerId, mediaId, mediaDirection, mediaCategory, WebrtcStatsHandler.class, callback);
                } catch (SkylinkException e) {
                    String error = errorContext + e.getMessage();
                    Logger.error(getTag(), error);
                    if (callback != null) {
                        HashMap<String, Object> errorDetails = new HashMap<>();
                        errorDetails.put("contextDescription", error);
                        callback.onError(SkylinkError.STATS_GET_FAILED, errorDetails);
                    }
                }
            }
        });

        return true;
    }

    /**
     * Obtain Input resolution, Sent resolution, Received resolution
     */
    public boolean getVideoResolution(final String peerId, final String mediaId, final int mediaDirection, final int mediaCategory, final SkylinkCallback callback) {

        // Unlike the other getters, this one does no thread hop. It expects to run on the PC
        // thread already, because the resolution maps are also changed by the delayed checks
        // posted there.
        if (Utils.shouldAbortnLog("[SSS][getVidRes]", peerId, SkylinkStatsService.class)) {
            return false;
        }

        String getVidResContext = "[SSS][getVidRes]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(getVidResContext, "PC");

        String error = "Not getting video resolution for Peer \"" + peerId + "\" - ";

        // Forbid when peerId is invalid
        if (peerId == null) {
            error += "Invalid Peer!";
            getVidResContext += error;
            connection.notifyWarning(SkylinkError.STATS_GET_FAILED, error, getTag());
            Logger.error(getTag(), error);
            Logger.debug(getTag(), getVidResContext);
            // Do not send onError because peerID is invalid
            return false;
        }

        boolean status = true;
        // Self peers use only the INPUT map, keyed by media ID. Remote peers use the SENT and
        // RECEIVED maps, keyed by peer ID and holding a list per peer.
        boolean isSelf = connection.peerService.isSelfPeerId(peerId);

        // Start handling entry for INPUT resolution (local resolution).
        if (status && isSelf) {
            // An existing entry means a polling loop for this media is already running, so this
            // request is refused.
            MediaParams vr = this.inputVideoResolutions.get(mediaId);
            if (vr == null) {
                // Add resolution of INPUT video to video resolution map.
                vr = new MediaParams(mediaId, -2, -2, -2);
                vr.setWaitNum(0);
                vr.setWaitMs(0);
                this.inputVideoResolutions.put(mediaId, vr);
            } else {
                // Otherwise there exist resolution of INPUT so stop this this task
                status = false;
            }
        }

        // Start handling entry for SENT resolution.
        int processedType = 0;
        // Directions 10 and 11 create a per-peer entry for a remote peer, and direction 9 creates both.
        if (status && !isSelf && (10 == mediaDirection || 9 == mediaDirection)) {

            // With direction 9 this block runs first. If the SENT entry already exists, status
            // becomes false and the RECEIVED block is skipped.
            MediaParams vr = findVideoResolution(this.sentVideoResolutions.get(peerId), mediaId);
            if (vr == null) {
                // Add resolution of SENT video to video resolution map.
                vr = new MediaParams(mediaId, -2, -2, -2);
                vr.setWaitNum(0);
                vr.setWaitMs(0);
                addVideoResolutionEntry(this.sentVideoResolutions, peerId, vr);
            } else {
                // Records which map refused the request so the message can name it. Only 0, 10 or
                // 11 can result, because the RECEIVED block runs only while status is still true.
                processedType += 10;
                status = false;
            }
        }

        // Start handling entry for RECEIVED resolution.
        if (status && !isSelf && (11 == mediaDirection || 9 == mediaDirection)) {

            // Runs for direction 11, or for direction 9 after the SENT entry was added.
            MediaParams vr = findVideoResolution(this.receivedVideoResolutions.get(peerId), mediaId);
            if (vr == null) {
                // Add resolution of RECEIVED video to video resolution map.
                vr = new MediaParams(mediaId, -2, -2, -2);
                vr.setWaitNum(0);
                vr.setWaitMs(0);
                addVideoResolutionEntry(this.receivedVideoResolutions, peerId, vr);
            } else {
                status = false;
                processedType += 11;
            }
        }

        if (!status) {
            // Maps the code to a label: 10 gives SENT, 11 gives REC, and 0 gives INPUT (the self
            // case, which never sets processedType).
            String type = (processedType == 10) ? "SENT" : ((processedType == 11) ? "REC" : "INPUT");
            error += "A process to get video resolution (" + type + ") of Peer(" + peerId + ") is already in progress!";
            String errorDetail = getVidResContext + error + " Not processing this video resolution request!";
            if (callback != null) {
                HashMap<String, Object> errorDetails = new HashMap<>();
                errorDetails.put("contextDescription", errorDetail);
                callback.onError(SkylinkError.STATS_GET_FAILED, errorDetails);
            }
            Logger.warn(getTag(), errorDetail);
            // Do not continue if logic flow has been interrupted
            return false;
        }
        // Past this point every needed map entry exists, so the first query can raise their
        // counters.
        return getVideoResolutionInternal(peerId, mediaId, mediaDirection, mediaCategory, callback);
    }

    /**
     * Request the WebRTC stats from which the video resolution is obtained.
     */
    public final boolean getVideoResolutionInternal(String peerId, String mediaId, int mediaDirection, int mediaCategory, SkylinkCallback callback) {

        String mediaInfo = ((11 == mediaDirection) ? "Recv"
                : ((9 == mediaDirection) ? ("Send & Recv")
                : "Send"));

        String getVidResInt = "[SSS][getVidResInt]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(getVidResInt, "PC");

        String error = "Unable to get video resolutions of " + InfoCodes.getInfoString(mediaCategory) + " " + mediaInfo + " for Peer " + peerId + ", due to: ";
        try {
            // assembleWebRtcStats may issue several getStats calls. An exception from any of them
            // stops the rest.
            assembleWebRtcStats(peerId, mediaId, mediaDirection, mediaCategory, VideoResolutionStatsHandler.class, callback);

        } catch (SkylinkException e) {
            error += e.getMessage();
            Logger.debug(getTag(), getVidResInt + error);
            // On failure the entry is removed so a later getVideoResolution for the same media is
            // not refused as "in progress". When this is a scheduled recheck, this also ends the
            // loop.
            removeVideoResolution(mediaId, peerId, mediaDirection);
            if (callback != null) {
                HashMap<String, Object> errorDetails = new HashMap<>();
                errorDetails.put("contextDescription", error);
                callback.onError(SkylinkError.STATS_GET_FAILED, errorDetails);
            }
            return false;
        }
        return true;
    }

    /**
     * Expands the combined codes into single queries. Direction 9 with category 6 gives (10,7),
     * (11,7), (10,8), (11,8). Direction 9 alone gives (10,c) and (11,c). Category 6 alone gives
     * (d,7) and (d,8).
     */
    public final void assembleWebRtcStats(String peerId, String mediaId, int mediaDirection, int mediaCategory, Class<?> handlerClass, SkylinkCallback callback) throws SkylinkException {
        String thisContext = "[SSS][AssemWStats]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(thisContext, "PC");

        Logger.debug(getTag(), thisContext + "Starting method...");

        // Each query gets its own handler, because a handler such as SpeedStatsHandler keeps
        // per-query sample state that must not mix across directions or categories.
        StatsHandler statsHandler = createStatsHandler(handlerClass);
        // Direction 9 is split into 10 (send) and 11 (recv).
        // Category 6 is split into 7 and 8.
        if (9 == mediaDirection) {
            if (6 == mediaCategory) {
                assembleStatsInternal(peerId, mediaId, 10, 7, statsHandler, callback);
                assembleStatsInternal(peerId, mediaId, 11, 7, createStatsHandler(handlerClass), callback);
                statsHandler = createStatsHandler(handlerClass);
                mediaCategory = 8;
            }
            assembleStatsInternal(peerId, mediaId, 10, mediaCategory, statsHandler, callback);
            mediaDirection = 11;
            statsHandler = createStatsHandler(handlerClass);
        } else if (6 == mediaCategory) {
            assembleStatsInternal(peerId, mediaId, mediaDirection, 7, statsHandler, callback);
            mediaCategory = 8;
            statsHandler = createStatsHandler(handlerClass);
        }
        assembleStatsInternal(peerId, mediaId, mediaDirection, mediaCategory, statsHandler, callback);
    }

    /**
     * Runs one getStats for one direction and category. It checks the peer, picks the
     * PeerConnection, and for resolution queries bumps that entry's counters first.
     */
    public final void assembleStatsInternal(String peerId, String mediaId, int mediaDirection, int mediaCategory, StatsHandler statsHandler, SkylinkCallback callback) throws SkylinkException {
        String thisContext = "[SSS][AssemWStatsInt]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(thisContext, "PC");

        Logger.debug(getTag(), thisContext + "Starting method...");

        PeerManager peerManager = connection.peerService;
        if (peerManager == null) {
            String error = "Not getting WebRTC stats as PeerManager does not exist!";
            Logger.debug(getTag(), thisContext + error);
            throw new SkylinkException(error);
        }

        // Peer does not exist
        Peer p;
        PeerConnection peerConnection;
        // The peer must exist even in an MCU room, where the connection actually queried may
        // belong to the MCU.
        if ((p = peerManager.getPeer(peerId)) == null) {
            String error = "Not getting WebRTC stats as Peer " + peerId + " does not exist!";
            Logger.debug(getTag(), thisContext + error);
            throw new SkylinkException(error);
        }

        String getProperPcContext = "[SSS][getProperPc]<" + SkylinkConnection.getThreadName() + "> ";

        // For MCU
        if (connection.mcuRoom) {
            peerConnection = null;
            // For self peer
            if (peerManager.isSelfPeerId(peerId)) {
                p = peerManager.getPeer(peerId);
                if (p == null) {
                    String error = "Peer " + peerId + " does not exist!";
                    Logger.debug(getTag(), error);
                    throw new SkylinkException(error);
                }
                Logger.debug(getTag(), getProperPcContext + "Using Peer (" + p.peerId + ") 's PC to get stats.");
                peerConnection = p.peerConnection;
            }
            // For MCU peer connection
            if (peerConnection == null) {
                p = peerManager.getMcuPeer();
                if (p == null) {
                    String error = getProperPcContext + "MCU does not exist!";
                    Logger.debug(getTag(), error);
                    throw new SkylinkException(error);
                }
                Logger.debug(getTag(), getProperPcContext + "Using MCU's PC to get stats for peer(" + peerId + ")");
                peerConnection = p.peerConnection;
            }
        } else {
            // Outside MCU rooms the peer's own PeerConnection is always used.
            p = peerManager.getPeer(peerId);
            if (p == null) {
                String error = "Peer " + peerId + " does not exist!";
                Logger.debug(getTag(), getProperPcContext + "Stopping as " + error);
                throw new SkylinkException(error);
            }
            peerConnection = p.peerConnection;
        }

        // No PeerConnection object
        if (peerConnection == null) {
            String error = "Not getting WebRTC stats as Peer(" + peerId + ") does not have a PeerConnection!";
            Logger.debug(getTag(), thisContext + error);
            throw new SkylinkException(error);
        }


        String updatePeerWait = "[SSS][updateWaitTime]<" + SkylinkConnection.getThreadName() + "> ";

        // Counters move only for resolution queries. The exact class is compared, so subclasses of
        // VideoResolutionStatsHandler would not count.
        if (VideoResolutionStatsHandler.class.equals(statsHandler.getClass())) {
            // Update wait time for INPUT video resolution
            boolean isSelf = peerManager.isSelfPeerId(peerId);
            if (isSelf) {
                MediaParams vr = this.inputVideoResolutions.get(mediaId);

                // A missing entry means polling was stopped, for example through
                // stopVideoResolution. Throwing here lets getVideoResolutionInternal clean up and
                // end the loop.
                if (vr == null || vr.getWaitNum() == null) {
                    String error = updatePeerWait + " Stopping as SkylinkVideoResolution has no longer existed. ";
                    Logger.debug(getTag(), error);
                    throw new SkylinkException(error);
                }

                // Example with the default 275 ms: waitNum 2 becomes 3 and waitMs becomes 3 × 275
                // = 825. waitMs is only logged, and the real delay comes from scheduleNextCheck.
                int counter = 1 + vr.getWaitNum();
                vr.setWaitNum(counter);
                vr.setWaitMs(counter * getVideoResWaitMs());
                this.inputVideoResolutions.put(mediaId, vr);
            }

            // Update wait time for Sent resolution
            if (!isSelf && 10 == mediaDirection) {
                MediaParams vr = findVideoResolution(this.sentVideoResolutions.get(peerId), mediaId);

                if (vr == null || vr.getWaitNum() == null) {
                    String error = updatePeerWait + " Stopping as SkylinkVideoResolution has no longer existed. ";
                    Logger.debug(getTag(), error);
                    throw new SkylinkException(error);
                }

                int counter = 1 + vr.getWaitNum();
                vr.setWaitNum(counter);
                vr.setWaitMs(counter * getVideoResWaitMs());
            }

            // Update wait time for Received resolution
            if (!isSelf && 11 == mediaDirection) {
                MediaParams vr = findVideoResolution(this.receivedVideoResolutions.get(peerId), mediaId);

                if (vr == null || vr.getWaitNum() == null) {
                    String error = updatePeerWait + " Stopping as SkylinkVideoResolution has no longer existed. ";
                    Logger.debug(getTag(), error);
                    throw new SkylinkException(error);
                }

                int counter = 1 + vr.getWaitNum();
                vr.setWaitNum(counter);
                vr.setWaitMs(counter * getVideoResWaitMs());
            }
        }
        // getStats returns asynchronously. The observer carries the peer, media, direction,
        // category, callback and handler so the result can be routed to processStatsMap.
        peerConnection.getStats(new StatsReportObserver(this, peerId, mediaDirection, mediaId, callback, statsHandler, mediaCategory), null);
    }

    /**
     * Linear search that returns the first entry whose media ID equals mediaId. A null or empty
     * list gives null.
     */
    public final MediaParams findVideoResolution(List<MediaParams> resolutions, String mediaId) {

        if (resolutions == null || resolutions.size() == 0) {
            return null;
        }

        for (MediaParams vr : resolutions) {
            if (vr.getMediaId().equals(mediaId)) {
                return vr;
            }
        }
        return null;
    }

    /**
     * Matches the exact class and returns a new instance each time. Any other class raises
     * SkylinkException, which the callers turn into a STATS_GET_FAILED error.
     */
    public final StatsHandler createStatsHandler(Class<?> clzz) throws SkylinkException {
        if (SpeedStatsHandler.class.equals(clzz)) {
            return new SpeedStatsHandler();
        } else if (WebrtcStatsHandler.class.equals(clzz)) {
            return new WebrtcStatsHandler();
        } else if (VideoResolutionStatsHandler.class.equals(clzz)) {
            return new VideoResolutionStatsHandler();
        }

        throw new SkylinkException("[SSS][createStatsHandler] Invalid StatsHandler class provided: " + clzz.toString() + ".");
    }

    /**
     * Receives one flattened stats map per query. The implementation decides whether to report it,
     * sample it again, or schedule another check.
     */
    public interface StatsHandler {
        void processStatsMap(String peerId, String mediaId, int mediaDirection, int mediaCategory, HashMap<String, String> statsMap, SkylinkCallback callback);
    }

    /**
     * Works in two phases on one instance. The first result stores a byte count and timestamp and
     * schedules a second getStats, and the second result computes the speed.
     */
    public class SpeedStatsHandler implements StatsHandler {
        public String bytesFirst = null;
        public String bytesSecond = null;
        public String timestampFirst = null;
        public String timestampSecond = null;
        /**
         * Gap between the two samples, in milliseconds.
         */
        public int delayMs = 100;
        public String mediaInfo;
        /**
         * Lets the anonymous Runnable pass this same handler back into assembleStatsInternal,
         * where this would refer to the Runnable.
         */
        public SpeedStatsHandler self = this;
        /**
         * The log text is built up across both phases and written once, after the speed is
         * computed.
         */
        public String log = "[SSS][SSH][procStatsMap] ";

        @Override
        public void processStatsMap(final String peerId, final String mediaId, final int mediaDirection, final int mediaCategory, final HashMap<String, String> statsMap, final SkylinkCallback callback) {
            if (Utils.shouldAbortnLog("[SSS][SSH][procStatsMap]", peerId, SpeedStatsHandler.class)) {
                return;
            }

            // Transfer speeds are calculated from the difference of the bytes
            // sent/received in two consecutive getStats() calls.
            final String property = (11 == mediaDirection) ? "bytesReceived" : "bytesSent";
            // If the stats map lacks the property, bytesFirst stays null and the next result is
            // again treated as a first sample.
            if (null == this.bytesFirst) {
                this.bytesFirst = statsMap.get(property);
                this.timestampFirst = statsMap.get(STATS_KEY_TIMESTAMP);

                this.mediaInfo = InfoCodes.getInfoString(mediaDirection);
                this.log += "Transfer speed  for Peer " + peerId + ": " + InfoCodes.getInfoString(mediaCategory) + " " + this.mediaInfo + ":\r\n";
                this.log += "Time-1: " + this.timestampFirst + " " + property + ": " + this.bytesFirst + ".\r\n";

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.shouldAbortnLog("[SSS][SSH][procStatsMap]", peerId, getClass())) {
                            return;
                        }

                        try {
                            // Passing self sends the second result back into this handler, where
                            // bytesFirst is now set, so it takes the computing branch.
                            assembleStatsInternal(peerId, mediaId, mediaDirection, mediaCategory, self, callback);

                        } catch (SkylinkException e) {
                            String error = "[SSS][SSH][procStatsMap] Error when calling for WebRTC stats again to measure transfer speed: " + e.getMessage();
                            // Failures of the second sample are only logged. The caller's callback
                            // gets neither a speed nor an error.
                            Log.e(getTag(), error);
                        }
                    }
                };
                // Check for transfer speed again after (delayMs) ms.
                connection.runOnPcThreadDelayed(runnable, this.delayMs);

            } else {
                this.bytesSecond = statsMap.get(property);
                this.timestampSecond = statsMap.get(STATS_KEY_TIMESTAMP);

                this.log += "Time-2: " + this.timestampSecond + " " + property + ": " + this.bytesSecond + ".\r\n";

                // Samples are parsed from the stats strings by Utils.stringToNumber.
                double s1 = Utils.stringToNumber(this.bytesFirst);
                double s2 = Utils.stringToNumber(this.bytesSecond);
                double t1 = Utils.stringToNumber(this.timestampFirst);
                double t2 = Utils.stringToNumber(this.timestampSecond);

                // Byte delta × 8 / 1000 gives kilobits, and timestamp delta / 1000 gives seconds.
                // Example: 112500 − 100000 bytes over 1100 − 1000 ms gives 100 kbit / 0.1 s = 1000
                // kbps. Equal timestamps divide by zero, and new BigDecimal then throws
                // NumberFormatException for the infinite or NaN result.
                double speed = ((s2 - s1) * 8 / 1000 / ((t2 - t1) / 1000));

                BigDecimal bd = new BigDecimal(speed);
                // Rounds half-up to two decimals. For example, 1234.5678 becomes 1234.57.
                bd = bd.setScale(2, RoundingMode.HALF_UP);
                final double kbps = bd.doubleValue();
                this.log += "Transfer speed: " + kbps + " kbps";

                Logger.debug(getTag(), this.log);
                connection.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.shouldAbortnLog("[SSS][speedStats]", peerId, getClass())) {
                            return;
                        }

                        // The speed is delivered only when the callback implements TransferSpeed,
                        // otherwise it is only logged.
                        if (callback != null && callback instanceof SkylinkCallback.TransferSpeed) {
                            ((SkylinkCallback.TransferSpeed) callback).onReceiveTransferSpeed(kbps);
                        }
                    }
                });
            }
        }
    }

    /**
     * Forwards the raw stats map, unchanged, to the UI thread.
     */
    public class WebrtcStatsHandler implements StatsHandler {
        @Override
        public void processStatsMap(final String peerId, final String mediaId, final int mediaDirection, final int mediaCategory, final HashMap<String, String> statsMap, final SkylinkCallback callback) {
            if (Utils.shouldAbortnLog("[SSS][WSH][procStatsMap]", peerId, WebrtcStatsHandler.class)) {
                return;
            }

            connection.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Utils.shouldAbortnLog("[SSS][SSH][procStatsMap]", peerId, getClass())) {
                        return;
                    }

                    // Other callback types are ignored silently, and no error is reported.
                    if (callback != null && callback instanceof SkylinkCallback.WebRtcStats) {
                        ((SkylinkCallback.WebRtcStats) callback).onReceiveWebRtcStats(statsMap);
                    }
                }
            });
        }
    }

    /**
     * Handles one polling step. It compares the new resolution with the stored one, reports
     * changes on the UI thread, and either stops after enough stable results or schedules the next
     * check. Self peers use the INPUT keys, direction 11 uses the RECEIVED keys, and all other
     * directions use the SENT keys.
     */
    public class VideoResolutionStatsHandler implements StatsHandler {
        @Override
        public void processStatsMap(final String peerId, final String mediaId, final int mediaDirection, final int mediaCategory, final HashMap<String, String> statsMap, final SkylinkCallback callback) {
            if (Utils.shouldAbortnLog("[SSS][VRSH][procStatsMap]", peerId, VideoResolutionStatsHandler.class)) {
                return;
            }

            String procStatsMap = "<" + SkylinkConnection.getThreadName() + "> ";

            boolean isSelf = connection.peerService.isSelfPeerId(peerId);

            // INPUT resolution (local)
            if (isSelf) {
                procStatsMap = "[SSS][VRSH][Sent]" + procStatsMap;
                Logger.debug(getTag(), procStatsMap + "Starting to process StatsMap...");
                MediaParams vr = inputVideoResolutions.get(mediaId);
                // A removed entry or a missing waitMs means polling was stopped while getStats was
                // in flight, so the result is dropped.
                if (vr == null || vr.getWaitMs() == null) {
                    Logger.debug(getTag(), procStatsMap + "Stopping as videoRes is null!");
                    return;
                }

                // Snapshots the counters before any reset, so the report and log show the values
                // this query was made with.
                final Integer waitTimes = vr.getWaitMs();
                final Integer waitNum = vr.getWaitNum();
                final int width = Utils.stringToInt(statsMap.get(STATS_KEY_RES_WIDTH_INPUT));
                final int height = Utils.stringToInt(statsMap.get(STATS_KEY_RES_HEIGHT_INPUT));
                final int fps = Utils.stringToInt(statsMap.get(STATS_KEY_RES_FPS_INPUT));

                // The first result compares against the -2 values the entry was created with.
                if (isResolutionChanged(SkylinkStatsService.this, vr, width, height, fps)) {

                    if (waitNum == null) {
                        // Stop when the wait number is no longer available
                        return;
                    }

                    // Reset the wait number unless this is the first check
                    if (waitNum != 1) {
                        vr.setWaitNum(0);
                    }
                    // The camera's capture formats are fetched again on each reported change.
                    MediaService cam = connection.cameraService;

                    // Obtain the capture format closest to the input resolution
                    Logger.debug("a.a.a.a.a.a.u2", "[SMS][getCurCaptureFormat] " + "For current VideoDevice.");
                    SkylinkCaptureFormat sf = null;
                    int closestResIndex = -1;
                    // Picks the format closest in width plus height difference, keeping the first
                    // on ties. Example: 640x480 against 640x360 (difference 120) and 1280x720
                    // (difference 880) chooses 640x360.
                    int minDiff = Integer.MAX_VALUE;
                    cam.captureFormats = cam.getCaptureFormats((SkylinkConfig.VideoDevice) null);
                    // A negative width or height skips the match, leaving sf null and
                    // cam.captureFormat unchanged.
                    if (cam.captureFormats != null && width >= 0 && height >= 0) {
                        int arrivalDiff = 0;
                        for (int i = 0, l = cam.captureFormats.length; i < l; i++) {
                            SkylinkCaptureFormat f = cam.captureFormats[i];
                            arrivalDiff = Math.abs(width - f.getWidth()) + Math.abs(height - f.getHeight());
                            if (arrivalDiff < minDiff) {
                                minDiff = arrivalDiff;
                                closestResIndex = i;
                            }
                        }
                    }
                    if (closestResIndex >= 0) {
                        // Side effect: the matched format becomes the camera's current capture
                        // format, not just a value in the report.
                        cam.captureFormat = cam.captureFormats[closestResIndex];
                        sf = cam.captureFormat;
                    }
                    final SkylinkCaptureFormat fResolution = sf;


                    connection.runOnUiThread(new Runnable() {
                        public void run() {
                            if (Utils.shouldAbortnLog("[SSS][VRSH][Sent]", peerId, getClass())) {
                                return;
                            }

                            String obtainInputVideoResContext = "[SSS][VRSH][Sent]<" + SkylinkConnection.getThreadName() + "> ";
                            // Finalize and report Media resolution
                            String resLog = formatResolutionLog(obtainInputVideoResContext, "Input to local media", waitTimes, width, height, fps);
                            resLog += " CaptureFormat:"
                                    + ((fResolution != null) ? (fResolution.toStringCompact() + ".") : " NULL.");


                            // A null callback, as on every scheduled recheck, sends the report to
                            // the media listener with the media ID. Otherwise it reaches the
                            // callback only if that callback implements InputVideoResolution.
                            if (callback == null) {
                                connection.getMediaListener().onObtainInputVideoResolution(width, height, fps, fResolution, mediaId);
                            } else {
                                if (callback instanceof SkylinkCallback.InputVideoResolution) {
                                    ((SkylinkCallback.InputVideoResolution) callback).onObtainInputVideoResolution(width, height, fps, fResolution);
                                }
                            }
                            Logger.debug(getTag(), resLog);
                        }
                    });

                } else {
                    String resLog = formatResolutionLog(procStatsMap, "Input to local media ", waitTimes, width, height, fps);
                    Logger.debug(getTag(), resLog + " Not reporting to user as there was no change!");
                    // Stop the checking cycle once the resolution stayed unchanged for the stable number of checks
                    if (waitNum != null && waitNum >= resolveCheckStableNum(SkylinkStatsService.this)) {
                        removeVideoResolution(mediaId, peerId, mediaDirection);
                        return;
                    }
                }

                // Stores the latest dimensions so the next check compares against them. The entry
                // is then put back under the same key before the next check is scheduled.
                vr.setDimensions(width, height, fps);
                inputVideoResolutions.put(mediaId, vr);
                scheduleNextCheck(peerId, mediaDirection, mediaCategory, mediaId, "[SSS][VRSH][Sent]");
            } else if (11 == mediaDirection) {
                procStatsMap = "[SSS][VRSH][Recv]" + procStatsMap;
                Logger.debug(getTag(), procStatsMap + "Starting to process StatsMap...");
                MediaParams vr = findVideoResolution(receivedVideoResolutions.get(peerId), mediaId);

                if (vr == null) {
                    Logger.debug(getTag(), procStatsMap + "Stopping as videoRes is null!");
                    return;
                }

                final Integer waitTimes = vr.getWaitMs();
                final Integer waitNum = vr.getWaitNum();
                final int width = Utils.stringToInt(statsMap.get(STATS_KEY_RES_WIDTH_RECV));
                final int height = Utils.stringToInt(statsMap.get(STATS_KEY_RES_HEIGHT_RECV));
                final int fps = Utils.stringToInt(statsMap.get(STATS_KEY_RES_FPS_RECV));

                // Unlike the self branch, the waitMs null test comes after the stats are read, but
                // it still stops before anything is reported.
                if (waitTimes == null) {
                    return;
                }

                if (isResolutionChanged(SkylinkStatsService.this, vr, width, height, fps)) {

                    if (waitNum == null) {
                        // Stop when the wait number is no longer available
                        return;
                    }
                    // Reset the wait number unless this is the first check
                    if (waitNum != 1) {
                        // Same counter rule as the input branch: only a change after the first
                        // result restarts the stability count.
                        vr.setWaitNum(0);
                    }

                    connection.runOnUiThread(new Runnable() {
                        public void run() {
                            if (Utils.shouldAbortnLog("[SSS][VRSH][procStatsMap]", peerId, getClass())) {
                                return;
                            }

                            String obtainReceivedVideoResolutionContext = "[SSS][VRSH][Recv]<" + SkylinkConnection.getThreadName() + "> ";
                            // Finalize and report Media resolution
                            String resLog = formatResolutionLog(obtainReceivedVideoResolutionContext, "Recv from Peer", waitTimes, width, height, fps);

                            // The media listener also receives the peer ID. The callback form
                            // receives only width, height and frame rate.
                            if (callback == null) {
                                connection.getMediaListener().onObtainReceivedVideoResolution(width, height, fps, mediaId, peerId);
                            } else {
                                if (callback instanceof SkylinkCallback.ReceivedVideoResolution) {
                                    ((SkylinkCallback.ReceivedVideoResolution) callback).onObtainReceivedVideoResolution(width, height, fps);
                                }
                            }
                            Logger.debug(getTag(), resLog);
                        }
                    });
                } else {
                    String resLog = formatResolutionLog(procStatsMap, "Recv from Peer", waitTimes, width, height, fps);
                    Logger.debug(getTag(), resLog + " Not reporting to user as there was no change!");
                    // Removing the entry ends the loop. Any scheduled check that still runs will
                    // find no entry and stop.
                    if (waitNum != null && waitNum >= resolveCheckStableNum(SkylinkStatsService.this)) {
                        removeVideoResolution(mediaId, peerId, mediaDirection);
                        return;
                    }
                }

                // Only the object in the per-peer list is updated. No put is needed, because the
                // list holds that same instance.
                vr.setDimensions(width, height, fps);
                scheduleNextCheck(peerId, mediaDirection, mediaCategory, mediaId, "[SSS][VRSH][Recv]");
            } else {
                // Else for obtaining SENT resolution
                procStatsMap = "[SSS][VRSH][Sent]" + procStatsMap;
                Logger.debug(getTag(), procStatsMap + "Starting to process StatsMap...");
                MediaParams vr = findVideoResolution(sentVideoResolutions.get(peerId), mediaId);

                if (vr == null) {
                    Logger.debug(getTag(), procStatsMap + "Stopping as videoRes is null!");
                    return;
                }

                final Integer waitTimes = vr.getWaitMs();
                final Integer waitNum = vr.getWaitNum();

                // Reached for direction 10, or any code other than 11, when the peer is not self.
                final int width = Utils.stringToInt(statsMap.get(STATS_KEY_RES_WIDTH_SENT));
                final int height = Utils.stringToInt(statsMap.get(STATS_KEY_RES_HEIGHT_SENT));
                final int fps = Utils.stringToInt(statsMap.get(STATS_KEY_RES_FPS_SENT));

                if (waitTimes == null) {
                    return;
                }

                if (isResolutionChanged(SkylinkStatsService.this, vr, width, height, fps)) {
                    if (waitNum == null) {
                        // Stop when the wait number is no longer available
                        return;
                    }
                    // Reset the wait number unless this is the first check
                    if (waitNum != 1) {
                        vr.setWaitNum(0);
                    }

                    connection.runOnUiThread(new Runnable() {
                        public void run() {
                            if (Utils.shouldAbortnLog("[SSS][VRSH][procStatsMap]", peerId, getClass())) {
                                return;
                            }

                            String obtainSentVideoResolutionContext = "[SSS][VRSH][Sent]<" + SkylinkConnection.getThreadName() + "> ";
                            // Finalize and report Media resolution
                            String resLog = formatResolutionLog(obtainSentVideoResolutionContext, "Sent to Peer", waitTimes, width, height, fps);

                            if (callback == null) {
                                // The listener also gets the media and peer IDs, while the
                                // callback form gets dimensions only.
                                connection.getMediaListener().onObtainSentVideoResolution(width, height, fps, mediaId, peerId);
                            } else {
                                if (callback instanceof SkylinkCallback.SentVideoResolution) {
                                    ((SkylinkCallback.SentVideoResolution) callback).onObtainSentVideoResolution(width, height, fps);
                                }
                            }
                            Logger.debug(getTag(), resLog);
                        }
                    });
                } else {
                    String resLog = formatResolutionLog(procStatsMap, "Sent to Peer", waitTimes, width, height, fps);
                    Logger.debug(getTag(), resLog + " Not reporting to user as there was no change!");
                    if (waitNum != null && waitNum >= resolveCheckStableNum(SkylinkStatsService.this)) {
                        removeVideoResolution(mediaId, peerId, mediaDirection);
                        return;
                    }
                }
                // Saves the new dimensions before scheduling, so the next comparison is against
                // this result.
                vr.setDimensions(width, height, fps);
                scheduleNextCheck(peerId, mediaDirection, mediaCategory, mediaId, "[SSS][VRSH][Sent]");
            }
        }

        /**
         * The result looks like "<context><thread> {waitMs 825}: Sent to Peer: W x H, fps: 640 x
         * 480, 30 fps.". waitTimes is unboxed from an Integer that the callers have already
         * checked for null.
         */
        public final String formatResolutionLog(String context, String resType, int waitTimes, int width, int height, int fps) {
            String t = "<" + SkylinkConnection.getThreadName() + "> ";
            return context + t + "{waitMs " + waitTimes + "}: " + resType + ": W x H, fps: " + width + " x " + height + ", " + fps + " fps.";
        }

        public final void scheduleNextCheck(final String peerId, final int mediaDirection,
                                            final int mediaCategory, final String mediaId, final String context) {
            // When reporting until stable is turned off for this peer, the entry is removed after
            // this single result and no further check runs.
            if (!MediaService.shouldReportVideoResolutionUntilStable("[SSS][checkResolutionPCT]<" + SkylinkConnection.getThreadName() + "> ", peerId)) {
                removeVideoResolution(mediaId, peerId, mediaDirection);
                return;
            }
            // Check the video resolution again after the configured wait time.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String nextContext = context + "[Next]";
                    SkylinkConnection.checkThread(nextContext, "PC");

                    if (Utils.shouldAbortnLog(nextContext, peerId, getClass())) {
                        return;
                    }

                    Logger.debug(getTag(), nextContext + "<" + SkylinkConnection.getThreadName() + "> Starting next check for video resolution...");
                    // A null callback routes later changes to the media listener. A failure inside
                    // removes the entry, which ends the loop.
                    getVideoResolutionInternal(peerId, mediaId, mediaDirection, mediaCategory, null);
                }
            };

            // The delay is the configured interval on every check, not the growing waitMs stored
            // in the entry.
            connection.runOnPcThreadDelayed(runnable, getVideoResWaitMs());
        }
    }

    /**
     * Remove media resolution from the respective map.
     */
    public final void removeVideoResolution(String mediaId, String peerId, int mediaDirection) {

        PeerManager peerManager = connection.peerService;
        if (peerManager == null) {
            return;
        }
        if (peerManager.isSelfPeerId(peerId)) {
            // A missing map or entry is a no-op, so removing twice is harmless.
            if (this.inputVideoResolutions != null) {
                this.inputVideoResolutions.remove(mediaId);
            }
            return;
        } else if (11 == mediaDirection || 9 == mediaDirection) {
            removeVideoResolutionEntry(this.receivedVideoResolutions, peerId, mediaId);
            if (11 == mediaDirection) {
                // Only the received entry is removed
                return;
            }
        }
        removeVideoResolutionEntry(this.sentVideoResolutions, peerId, mediaId);
    }

    /**
     * Appends without checking for duplicates. Callers use findVideoResolution first to make sure
     * the media is not already tracked.
     */
    public final void addVideoResolutionEntry(ConcurrentHashMap<String, List<MediaParams>> set, String peerId, MediaParams vr) {
        if (set == null) {
            set = new ConcurrentHashMap<>();
        }
        // Creates the per-peer list on first use, so the following get always finds a list.
        if (set.size() == 0 || set.get(peerId) == null) {
            set.put(peerId, new ArrayList<MediaParams>());
        }
        List<MediaParams> urs = set.get(peerId);
        urs.add(vr);
        set.put(peerId, urs);
    }

    public final void removeVideoResolutionEntry(ConcurrentHashMap<String, List<MediaParams>> set, String peerId, String mediaId) {

        if (set == null || set.size() == 0) {
            return;
        }
        if (set.get(peerId) == null) {
            return;
        }
        // Remove the first entry with the given media ID
        for (MediaParams vr : set.get(peerId)) {
            if (vr.getMediaId().equals(mediaId)) {
                set.get(peerId).remove(vr);
                break;
            }
        }
    }

    /**
     * Stop checking the video resolution of the given media of a Peer.
     */
    public void stopVideoResolution(String mediaId, String peerId) {

        if (Utils.shouldAbortnLog("[SSS][stopVidRes] ", peerId, SkylinkStatsService.class)) {
            return;
        }

        Logger.debug(getTag(), "[SSS][stopVidRes] " + "Peer (" + peerId + ").");

        // Direction 9 clears both the SENT and RECEIVED entries, or the INPUT entry for self. A
        // pending check then finds no entry and ends, and an in-flight result is dropped by the
        // handler.
        removeVideoResolution(mediaId, peerId, 9);
    }

    /**
     * Shared logging tag for the service and its handlers.
     */
    public static String getTag() {
        return TAG;
    }
}
