/*
 * Tracks the camera lifecycle from the capturer's event callbacks and keeps the MediaService
 * camera fields in step with it. A small state machine of closed, opened and switched decides how
 * each open or close event is read: an open while already opened starts a switch, and the close
 * that follows completes it. On open it picks the video device, reloads the capture formats,
 * reports front or non-front info to the connection's lifecycle listener, and mirrors the local
 * view on the UI thread. The error, freeze, disconnect and first-frame events log, and some also
 * report an error or refresh the local resolution.
 */
package app.signaling;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.CameraVideoCapturer;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConfig;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;

public class CameraStateHandler implements CameraVideoCapturer.CameraEventsHandler {
    public final MediaService manager;
    /**
     * Starts as CAMERA_CLOSED, and only onCameraOpening and onCameraClosed change it.
     */
    public MediaService.CameraState state;
    /**
     * Set only when the front-facing check gives an answer, so after a failed check the previous
     * value (null at first) is what goes to the listener.
     */
    public SkylinkInfo cameraInfo;

    public CameraStateHandler(MediaService manager) {
        this.manager = manager;
        this.state = MediaService.CameraState.CAMERA_CLOSED;
    }

    @Override
    public void onCameraOpening(String camera_name) {
        String  info_ = "[SMS][camOpen]<"+ SkylinkConnection.getThreadName()+"> ";
        Boolean isFrontFacing;

        // An open while opened is a switch: the old camera's name moves to cameraStatus and the
        // new name goes into noCameraMessage. An open while switched returns to opened and leaves
        // both names alone.
        switch (state) {
            case CAMERA_OPENED: {
                state = MediaService.CameraState.CAMERA_SWITCHED;
                manager.cameraStatus = manager.noCameraMessage;
                manager.noCameraMessage = camera_name;
            }
            break;

            case CAMERA_CLOSED: {
                state = MediaService.CameraState.CAMERA_OPENED;
                manager.noCameraMessage = camera_name;
            }
            break;

            case CAMERA_SWITCHED:{
                state = MediaService.CameraState.CAMERA_OPENED;
            }
            break;

        }

        MediaService.getClassTag();
        SkylinkConfig.VideoDevice device = null;

        // A null name keeps the current device, and a name matching neither the front nor the back
        // camera gives null.
        if (camera_name == null) {
            device = manager.mediaStateNotifier.videoDevice;
        }
        else if (camera_name.equals(manager.getFrontCameraName())) {
            device = SkylinkConfig.VideoDevice.CAMERA_FRONT;
        }
        else if (camera_name.equals(manager.getBackCameraName())) {
            device = SkylinkConfig.VideoDevice.CAMERA_BACK;
        }

        manager.mediaStateNotifier.videoDevice = device;
        // Formats are reloaded for the new device and the chosen format is cleared, so no format
        // picked for the previous camera is kept.
        manager.captureFormats = manager.getCaptureFormats(device);
        manager.captureFormat = null;

        isFrontFacing = manager.isCameraFrontFacing(camera_name);

        String details;
        // A null answer only logs that the check failed and leaves cameraInfo as it was.
        if (isFrontFacing == null) {
            details = info_ + "Unable to check if camera (" + camera_name + ") was front facing!\r\n";
            Logger.debug("a.a.a.a.a.a.u2",details);
        } else if (isFrontFacing) {
            cameraInfo = SkylinkInfo.CAM_OPEN_FRONT;
            details = cameraInfo.getDescription() + "\r\n";


        } else {
            cameraInfo = SkylinkInfo.CAM_OPEN_NON_FRONT;
            details = cameraInfo.getDescription() + "\r\n";

        }

        details += "This camera, \"" + camera_name + "\" opened and has " + manager.captureFormats.length + " SkylinkCaptureFormats.";
        details += ".\r\n";


        final String   infoC = info_ + details;
        HashMap<String, Object> ctx = new HashMap<>();
        ctx.put("contextDescription", infoC);
        // The listener gets the info plus a map whose "contextDescription" holds the same text
        // that is logged below.
        MediaService.connection.getLifeCycleListener().onReceiveInfo(cameraInfo, ctx);

        Logger.debug("a.a.a.a.a.a.u2",infoC);


        // The mirroring is posted to the UI thread through the connection, and the Runnable reads
        // camera_name, which Java allows because the parameter is never reassigned.
        MediaService.connection.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MediaService.mirrorLocalViewOf(manager, camera_name);
            }
        });

    }
    @Override
    public void onCameraError(String err_description) {
        String error_="[SMS][camErr]<"+SkylinkConnection.getThreadName()+"> ";
        error_ +="Camera had an error! Error: "+err_description+" from State: "+state.name()+". Video call will not be possible with this Camera!";

        SkylinkError error= SkylinkError.MEDIA_CAMERA_ERROR;
        HashMap<String, Object> ctx = new HashMap<>();
        ctx.put("contextDescription", error_);
        // The error goes to the connection's notifier, and state is not changed, so a later close
        // still follows the normal transitions.
        MediaService.connection.notifyError(error, error_, "a.a.a.a.a.a.u2");

        Logger.error("a.a.a.a.a.a.u2",error_);

    }
    @Override
    public void onCameraFreezed(String err_description) {
        // Freeze and disconnect events only log and change no state.
        String error_ = "[SMS][camFroze]<"+SkylinkConnection.getThreadName()+"> ";
        error_ +="Camera frozed! Error: "+err_description+" from State: "+state.name()+".";
        Logger.error(MediaService.getClassTag(),error_);
    }
    @Override
    public void onCameraClosed() {
        String info_="[SMS][camClose]<"+SkylinkConnection.getThreadName()+"> ";

        // A close from opened ends the session: the last name moves to cameraStatus and
        // noCameraMessage becomes the placeholder text. A close while already closed also clears
        // the device and formats and is logged as an error. A close while switched is the old
        // camera going away, so state returns to opened and the new camera's fields stay.
        switch (state) {
            case CAMERA_OPENED:{
                state = MediaService.CameraState.CAMERA_CLOSED;

                manager.cameraStatus = manager.noCameraMessage;
                manager.noCameraMessage = "No camera opened.";
                info_ += "Closing all cameras. Last active ";

            }
            break;

            case CAMERA_CLOSED: {
                state = MediaService.CameraState.CAMERA_CLOSED;
                manager.cameraStatus = manager.noCameraMessage;
                manager.noCameraMessage = "No camera opened.";
                manager.mediaStateNotifier.videoDevice = null;
                manager.captureFormats=null;
                manager.captureFormat = null;

            }
            info_+="Error! From State: "+state.name()+", ";
            break;

            case CAMERA_SWITCHED: {
                state = MediaService.CameraState.CAMERA_OPENED;
                info_ += "Switch is complete. Previous ";
            }
            break;
        }

        // cameraStatus names the camera that just closed, set either above or by the switch step
        // in onCameraOpening.
        info_+="camera ("+manager.cameraStatus+") was just closed.";
        Logger.debug("a.a.a.a.a.a.u2",info_);
        // The resolution report is refreshed after every close, whatever the prior state.
        manager.reportLocalVideoResolutionIfAllowed( null, null);


    }
    @Override
    public void onCameraDisconnected() {

            String info_="[SMS][camDiscon]<"+SkylinkConnection.getThreadName()+"> ";
            info_ += "Camera disconnected from State: "+state.name()+".";

            Logger.debug(MediaService.getClassTag(),info_);
        }
    @Override
    public void onFirstFrameAvailable() {
        String info_ = "[SMS][1stFrame]<"+SkylinkConnection.getThreadName()+"> ";
        info_ +="Camera ("+manager.noCameraMessage+") first frame available, from State: "+state.name()+".";
        Logger.debug("a.a.a.a.a.a.u2",info_);

        // The reported local resolution is refreshed again once frames start to arrive.
        manager.reportLocalVideoResolutionIfAllowed( null, null);
    }



}
