package com.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Facts about the device and the installed app, read once when the application starts.
 */
public class DeviceInfoModal {

    String device_model;
    String os_version;
    String app_version;

    public DeviceInfoModal(Context context) {
        device_model = Build.MANUFACTURER + " " + Build.MODEL;
        os_version = Build.VERSION.RELEASE;
        try {
            app_version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            app_version = "";
        }
    }
}
