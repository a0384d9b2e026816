package com.utilities;

import android.provider.Settings;

import com.app.ui.MyApplication;

/**
 * Device identity sent with login, registration and referral requests.
 */
public class DeviceUtil {

    /** The device's ANDROID_ID (stable per app signing key, user and device). */
    public static String getUniqueDeviceId() {
        return Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
