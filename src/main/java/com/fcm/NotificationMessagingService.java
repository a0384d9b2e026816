package com.fcm;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.base.BaseApplication;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

/**
 * Push service base: turns each message into the app's model T and passes it to
 * pushMessageReceived, which decides whether to post it (generatePushNotification). New tokens
 * are kept in NotificationPrefs.
 */
public abstract class NotificationMessagingService<T extends NotificationModal> extends FirebaseMessagingService {

    public abstract T getNotificationModal(RemoteMessage remoteMessage);

    public abstract void pushMessageReceived(T notificationModal);

    public abstract void generatePushNotification(T notificationModal);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        pushMessageReceived(getNotificationModal(remoteMessage));
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        NotificationPrefs.getInstance(this).setNotificationToken(token);
    }

    /** True when no process of this app is in the foreground. */
    public boolean isAppIsInBackground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.pkgList != null) {
                for (String packageName : process.pkgList) {
                    if (packageName.equals(getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Asks for the current registration token and stores it in NotificationPrefs when it arrives.
     * Needs the application to be created.
     */
    public static void generateLatestToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful() && !TextUtils.isEmpty(task.getResult()) && BaseApplication.instance != null) {
                    NotificationPrefs.getInstance(BaseApplication.instance).setNotificationToken(task.getResult());
                }
            }
        });
    }
}
