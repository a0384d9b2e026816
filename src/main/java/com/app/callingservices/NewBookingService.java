/*
 * Each start, whatever its action, stops every sound MediaplayerHandler is playing, cancels one
 * notification and ends that start. The notification id comes from the intent extra and falls back
 * to the incoming-call id.
 */
package com.app.callingservices;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.utilities.MediaplayerHandler;

/**
 * Handles the incoming-call notification's actions that NotificationActionReceiver forwards: it
 * stops the ring and removes the notification, then stops itself.
 */
public class NewBookingService extends Service {

    public static final String ACTION_DECLINE_CALL = "com.app.callingservices.ACTION_DECLINE_CALL";
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MediaplayerHandler.getInstance(this).stopAll();
        // A null intent, or one without the extra, uses CALL_NOTIFICATION_ID (1001), so the call
        // notification is still removed.
        int notificationId = intent != null
                ? intent.getIntExtra(EXTRA_NOTIFICATION_ID, PickUpRequestService.CALL_NOTIFICATION_ID)
                : PickUpRequestService.CALL_NOTIFICATION_ID;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
        // stopSelf(startId) ends the service only if no newer start is pending, and
        // START_NOT_STICKY keeps the system from restarting it with a null intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
