package com.base;

import android.app.Application;

import com.fcm.PushNotificationHelper;

/**
 * Application base: publishes the running application through {@link #instance} and owns the
 * PushNotificationHelper that screens register with to hear about incoming pushes.
 */
public abstract class BaseApplication extends Application {

    /**
     * The running application, set in onCreate. MyApplication.getInstance() casts it.
     */
    public static BaseApplication instance;

    private final PushNotificationHelper pushNotificationHelper = new PushNotificationHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public PushNotificationHelper getPushNotificationHelper() {
        return pushNotificationHelper;
    }
}
