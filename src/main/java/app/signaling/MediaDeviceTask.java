/*
 * Defers starting local media: the manager, media and device are fixed at construction, and run
 * hands the media and device to the manager's localMediaHandler. That handler is looked up on the
 * manager only when run executes.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConfig;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;

public class MediaDeviceTask implements Runnable
{
    public final MediaManager owner;
    public final SkylinkMedia media;
    public final SkylinkConfig.MediaDevice device;

    public MediaDeviceTask(MediaManager manager, SkylinkMedia skylinkMedia, SkylinkConfig.MediaDevice mediaDevice)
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
