/*
 * MediaProjection callback whose only action is a debug log line, under MediaService's class tag,
 * when the system stops screen capture.
 */
package app.signaling;

import android.media.projection.MediaProjection;

/**
 * Logs when screen capturing stops.
 */

public class ScreenCaptureCallback extends MediaProjection.Callback {

    public ScreenCaptureCallback(MediaService mediaService) {
    }

    @Override
    public void onStop() {
        Logger.debug(MediaService.getClassTag(), "[ScreenCapturerAndroid][onStop] Screen capturing has been stopped.");

    }

}
