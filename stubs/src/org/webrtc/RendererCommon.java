// Stand-in for org.webrtc: renderer scaling and renderer events.
package org.webrtc;

public class RendererCommon {

    /** How a frame is fitted into the view. */
    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    /** Events a renderer reports. */
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
