/*
 * Registration and delivery share one lock, so screens may add or remove themselves from any
 * thread. Delivery happens only on the main thread: triggerNotificationListener calls straight
 * through when already there, or posts to a main-looper Handler otherwise. A posted delivery
 * reaches the listeners registered when it runs, not those registered when it was posted.
 */
package com.fcm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each push message to the screens that are listening at that moment, on the main thread.
 */
public class PushNotificationHelper {

    private final List<PushNotificationHelperListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PushNotificationHelper() {
    }

    public synchronized void addNotificationHelperListener(PushNotificationHelperListener listener) {
        // Null is ignored and a listener already in the list is not added twice, so each one gets
        // a single call per message.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeNotificationHelperListener(PushNotificationHelperListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    /** Calls every listener registered now; from another thread the calls are posted to the main thread. */
    public void triggerNotificationListener(final NotificationModal notificationModal) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyListeners(notificationModal);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(notificationModal);
                }
            });
        }
    }

    private void notifyListeners(NotificationModal notificationModal) {
        List<PushNotificationHelperListener> current;
        // The list is copied under the lock and the calls are made outside it, so a listener may
        // remove itself or add another while being notified without disturbing this loop.
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (PushNotificationHelperListener listener : current) {
            listener.onPushNotificationReceived(notificationModal);
        }
    }

    public interface PushNotificationHelperListener {
        void onPushNotificationReceived(NotificationModal notificationModal);
    }
}
