/*
 * Reports a denied microphone permission for one media. run hands a Runnable to the connection's
 * UI thread. That Runnable logs an error and passes SkylinkError.MEDIA_CREATE_FAILED_PERM to the
 * lifecycle listener, with a details map holding the context text and the mediaId.
 */
package app.signaling;

import java.util.HashMap;

import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;

public class AudioPermissionDeniedTask implements Runnable {
    public final String mediaId;

    /**
     * The mediaId identifies the media that the error is reported for.
     */
    public AudioPermissionDeniedTask(MediaService service, final String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public void run() {
        // The report is wrapped so that the lifecycle listener's onReceiveError is called on the
        // UI thread, not on the thread that runs this task.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                final String tag = "[SMS][createAudio] ";
                String contextInfo = tag + "Local AudioSource: Android Permission for SkylinkInfo: " + SkylinkInfo.PERM_AUDIO_MIC + "was DENIED! Local audio cannot be started!";
                Logger.error(MediaService.getClassTag(), contextInfo);
                SkylinkError error = SkylinkError.MEDIA_CREATE_FAILED_PERM;
                HashMap<String, Object> errorDetails = new HashMap<>();
                errorDetails.put("contextDescription", contextInfo);
                errorDetails.put("mediaId", mediaId);
                MediaService.connection.getLifeCycleListener().onReceiveError(error, errorDetails);
            }
        };
        MediaService.connection.runOnUiThread(runnable);
    }
}
