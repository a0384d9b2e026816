package com.utilities;

import android.content.res.Resources;

/**
 * Screen size in pixels, read from the system display metrics when asked.
 */
public class DeviceScreenUtil {

    private static DeviceScreenUtil deviceScreenUtil;

    protected DeviceScreenUtil() {
    }

    public static DeviceScreenUtil getInstance() {
        if (deviceScreenUtil == null)
            deviceScreenUtil = new DeviceScreenUtil();
        return deviceScreenUtil;
    }

    /** Screen width in pixels. */
    public int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
