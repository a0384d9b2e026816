// Stand-in for org.webrtc: statistics entries by id.
package org.webrtc;

import java.util.Map;

/**
 * Has no timestamp, unlike the real report.
 */
public class RTCStatsReport {
    private final Map<String, RTCStats> stats;

    RTCStatsReport(Map<String, RTCStats> stats) {
        this.stats = stats;
    }

    public Map<String, RTCStats> getStatsMap() {
        return stats;
    }

    @Override
    public String toString() {
        return stats.values().toString();
    }
}
