/*
 * Stores each delivered WebRTC stats report on the owning collector before triggering its
 * listener, so the listener reads the new report.
 */
package app.signaling;

import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;

public class StatsCallbackHandler implements RTCStatsCollectorCallback {
	
	public final WebRtcStatsCollector owner;

	public StatsCallbackHandler(WebRtcStatsCollector owner) {
		this.owner = owner;
	}
	
	@Override
	public void onStatsDelivered(RTCStatsReport statsReport) {
		this.owner.statsReport = statsReport;
		owner.triggerListener();
	}
	
}
