package com.app.fcm;

/**
 * Marks the FCM service as the handler of the app's notification types. The types are read from
 * the message's "data" JSON ("Calling", "tracking"); this interface declares no members.
 */
public interface AppNotificationType {
}
