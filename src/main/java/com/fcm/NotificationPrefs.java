package com.fcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the latest push registration token, which login and registration send to the backend.
 */
public class NotificationPrefs {

    private static final String PREFS_NAME = "notification_prefs";
    private static final String KEY_NOTIFICATION_TOKEN = "notification_token";
    private static NotificationPrefs notificationPrefs;
    private final SharedPreferences sharedPreferences;

    private NotificationPrefs(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized NotificationPrefs getInstance(Context context) {
        if (notificationPrefs == null)
            notificationPrefs = new NotificationPrefs(context);
        return notificationPrefs;
    }

    /** The stored token, or "" before one has been received. */
    public String getNotificationToken() {
        return sharedPreferences.getString(KEY_NOTIFICATION_TOKEN, "");
    }

    public void setNotificationToken(String token) {
        sharedPreferences.edit().putString(KEY_NOTIFICATION_TOKEN, token).apply();
    }
}
