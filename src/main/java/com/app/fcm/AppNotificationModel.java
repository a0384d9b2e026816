package com.app.fcm;

import android.os.Bundle;

import com.fcm.NotificationModal;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * The app's push message. Its data payload carries "title", "message" and, under "data", the JSON
 * of NotifictionUtihealtModel. It is saved in UserPrefs and put into intents as Gson JSON.
 */
public class AppNotificationModel extends NotificationModal {

    public AppNotificationModel(RemoteMessage remoteMessage) {
        super(remoteMessage);
    }

    public String getNotifitionTitle() {
        return getDataFromKey(AppNotificationMessagingService.KEY_NOTIFICATION_TITLE);
    }

    public String getNotifitionMessage() {
        return getDataFromKey(AppNotificationMessagingService.KEY_NOTIFICATION_MESSAGE);
    }

    /** Every payload pair as a String extra, or null when the payload is empty. */
    public Bundle generateBundle() {
        if (data == null || data.isEmpty()) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
