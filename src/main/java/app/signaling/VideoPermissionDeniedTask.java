/*
 * Reports a denied camera permission for one media by logging an error and passing
 * SkylinkError.MEDIA_CREATE_FAILED_PERM to the lifecycle listener, with the context text and the
 * mediaId.
 */
package app.signaling;

import java.util.HashMap;

import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;

public class VideoPermissionDeniedTask implements Runnable {
    public final String mediaId;

    /**
     * The mediaId identifies the video that the error is reported for.
     */
    public VideoPermissionDeniedTask(MediaService service, final String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public void run() {

        final String tag = "[SMS][createVidCap] ";
        String contextInfo = tag + "Failed! Android Permission for SkylinkInfo: " + SkylinkInfo.PERM_VIDEO_CAM + "was DENIED! Local camera video cannot be started!";
        Logger.error(MediaService.getClassTag(), contextInfo);
        SkylinkError error = SkylinkError.MEDIA_CREATE_FAILED_PERM;
        HashMap<String, Object> errorDetails = new HashMap<>();
        errorDetails.put("contextDescription", contextInfo);
        errorDetails.put("mediaId", mediaId);
        // Unlike the audio task, nothing is posted to the UI thread, so the listener is called on
        // whichever thread runs this task.
        MediaService.connection.getLifeCycleListener().onReceiveError(error, errorDetails);
    }
}
