/*
 * Parses the push's "data" JSON and goes on only for a "Calling" type. The room and people fields
 * are copied into a VisitsBean whose JSON travels to the call screen through one pending intent,
 * shared by the tap and Answer. Decline is a broadcast that carries the notification id. The
 * notification is posted under CALL_NOTIFICATION_ID, and only then does the ringtone start, so
 * NewBookingService's cancel and stopAll undo both.
 */
package com.app.callingservices;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.R;
import com.app.fcm.AppNotificationModel;
import com.app.fcm.NotificationActionReceiver;
import com.app.model.NotifictionUtihealtModel;
import com.app.model.VisitsBean;
import com.google.gson.Gson;
import com.utilities.MediaplayerHandler;

import java.util.List;

import sg.com.norreto.skylink.sdk.sampleapp.multivideos.MultiVideosActivity;

/**
 * Rings and shows the incoming-call notification of a "Calling" push. The application binds it
 * when such a push arrives and hands it the saved message. Tapping the notification (or Answer)
 * opens the call screen; Decline goes through NotificationActionReceiver to NewBookingService.
 */
public class PickUpRequestService extends Service {

    /** Id of the incoming-call notification (push notifications use 0). */
    public static final int CALL_NOTIFICATION_ID = 1001;
    private static final String RING_KEY = "calling";

    /**
     * Built once per service instance, so every bound client in the process reaches the same
     * service object.
     */
    private final IBinder binder = new PickUpRequestBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** True when this service is running in this app. */
    public static boolean isRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The match needs both this app's package and this class's name, so a same-named class in
        // another package does not count.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (context.getPackageName().equals(runningServiceInfo.service.getPackageName())
                    && PickUpRequestService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a "Calling" message (type compared ignoring case): rings once and posts the incoming-call
     * notification. The call screen gets "data" = VisitsBean JSON (room, provider, patient), as when
     * the dashboard opens it. Null and other messages are ignored.
     */
    public void generateNewBookingNotification(AppNotificationModel notificationModel) {
        if (notificationModel == null) {
            return;
        }
        // If getDataFromKey yields null, Gson returns null and the next check returns. Malformed
        // JSON throws JsonSyntaxException out of this method.
        NotifictionUtihealtModel model = new Gson().fromJson(notificationModel.getDataFromKey("data"), NotifictionUtihealtModel.class);
        // Example: a type of "calling" or "CALLING" passes, while "tracking" or an empty type
        // returns with no notification and no ring.
        if (model == null || TextUtils.isEmpty(model.getNotifiction_type()) || !model.getNotifiction_type().equalsIgnoreCase("Calling")) {
            return;
        }

        // Only these four fields reach the call screen; any other data in the push is dropped.
        VisitsBean bean = new VisitsBean();
        bean.setRoom_name(model.getRoom_name());
        bean.setProvider_id(model.getProvider_id());
        bean.setProvider_name(model.getProvider_name());
        bean.setPatient_name(model.getPatient_name());

        Intent callIntent = new Intent(this, MultiVideosActivity.class);
        callIntent.putExtra("data", new Gson().toJson(bean));
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The fixed request code with FLAG_UPDATE_CURRENT means a later call reuses this
        // PendingIntent and replaces its extras, so a tap opens the newest room. FLAG_IMMUTABLE is
        // required for PendingIntents on Android 12 and later.
        PendingIntent answerIntent = PendingIntent.getActivity(this, CALL_NOTIFICATION_ID, callIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent declineIntent = new Intent(this, NotificationActionReceiver.class);
        declineIntent.setAction(NewBookingService.ACTION_DECLINE_CALL);
        Bundle extras = new Bundle();
        extras.putInt(NewBookingService.EXTRA_NOTIFICATION_ID, CALL_NOTIFICATION_ID);
        declineIntent.putExtras(extras);
        // Sharing request code 1001 with the answer intent does not merge them, because activity
        // and broadcast PendingIntents are matched separately.
        PendingIntent declinePendingIntent = PendingIntent.getBroadcast(this, CALL_NOTIFICATION_ID, declineIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = notificationModel.getNotifitionTitle();
        String body = notificationModel.getNotifitionMessage();
        // The data JSON is used only when the push title is empty. Example: an empty push title,
        // an empty model title and an empty body give "Incoming video call" with the provider's
        // name as the text. A push with a title keeps its message even if that message is empty.
        if (TextUtils.isEmpty(title)) {
            title = !TextUtils.isEmpty(model.getTitle()) ? model.getTitle() : "Incoming video call";
            body = !TextUtils.isEmpty(model.getBody()) ? model.getBody() : model.getProvider_name();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.mipmap.ic_launcher_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(answerIntent)
                .addAction(0, "Answer", answerIntent)
                .addAction(0, "Decline", declinePendingIntent)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The fixed id means a second call replaces the first notification instead of adding
            // another.
            notificationManager.notify(CALL_NOTIFICATION_ID, builder.build());
        }

        MediaplayerHandler mediaplayerHandler = MediaplayerHandler.getInstance(this);
        // The ring starts after the notification is posted and uses RING_KEY, the same key on
        // every call.
        mediaplayerHandler.playSound(RING_KEY, mediaplayerHandler.getUriFromResource(R.raw.ringtone), false);
    }

    /**
     * Hands out the service itself to clients in the same process.
     */
    public class PickUpRequestBinder extends Binder {
        public PickUpRequestService getPickUpRequestService() {
            return PickUpRequestService.this;
        }
    }
}
