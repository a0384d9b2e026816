/*
 * Runnable that asks one WebRTC peer connection for a stats report and passes it to the given
 * collector callback, so the request runs on whichever thread or handler the task is posted to.
 * The stats service argument is not kept.
 */
package app.signaling;

import org.webrtc.PeerConnection;
import org.webrtc.RTCStatsCollectorCallback;

import sg.com.norreto.skylink.sdk.rtc.SkylinkStatsService;

public class StatsCollectorTask implements Runnable {

    public final PeerConnection peerConnection;
    public final RTCStatsCollectorCallback statsCallback;

    public StatsCollectorTask(SkylinkStatsService skylinkStatsService,
                              PeerConnection peerConnection, RTCStatsCollectorCallback statsCallback) {
        this.peerConnection = peerConnection;
        this.statsCallback = statsCallback;
    }

    @Override
    public void run() {
        this.peerConnection.getStats(this.statsCallback);
    }
}
