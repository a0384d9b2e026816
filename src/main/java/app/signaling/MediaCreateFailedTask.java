/*
 * Logs a denied screen-capture permission. It then reports MEDIA_CREATE_FAILED_PERM, with the
 * message and mediaId in an info map, to the lifecycle listener on MediaService's static
 * connection.
 */
package app.signaling;

import java.util.HashMap;

import sg.com.norreto.skylink.sdk.rtc.SkylinkError;

public class MediaCreateFailedTask implements Runnable {

    public final String mediaId;

    public MediaCreateFailedTask(MediaService service, String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public void run() {
        String msg = "[SMS][createVidCap] Failed! Android Permission for Screen Capture was DENIED! Local device screen video cannot be captured!";
        Logger.error(MediaService.getClassTag(), msg);
        SkylinkError error = SkylinkError.MEDIA_CREATE_FAILED_PERM;
        HashMap<String, Object> info = new HashMap<>();
        info.put("contextDescription", msg);
        info.put("mediaId", mediaId);
        MediaService.connection.getLifeCycleListener().onReceiveError(error, info);
    }
}
