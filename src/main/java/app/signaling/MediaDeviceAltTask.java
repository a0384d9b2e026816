/*
 * Defers starting local media: the manager, media and device are fixed at construction, and run
 * passes the media and device to the manager's localMediaHandler. That handler is read from the
 * manager when run executes, not when the task is built.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConfig;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;

public class MediaDeviceAltTask implements Runnable
{
    public final MediaManager owner;
    public final SkylinkMedia media;
    public final SkylinkConfig.MediaDevice device;

    public MediaDeviceAltTask(MediaManager manager, SkylinkMedia skylinkMedia, SkylinkConfig.MediaDevice mediaDevice)
    {
        owner = manager;
        media = skylinkMedia;
        device = mediaDevice;
    }

    @Override
    public void run()
    {
        owner.localMediaHandler.startLocalMedia(media, device);
    }
}
