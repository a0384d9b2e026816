/*
 * Runnable that captures a MediaManager, a SkylinkMedia and a media device, then starts that local
 * media through the manager's localMediaHandler when run, so the start can be scheduled for later.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConfig;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;

public class StartLocalMediaTask implements Runnable {
    public final MediaManager manager;
    public final SkylinkMedia media;
    public final SkylinkConfig.MediaDevice device;

    public StartLocalMediaTask(MediaManager manager, SkylinkMedia media, SkylinkConfig.MediaDevice device) {
        this.manager = manager;
        this.media = media;
        this.device = device;
    }

    @Override
    public void run() {
        // localMediaHandler is read from the manager at run time, not at construction.
        this.manager.localMediaHandler.startLocalMedia(this.media, this.device);
    }
}
