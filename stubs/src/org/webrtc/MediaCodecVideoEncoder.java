// Stand-in for org.webrtc: hardware encoder probes; the stand-in has no hardware encoder.
package org.webrtc;

public class MediaCodecVideoEncoder {
    public static boolean isVp8HwSupported() {
        return false;
    }

    public static boolean isH264HwSupported() {
        return false;
    }
}
