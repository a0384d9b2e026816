package com.app.appbase;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size of the device in pixels.
 */
public class AppDeviceScreenUtil {

    private static AppDeviceScreenUtil instance;

    public static AppDeviceScreenUtil getInstance() {
        if (instance == null) {
            instance = new AppDeviceScreenUtil();
        }
        return instance;
    }

    private DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * @param percent share of the screen height, 100 for all of it
     * @return that share of the screen height in pixels
     */
    public int getHeight(float percent) {
        return (int) (getDisplayMetrics().heightPixels * percent / 100f);
    }

    /**
     * @return the screen width in pixels
     */
    public int getWidth() {
        return getDisplayMetrics().widthPixels;
    }
}
