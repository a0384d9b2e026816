/*
 * Stand-in for firebase-messaging (RemoteMessage): push delivery is not rebuilt here. A message is
 * made from the data map the host delivers (key/value strings, as the FCM data payload).
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data != null ? new HashMap<>(data) : new HashMap<String, String>();
    }

    /** The message's data payload; never null. */
    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }
}
