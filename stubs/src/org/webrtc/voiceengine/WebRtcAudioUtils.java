// Stand-in for org.webrtc: switches for the software echo canceller and noise suppressor.
package org.webrtc.voiceengine;

public class WebRtcAudioUtils {
    static boolean webRtcBasedAcousticEchoCanceler;
    static boolean webRtcBasedNoiseSuppressor;

    public static synchronized void setWebRtcBasedAcousticEchoCanceler(boolean enable) {
        webRtcBasedAcousticEchoCanceler = enable;
    }

    public static synchronized void setWebRtcBasedNoiseSuppressor(boolean enable) {
        webRtcBasedNoiseSuppressor = enable;
    }
}
