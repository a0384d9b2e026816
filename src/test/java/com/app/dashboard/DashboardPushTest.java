/*
 * Builds a RemoteMessage with title, message and data keys, hands it directly to a newly created
 * AppNotificationMessagingService, and then checks what followed: the posted notification, the
 * stored push, a started activity or a refreshed badge. push forgets earlier started activities
 * first, so getNextStartedActivity afterwards sees only what the push started, and it settles once
 * the message is handled. shown reads a posted notification by its id from the shadow
 * NotificationManager. Ordinary pushes are read at id 0 and calls at
 * PickUpRequestService.CALL_NOTIFICATION_ID.
 */
package com.app.dashboard;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.R;
import com.app.callingservices.PickUpRequestService;
import com.app.fcm.AppNotificationMessagingService;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.pta.tracking.PatientTrackingActivity;
import com.app.ui.splash.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import sg.com.norreto.skylink.sdk.sampleapp.multivideos.MultiVideosActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages handed to the app's messaging service as the host delivers them. */
public class DashboardPushTest extends DashboardTestBase {

    static void push(String title, String message, String data) {
        Map<String, String> payload = new HashMap<>();
        payload.put("title", title);
        payload.put("message", message);
        payload.put("data", data);
        clearStarted();
        // Building the service through Robolectric's controller runs its onCreate before
        // onMessageReceived is called.
        Robolectric.buildService(AppNotificationMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(payload));
        settle();
    }

    static Notification shown(int id) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void aPushIsShownAndStoredAndItsTapOpensTheAppThroughTheSplash() {
        logIn("patient@example.com");
        push("Visit booked", "Your visit is on Monday", "{\"notifiction_type\":\"booking\"}");
        Notification n = shown(0);
        assertEquals("Visit booked", shadowOf(n).getContentTitle());
        assertEquals("Your visit is on Monday", shadowOf(n).getContentText());
        // Arrival alone must save the push in the user prefs, before anything is tapped.
        assertNotNull(MyApplication.getInstance().getUserPrefs().getNotifictionData());

        // getSavedIntent returns the intent wrapped by the notification's PendingIntent; tapping
        // the notification must open SplashActivity, not the dashboard directly.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        clearStarted();
        // The splash is started with exactly the tapped intent and its permission requests
        // granted; idleFor(2000) then lets two seconds pass before the patient dashboard is
        // expected.
        grantRequestedPermissions(Robolectric.buildActivity(SplashActivity.class, tap).setup());
        idleFor(2000);
        follow(PatientDashboardActivity.class);
        // the dashboard took the stored push
        assertNull(MyApplication.getInstance().getUserPrefs().getNotifictionData());
    }

    @Test
    public void anOpenDashboardGetsThePushAndRefreshesItsBadge() {
        DashboardHomeTest.nothingStored();
        Activity a = logIn("patient@example.com");
        // The record is stored after login, so the badge can read "1" only if the push made the
        // already open dashboard read the counts again; at login there were none.
        DashboardHomeTest.store("notifications", "{userid: '1', name: 'Lee Liaison', message: 'Visit booked'}");
        push("Visit booked", "Your visit is on Monday", "{\"notifiction_type\":\"booking\"}");
        TextView badge = (TextView) view(part(a, R.id.fragment_toolbar), R.id.tv_notification_count);
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void aTrackingPushOpensPatientTracking() {
        logIn("patient@example.com");
        // Title and message are empty; the notification text is built from provider_name in the
        // data, and the push also starts PatientTrackingActivity with the raw data JSON in its
        // "data" extra.
        push("", "", "{\"notifiction_type\":\"tracking\",\"provider_name\":\"Pat Assistant\",\"trackid\":\"7\",\"title\":\"On the way\"}");
        assertTrue(shadowOf(shown(0)).getContentText().toString().contains("Location of Pat Assistant"));
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(PatientTrackingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("data").contains("\"trackid\":\"7\""));
    }

    @Test
    public void aCallingPushRingsAndItsAnswerStartsTheCallScreen() {
        logIn("patient@example.com");
        // A "Calling" push is posted under PickUpRequestService.CALL_NOTIFICATION_ID; answering it
        // opens MultiVideosActivity with the data, room name included, in its "data" extra.
        push("", "", "{\"notifiction_type\":\"Calling\",\"room_name\":\"patient1\",\"provider_name\":\"Dr. Dana Provider\"}");
        Notification call = shown(PickUpRequestService.CALL_NOTIFICATION_ID);
        assertNotNull(call);
        Intent answer = shadowOf(call.contentIntent).getSavedIntent();
        assertEquals(MultiVideosActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(answer.getStringExtra("data").contains("patient1"));
    }
}
