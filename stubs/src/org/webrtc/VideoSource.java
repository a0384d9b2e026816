// Stand-in for org.webrtc: a video source that goes live when its capturer starts.
package org.webrtc;

public class VideoSource extends MediaSource {
    final boolean isScreencast;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            state = success ? State.LIVE : State.ENDED;
        }

        @Override
        public void onCapturerStopped() {
            state = State.MUTED;
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
        state = State.INITIALIZING;
    }

    int outputWidth, outputHeight, outputFps;

    /** Frames are scaled and dropped to this format before they reach the tracks. */
    public void adaptOutputFormat(int width, int height, int fps) {
        outputWidth = width;
        outputHeight = height;
        outputFps = fps;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}
