// Stand-in for org.webrtc: receives statistics in the older format.
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
