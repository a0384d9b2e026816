/*
 * Receives the result of a WebRTC camera switch. A successful switch is logged on the UI thread
 * through the static connection. A failure is reported as a camera-switch error whose description
 * holds the error code, the device's camera count and the capturer's own message.
 */
package app.signaling;

import java.util.HashMap;

import org.webrtc.CameraVideoCapturer;

import sg.com.norreto.skylink.sdk.rtc.SkylinkError;

public class CameraSwitchCallback implements CameraVideoCapturer.CameraSwitchHandler {

    public final MediaService bridge;

    public CameraSwitchCallback(MediaService bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onCameraSwitchDone(final boolean isFrontCamera) {
        // The log call is posted to the UI thread through the connection instead of running
        // directly in this callback.
        MediaService.connection.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.info("a.a.a.a.a.a.u2", "Switched to new camera \"" + bridge.noCameraMessage
                        + "\" (facing front = " + isFrontCamera + ").");
            }
        });
    }

    @Override
    public void onCameraSwitchError(String errorDescription) {
        SkylinkError error;
        int cntCamera;
        String contextDescription;
        HashMap<String, Object> errRtn;
        error = SkylinkError.MEDIA_CAMERA_SWITCH_FAILED_CAMERA;
        cntCamera = MediaService.countCameras(bridge);
        // The description puts the error code, the count from countCameras and the raw error text
        // together, so one log line shows all three.
        contextDescription = "[ERROR:" + error.getCode() +
                "] Encountered error when switching camera, " +
                "even though we have at least 2 cameras. Number of cameras on device: " +
                cntCamera + ". Description: " + errorDescription;
        errRtn = new HashMap<>();
        errRtn.put("contextDescription", contextDescription);
        MediaService.connection.notifyError(error, contextDescription, "a.a.a.a.a.a.u2");
    }

}
