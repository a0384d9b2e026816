/*
 * Receives push messages, parses their "data" payload with Gson, and acts on it in one of two
 * ways. Call messages go to the app's pick-up request service. All other messages become a system
 * notification that opens the splash screen. getNotificationModal wraps each RemoteMessage and
 * pushMessageReceived routes it. generatePushNotification defers to sendNotification, which builds
 * the tap intent, picks sound and text by payload type, and posts the notification. Both routes
 * store the message in user preferences. The static createNotificationChannel overloads let other
 * code register the default channel ahead of time on Android 8.0 and later.
 */
package com.app.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.R;
import com.app.appbase.AppBaseApplication;
import com.app.model.NotifictionUtihealtModel;
import com.app.ui.MyApplication;
import com.app.ui.splash.SplashActivity;
import com.fcm.NotificationMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class AppNotificationMessagingService extends NotificationMessagingService<AppNotificationModel> implements AppNotificationType {
    public static final String KEY_NOTIFICATION_TITLE = "title";
    public static final String KEY_NOTIFICATION_MESSAGE = "message";
    public static final String KEY_NOTIFICATION_TYPE = "noti_type";
    public static final String KEY_IMAGE_SMALL = "noti_thumb";
    public static final String KEY_IMAGE_LARGE = "noti_large";
    public static final String KEY_NOTIFICATION_TIME = "noti_time";
    public static final String KEY_JSON_DATA = "json_data";

    @Override
    public AppNotificationModel getNotificationModal(RemoteMessage message) {
        // Wraps the raw message in the app's model, so the rest of this class reads its fields
        // through accessors such as getDataFromKey and getNotifitionTitle.
        return new AppNotificationModel(message);
    }

    @Override
    public void pushMessageReceived(final AppNotificationModel notificationModel) {
        // A null model is ignored: nothing is posted, forwarded or saved.
        if (notificationModel != null) {
            Log.e("notification",notificationModel.toString());
            // The "data" entry is itself a JSON string. Gson returns null when it is missing, and
            // malformed JSON throws out of this method before anything is posted.
            NotifictionUtihealtModel notifictionUtihealtModel = new Gson().fromJson(notificationModel.getDataFromKey("data"), NotifictionUtihealtModel.class);

            // The type match ignores case, so "calling" and "CALLING" also take this path. A null
            // payload or an empty type falls to the else branch.
            if (notifictionUtihealtModel != null && !TextUtils.isEmpty(notifictionUtihealtModel.getNotifiction_type()) && notifictionUtihealtModel.getNotifiction_type().equalsIgnoreCase("Calling")) {
                // Call messages get no notification from this method: the message is saved, then
                // the pick-up request service is started with the application's shared service
                // connection.
                MyApplication.getInstance().getUserPrefs().saveNotifictionData(notificationModel);
                MyApplication.getInstance().startPickUpRequestService(MyApplication.getInstance().serviceConnection);
                return;
            } else {
                // The notification is posted before listeners are told, so it still shows when
                // AppBaseApplication.instance is null.
                generatePushNotification(notificationModel);
                // Both branches make the same call, so listeners hear of the message whether the
                // app is in the foreground or the background.
                if (isAppIsInBackground()) {
                    if (AppBaseApplication.instance != null) {
                        AppBaseApplication.instance.getPushNotificationHelper().triggerNotificationListener(notificationModel);
                    }
                } else {
                    if (AppBaseApplication.instance != null) {
                        AppBaseApplication.instance.getPushNotificationHelper().triggerNotificationListener(notificationModel);
                    }
                }
                // Every non-call message is also saved, after the notification and listener steps.
                MyApplication.getInstance().getUserPrefs().saveNotifictionData(notificationModel);
            }
        }

    }

    /* Generating push notification from json data, Json data generally comes from FCM */
    @Override
    public void generatePushNotification(AppNotificationModel pushNotification) {
        sendNotification(pushNotification);
    }


    /**
     * Registers the default channel, using its resource string as id, name and description. Does
     * nothing below Android 8.0 or for a null context.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context == null) {
                return;
            }

            String id = context.getString(R.string.default_notification_channel_id);
            createNotificationChannel(context, id, id, NotificationManager.IMPORTANCE_HIGH, id);
        }

    }

    /**
     * Calling this again with an existing id does not reset that channel's sound or vibration
     * settings, which the system keeps from first creation.
     */
    public static void createNotificationChannel(Context context, String id, String name, int importanceLevel, String description) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, importanceLevel);
            channel.setDescription(description);

            // getSystemService(Class) needs API 23, which the version check above already
            // guarantees.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /*   Method Name:      sendNotification Method Description: This method is used to send notification to user. */
    private void sendNotification(AppNotificationModel pushNotification) {

        // Title and body come from the message itself. Each type branch below replaces them from
        // the payload only when the title is empty.
        String title = pushNotification.getNotifitionTitle();// Firebase Push Title
        String body = pushNotification.getNotifitionMessage();// Firebase Push Body


        // The extras, plus the whole model as JSON under "data", are attached only when the model
        // yields a bundle. A null bundle opens the splash screen with no payload.
        Bundle bundle = pushNotification.generateBundle();
        // On Click
        Intent intent = new Intent(this, SplashActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
            intent.putExtra("data",new Gson().toJson(pushNotification));
        }
        // The MAIN action, LAUNCHER category and NEW_TASK flag make a tap open the splash screen
        // the way a launcher tap does.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new post
        // replaces the extras of the previous one.
        PendingIntent pendingIntent
                = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // This default sound is kept unless the Calling branch replaces it.
        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The payload is parsed again here, the same way as in pushMessageReceived.
        NotifictionUtihealtModel notifictionUtihealtModel = new Gson().fromJson(pushNotification.getDataFromKey("data"), NotifictionUtihealtModel.class);
        final String CHANNEL_ID = getString(R.string.default_notification_channel_id);
        // Notification Settings
        NotificationCompat.Builder notificationBuilder
                = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.mipmap.ic_launcher_notification)
                .setAutoCancel(true)
                .setChannelId(CHANNEL_ID)
                .setSound(defaultSoundUri)
                .setDefaults(Notification.DEFAULT_ALL);
        // For Calling payloads, the sound is switched to a packaged resource and also played
        // through the app's media player handler.
        if (notifictionUtihealtModel != null && !TextUtils.isEmpty(notifictionUtihealtModel.getNotifiction_type()) && notifictionUtihealtModel.getNotifiction_type().equalsIgnoreCase("Calling")) {

            // The body is replaced only together with the title, so a message that has a title
            // keeps its own body.
            if (TextUtils.isEmpty(title)) {
                title = notifictionUtihealtModel.getTitle();
                body = notifictionUtihealtModel.getBody();
            }
            // Any failure while building or playing the URI is printed, and the notification still
            // posts with whichever sound was set last.
            try {
                // Ringtone bundled as a raw resource
                defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/2131755012");
                notificationBuilder.setSound(defaultSoundUri);
                if (MyApplication.getInstance().getMediaplayerHandler() != null) {
                    // Played through the app-wide handler only when one exists, so this sound runs
                    // apart from the notification's own sound.
                    MyApplication.getInstance().getMediaplayerHandler().playSound("calling", defaultSoundUri, false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Tracking payloads with no title take the payload's title. Their body puts the provider
        // name after "Location of " with two spaces before "is available now"; a null name prints
        // as "null".
        if (notifictionUtihealtModel != null && !TextUtils.isEmpty(notifictionUtihealtModel.getNotifiction_type()) && notifictionUtihealtModel.getNotifiction_type().equalsIgnoreCase("tracking")) {

            if (TextUtils.isEmpty(title)) {
                title = notifictionUtihealtModel.getTitle();
                body = "📍 Location of " + notifictionUtihealtModel.getProvider_name() + "  is available now";
            }

        }
        // Set after both type branches so that their payload fallbacks are used.
        notificationBuilder.setContentTitle(title)
                .setContentText(body);

        notificationBuilder.setContentIntent(pendingIntent);
        // The accent colour tints the notification; the check limits this call to API 21 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            notificationBuilder.setColor(getResources().getColor(R.color.colorAccent));
        NotificationManager notificationManager
                = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // On Android 8.0 and later, the channel is recreated on every post. Recreating an existing
        // channel does not change its sound, lights or vibration, so these settings count only the
        // first time the channel id is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            String channelId = getString(R.string.default_notification_channel_id);
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    (channelId),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.GRAY);
            channel.enableLights(true);
            channel.setDescription("Uthealth app");
            channel.enableVibration(true);
            channel.setSound(defaultSoundUri, audioAttributes);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // The fixed id 0 means each post replaces the notification currently shown rather than
        // adding another.
        notificationManager.notify((int) 0, notificationBuilder.build());

    }
}
