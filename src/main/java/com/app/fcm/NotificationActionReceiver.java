/*
 * Forwards a notification action broadcast to NewBookingService, copying its action and extras so
 * the service receives the same request.
 */
package com.app.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.callingservices.NewBookingService;

public class NotificationActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, NewBookingService.class);
        serviceIntent.putExtras(intent.getExtras());
        serviceIntent.setAction(intent.getAction());
        context.startService(serviceIntent);
    }
}
