// Stand-in for org.webrtc: reports one back camera and one front camera.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports two fixed cameras with the same three formats each, where the public class queries the
 * device's camera API. Capturers here deliver no frames. They report opening, start and first
 * frame at once, on the calling thread.
 */
public class Camera1Enumerator implements CameraEnumerator {
    static final String BACK = "Camera 0, Facing back, Orientation 90";
    static final String FRONT = "Camera 1, Facing front, Orientation 270";

    public Camera1Enumerator() {
    }

    @Override
    public String[] getDeviceNames() {
        return new String[]{BACK, FRONT};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return BACK.equals(deviceName);
    }

    @Override
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        List<CameraEnumerationAndroid.CaptureFormat> formats = new ArrayList<>();
        if (isFrontFacing(deviceName) || isBackFacing(deviceName)) {
            formats.add(new CameraEnumerationAndroid.CaptureFormat(1280, 720, 15000, 30000));
            formats.add(new CameraEnumerationAndroid.CaptureFormat(640, 480, 15000, 30000));
            formats.add(new CameraEnumerationAndroid.CaptureFormat(320, 240, 15000, 30000));
        }
        return formats;
    }

    /** Returns null for an unknown device name. */
    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // An unknown name gives null in this stub, whereas the public capturer's constructor
        // throws IllegalArgumentException.
        if (!isFrontFacing(deviceName) && !isBackFacing(deviceName)) {
            return null;
        }
        return new CameraCapturer(this, deviceName, eventsHandler);
    }

    /** Capturer for one of the two cameras; "capturing" only changes its state and tells the source. */
    static class CameraCapturer implements CameraVideoCapturer {
        private final CameraEnumerator enumerator;
        private final CameraEventsHandler events;
        private String deviceName;
        private CapturerObserver observer;
        private boolean capturing;
        int width, height, framerate;

        CameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler events) {
            this.enumerator = enumerator;
            this.deviceName = deviceName;
            this.events = events;
        }

        @Override
        public void initialize(SurfaceTextureHelper helper, android.content.Context context, CapturerObserver observer) {
            this.observer = observer;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            this.width = width;
            this.height = height;
            this.framerate = framerate;
            if (events != null) {
                events.onCameraOpening(deviceName);
            }
            capturing = true;
            if (observer != null) {
                observer.onCapturerStarted(true);
            }
            if (events != null) {
                events.onFirstFrameAvailable();
            }
        }

        @Override
        public void stopCapture() {
            if (!capturing) {
                return;
            }
            capturing = false;
            if (observer != null) {
                observer.onCapturerStopped();
            }
            if (events != null) {
                events.onCameraClosed();
            }
        }

        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
            // Only records the new size and rate; no camera session is restarted here.
            this.width = width;
            this.height = height;
            this.framerate = framerate;
        }

        @Override
        public void dispose() {
            stopCapture();
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        /** Moves to the other camera of the two. */
        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            String other = null;
            for (String name : enumerator.getDeviceNames()) {
                if (!name.equals(deviceName)) {
                    other = name;
                }
            }
            if (other == null) {
                if (handler != null) {
                    handler.onCameraSwitchError("No camera to switch to.");
                }
                return;
            }
            deviceName = other;
            if (handler != null) {
                handler.onCameraSwitchDone(enumerator.isFrontFacing(deviceName));
            }
        }
    }
}
