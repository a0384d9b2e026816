package com.fcm;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

/**
 * One push message: a copy of its data payload. It is kept as a plain map so the model can be
 * stored and passed on as Gson JSON.
 */
public class NotificationModal {

    protected HashMap<String, String> data = new HashMap<>();

    public NotificationModal() {
    }

    public NotificationModal(RemoteMessage remoteMessage) {
        if (remoteMessage != null && remoteMessage.getData() != null) {
            data.putAll(remoteMessage.getData());
        }
    }

    /** The payload value under key, or null when the message has none. */
    public String getDataFromKey(String key) {
        return data != null ? data.get(key) : null;
    }

    @Override
    public String toString() {
        return "NotificationModal" + data;
    }
}
