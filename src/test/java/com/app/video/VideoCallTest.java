package com.app.video;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.R;
import com.app.AppTest;
import com.app.appbase.AppBaseActivity;
import com.app.callingservices.NewBookingService;
import com.app.callingservices.PickUpRequestService;
import com.app.fcm.AppNotificationMessagingService;
import com.app.model.PatientModel;
import com.app.ui.dashboard.PatientDashboardActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import sg.com.norreto.skylink.sdk.sampleapp.multivideos.MultiVideosActivity;
import sg.com.norreto.skylink.sdk.sampleapp.video.VideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video visits against the app server and signaling stand-ins. The app runs one call client at a
 * time, so the others in the room are ScriptedPeers: each side reaches the room, gets the other's
 * join and video, and sees the other leave.
 */
public class VideoCallTest extends AppTest {

    /** The user has allowed the camera and microphone; the phone plays sounds (the call's ring). */
    @Before
    public void phone() {
        // Granting camera and microphone up front means the call screen needs no permission
        // prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // ShadowMediaPlayer needs media info for each data source it is given; this provider
        // returns default info for any source, so the ring can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Reads the call screen's status line, such as "Lee Liaison joined".
     */
    static String status(Activity call) {
        return ((TextView) call.findViewById(R.id.tv_status)).getText().toString();
    }

    /**
     * Counts the child views of a video frame; 1 means a video view is attached there.
     */
    static int views(Activity call, int frame) {
        return ((ViewGroup) call.findViewById(frame)).getChildCount();
    }

    /** The patient logs in and taps "My room" in the drawer. */
    static VideoActivity patientOpensMyRoom() {
        PatientDashboardActivity home = (PatientDashboardActivity) logIn("patient@example.com");
        // The drawer entry lives in the side menu fragment's view, not in the activity's own
        // layout.
        home.getSideMenuFragment().getView().findViewById(R.id.ll_my_room).performClick();
        return follow(VideoActivity.class);
    }

    /** A push as the host delivers it: the "data" key holds the message's JSON. */
    static void push(String data) {
        // Only the "data" entry is set; the service is built by hand and given the message
        // directly, and settle() runs the work it posts.
        Map<String, String> payload = new HashMap<>();
        payload.put("data", data);
        Robolectric.buildService(AppNotificationMessagingService.class).create().get().onMessageReceived(new RemoteMessage(payload));
        settle();
    }

    @Test
    public void patientOpensMyRoomAndMeetsTheLiaison() throws Exception {
        VideoActivity call = patientOpensMyRoom();
        // The app reaches the room alone first, with its own camera view in the local frame.
        waitUntil(() -> status(call).equals("Waiting for others to join") && views(call, R.id.fl_local_video) == 1);

        ScriptedPeer liaison = new ScriptedPeer("Lee Liaison").join("patient1");
        waitUntil(() -> views(call, R.id.fl_remote_video) == 1 && liaison.videoFrom.size() == 1);
        assertEquals("Lee Liaison joined", status(call));
        // The liaison got the patient's name as the app's userData.
        assertEquals("[Paula Patient]", liaison.joined.values().toString());

        tap(call, R.id.btn_hang_up);
        // After the hang-up, every peer the liaison met has sent a bye.
        waitUntil(() -> call.isFinishing() && liaison.left.equals(liaison.joined.keySet()));
        liaison.leave();
    }

    @Test
    public void liaisonCallsPatientFromSettingsMyRoom() throws Exception {
        ScriptedPeer patient = new ScriptedPeer("Paula Patient").join("patient1");
        // The patient must already be in the room before the liaison places the call.
        waitUntil(patient::inRoom);
        AppBaseActivity home = (AppBaseActivity) logIn("liaison@example.com");
        tap(home, R.id.tv_tab_settings);
        settle();
        home.getLatestFragment(R.id.main_container).getView().findViewById(R.id.my_room).performClick();
        settle();
        View picker = home.getLatestFragment(R.id.main_container).getView();
        Spinner patients = picker.findViewById(R.id.chosPatientSpinr);
        // The patient list loads from the backend, so the test waits until the spinner holds more
        // than one entry.
        waitUntil(() -> patients.getCount() > 1);
        // Selects the entry whose PatientModel is named Paula Patient.
        for (int i = 0; i < patients.getCount(); i++)
            if ("Paula Patient".equals(((PatientModel) patients.getItemAtPosition(i)).getName())) patients.setSelection(i);
        settle();
        picker.findViewById(R.id.ll_call).performClick();
        VideoActivity call = follow(VideoActivity.class);
        waitUntil(() -> views(call, R.id.fl_remote_video) == 1 && patient.videoFrom.size() == 1);
        assertEquals("Paula Patient joined", status(call));
        assertEquals("[Lee Liaison]", patient.joined.values().toString());

        patient.leave();
        waitUntil(() -> status(call).equals("Paula Patient left"));
        // The remote frame is emptied once the patient has gone.
        assertEquals(0, views(call, R.id.fl_remote_video));
        tap(call, R.id.btn_hang_up);
        waitUntil(call::isFinishing);
    }

    @Test
    public void ptaAnswersCallingPushInMultiPartyScreen() throws Exception {
        ScriptedPeer patient = new ScriptedPeer("Paula Patient").join("patient1");
        ScriptedPeer liaison = new ScriptedPeer("Lee Liaison").join("patient1");
        // Both peers wait in the room before the assistant logs in.
        waitUntil(() -> patient.inRoom() && liaison.inRoom());
        logIn("pta@example.com");
        push("{\"notifiction_type\":\"Calling\",\"room_name\":\"patient1\",\"provider_id\":\"2\","
                + "\"provider_name\":\"Lee Liaison\",\"patient_name\":\"Paula Patient\",\"is_mobile\":\"1\"}");
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the ring notification's content intent does what tapping the notification does.
        shadowOf(notifications).getNotification(PickUpRequestService.CALL_NOTIFICATION_ID).contentIntent.send();

        MultiVideosActivity call = follow(MultiVideosActivity.class);
        ViewGroup tiles = call.findViewById(R.id.ll_remote_videos);
        // Two tiles with two child views each, and each peer received one video.
        waitUntil(() -> tiles.getChildCount() == 2 && ((ViewGroup) tiles.getChildAt(0)).getChildCount() == 2
                && ((ViewGroup) tiles.getChildAt(1)).getChildCount() == 2 && patient.videoFrom.size() == 1 && liaison.videoFrom.size() == 1);
        // The one video each peer received came from the peer whose userData is Pat Assistant.
        assertEquals("Pat Assistant", patient.joined.get(patient.videoFrom.iterator().next()));
        assertEquals("Pat Assistant", liaison.joined.get(liaison.videoFrom.iterator().next()));

        tap(call, R.id.btn_hang_up);
        // Each peer received exactly one bye, the assistant's.
        waitUntil(() -> call.isFinishing() && patient.left.size() == 1 && liaison.left.size() == 1);
        patient.leave();
        liaison.leave();
    }

    @Test
    public void muteIsShownAndToldToTheOtherSide() throws Exception {
        VideoActivity call = patientOpensMyRoom();
        ScriptedPeer liaison = new ScriptedPeer("Lee Liaison").join("patient1");
        waitUntil(() -> liaison.videoFrom.size() == 1);

        tap(call, R.id.btn_mute);
        // The button flips to "Unmute" and the liaison learns of the mute through a
        // mediaInfoEvent.
        waitUntil(() -> ((TextView) call.findViewById(R.id.btn_mute)).getText().toString().equals("Unmute")
                && "muted".equals(liaison.mediaStates.get("audioMic")));
        tap(call, R.id.btn_mute);
        waitUntil(() -> "active".equals(liaison.mediaStates.get("audioMic")));
        tap(call, R.id.btn_hang_up);
        waitUntil(call::isFinishing);
        liaison.leave();
    }

    @Test
    public void refusedRoomRequestEndsTheCallScreen() {
        JsonObject app = backend.all("video-apps").get(0);
        String secret = app.get("secret").getAsString();
        // Changing the stored secret makes the app server refuse the room request; finally puts it
        // back whatever the outcome.
        app.addProperty("secret", "rotated-secret");  // the app's credential no longer matches
        try {
            VideoActivity call = patientOpensMyRoom();
            waitUntil(call::isFinishing);
            // The toast text is passed as the assertion message, so a failure shows what was shown
            // instead.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Invalid credentials"));
        } finally {
            app.addProperty("secret", secret);
        }
    }

    @Test
    public void ptaDeclinesCallingPush() throws Exception {
        logIn("pta@example.com");
        // A calling push without provider_id or is_mobile still rings.
        push("{\"notifiction_type\":\"Calling\",\"room_name\":\"patient1\",\"provider_name\":\"Lee Liaison\"}");
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ring = shadowOf(notifications).getNotification(PickUpRequestService.CALL_NOTIFICATION_ID);
        // The ring's second action is Decline.
        assertEquals("Decline", ring.actions[1].title.toString());

        ring.actions[1].actionIntent.send();
        settle();
        // Under Robolectric a started service is only recorded, not run, so the test builds
        // NewBookingService with that intent and runs its start command itself.
        Intent decline = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(NewBookingService.class, decline).create().startCommand(0, 1);
        // Declining cancels the ring notification.
        assertNull(shadowOf(notifications).getNotification(PickUpRequestService.CALL_NOTIFICATION_ID));
    }
}
