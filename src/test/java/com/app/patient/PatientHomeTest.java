/*
 * Checks the patient's home pager of booking cards: each card's countdown, cancelling, attaching a
 * document, the video message, the video call and tracking. The inherited card and cards helpers
 * turn the pager to find a booking's page, and bookVisit inserts extra visits into the shared
 * backend. Most tests that add or change a visit set it back to cancelled or to its seeded state
 * at the end, so later tests see booking 1 as the only scheduled card. Intents and dialogs are
 * read through Robolectric shadows after each tap.
 */
package com.app.patient;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.R;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.patient.HomeDashBoard.PatientHomeBookingPagerFragment;
import com.app.ui.dashboard.pta.tracking.PatientTrackingActivity;
import com.app.ui.dialogs.ChooseFileDialog;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.app.ui.dialogs.MessageDialog;
import com.app.ui.dialogs.VideoPlayDialog;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import sg.com.norreto.skylink.sdk.sampleapp.video.VideoActivity;

import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patient's home: upcoming bookings with their countdown, and what each card offers. */
public class PatientHomeTest extends PatientTest {

    @Test
    public void homeShowsTheBookedVisitWithItsCountdownAndRefreshes() throws Exception {
        Activity a = patient();
        PatientHomeBookingPagerFragment card = card(a, "1");
        String shown = screen(a);
        // Booking 1's card must show its provider, its status and its phase type.
        assertTrue(shown, shown.contains("Pat Assistant") && shown.contains("Scheduled") && shown.contains("Visit - Online"));
        String before = textIn(card, R.id.tv_time_remaning);
        // The countdown reads as days, then two-digit hours, minutes and seconds, with 2 or 3
        // days, for example "2days:23h:59m:58s".
        assertTrue(before, before.matches("[23]days:\\d\\dh:\\d\\dm:\\d\\ds"));
        // Both wall-clock time and the looper clock move forward by over a second, so the
        // countdown's text has to change.
        Thread.sleep(1100);
        idleFor(1000);  // the app's one-second timer ticks
        assertNotEquals(before, textIn(card, R.id.tv_time_remaning));

        // A booking only five hours out is sooner than booking 1, so after the refresh it must
        // become the first card.
        String later = bookVisit("4", 5);
        tap(a, R.id.iv_refersh);
        waitUntil(() -> cards(a).contains(later));
        assertEquals(later, cards(a).get(0));
        // With five hours left, the day count starts with 0.
        assertTrue(textIn(card(a, later), R.id.tv_time_remaning).startsWith("0"));
        // Cancels the added booking so that later tests do not see an extra card.
        backend.find("visits", "booking_id", later).addProperty("booking_status", "Cancelled");
    }

    @Test
    public void patientCancelsABookingAndTheHomeReloads() {
        // Books a visit 30 hours out so there is a second card to cancel.
        String id = bookVisit("4", 30);
        Activity a = patient();
        tapIn(card(a, id), R.id.ll_cancel);
        ConfirmationDialognew ask = shown((FragmentActivity) a, ConfirmationDialognew.class);
        tapIn(ask, R.id.tv_ok);
        // Uses alerts() because the reload's progress dialog can be showing at the same time as
        // the success alert.
        waitUntil(() -> alerts().contains("Booking cancelled successfully"));
        assertEquals("Cancelled", str(backend.find("visits", "booking_id", id), "booking_status"));
        // The home reloads, drops the cancelled card and keeps booking 1.
        waitUntil(() -> !cards(a).contains(id));
        assertTrue(cards(a).contains("1"));
    }

    @Test
    public void cancellingTheLastBookingShowsNoVisitAndTheCurrentPhase() {
        // Cancels every other visit of patient 1, so booking 1 is the last one left.
        for (JsonObject v : backend.where("visits", "patientid", "1"))
            if (!str(v, "booking_id").equals("1")) v.addProperty("booking_status", "Cancelled");
        Activity a = patient();
        // While a visit card is showing, the phase panel stays hidden.
        assertEquals(View.GONE, top(a).getView().findViewById(R.id.ll_phase).getVisibility());
        tapIn(card(a, "1"), R.id.ll_cancel);
        tapIn(shown((FragmentActivity) a, ConfirmationDialognew.class), R.id.tv_ok);
        // Once the last booking is cancelled, the reload shows the no-visit panel and the phase
        // panel instead of cards.
        waitUntil(() -> top(a).getView().findViewById(R.id.ll_no_visit).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, top(a).getView().findViewById(R.id.ll_phase).getVisibility());
        // Restores booking 1 so that later tests still find it scheduled.
        backend.find("visits", "booking_id", "1").addProperty("booking_status", "Scheduled");
    }

    @Test
    public void patientAttachesADocumentToTheBookingsEpisode() throws Exception {
        Activity a = patient();
        tapIn(card(a, "1"), R.id.ll_document);
        // Grants the storage and camera permissions before the file option is tapped, so the
        // picker opens without a permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tapIn(shown((FragmentActivity) a, ChooseFileDialog.class), R.id.tv_file);
        File report = File.createTempFile("knee-report", ".pdf");
        // Writes PDF-style content into a temporary file that the picker will return.
        Files.write(report.toPath(), "%PDF-1.4 report".getBytes());
        // Takes the file-picker intent the app started and answers it with the file's URI, as a
        // picker would.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        // The upload runs asynchronously, so this polls until a document is stored for episode 1.
        waitUntil(() -> backend.where("documents", "episode_id", "1").size() > 0);
        JsonObject doc = backend.where("documents", "episode_id", "1").get(0);
        assertEquals("1", str(doc, "patient_id"));
        // The stored file name keeps the .pdf extension.
        assertTrue(str(doc, "upload_file").endsWith(".pdf"));
    }

    @Test
    public void anUnseenVideoMessageOpensByItselfAndIsMarkedSeen() {
        // Marking the video unseen is what makes the home open it without a tap.
        backend.find("patient-videos", "id", "1").addProperty("is_seen", "0");
        Activity a = patient();
        waitUntil(() -> shown((FragmentActivity) a, VideoPlayDialog.class) != null);
        VideoPlayDialog video = shown((FragmentActivity) a, VideoPlayDialog.class);
        assertEquals("Message By Dr. Dana Provider", textIn(video, R.id.tv_title));
        tapIn(video, R.id.img_close);
        // Closing the dialog must record the video as seen in the backend.
        waitUntil(() -> str(backend.find("patient-videos", "id", "1"), "is_seen").equals("1"));
        // Once the video has been seen, the home row still reopens it on demand.
        tapIn(top(a), R.id.ll_physican_video_new);
        assertTrue(shown((FragmentActivity) a, VideoPlayDialog.class) != null);
    }

    @Test
    public void anOnlineVisitWithTheTherapistJoinsItsVideoCall() {
        // Books a visit two hours out with provider 4, which the following assertions expect to be
        // an online visit with a video option.
        String id = bookVisit("4", 2);
        Activity a = patient();
        PatientHomeBookingPagerFragment card = card(a, id);
        tapIn(card, R.id.ll_type_video);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        // The call's room name is the booking id.
        assertEquals(id, MyApplication.getInstance().getVideocallInfo().getRoomname());
        backend.find("visits", "booking_id", id).addProperty("booking_status", "Cancelled");
    }

    @Test
    public void theTherapistCanBeTrackedOnceTheDriveStarted() {
        Activity a = patient();
        tapIn(card(a, "1"), R.id.ll_type_track);
        // Booking 1 has no trackid, so tapping Track only shows a "Too early!" message.
        assertTrue(textIn(shown((FragmentActivity) a, MessageDialog.class), R.id.tv_message).startsWith("Too early!"));
        tapIn(shown((FragmentActivity) a, MessageDialog.class), R.id.tv_ok);

        backend.find("visits", "booking_id", "1").addProperty("trackid", "7");  // the PTA started the drive
        // The refresh reloads the bookings, so the card picks up the new trackid.
        tap(a, R.id.iv_refersh);
        settle();
        tapIn(card(a, "1"), R.id.ll_type_track);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(PatientTrackingActivity.class.getName(), started.getComponent().getClassName());
        // The tracking screen receives the booking as JSON in the "data" extra, which is parsed
        // back with the app's model to check its id and trackid.
        PtaMyAppointmentResposemodel.DataBean booking = new Gson().fromJson(started.getStringExtra("data"), PtaMyAppointmentResposemodel.DataBean.class);
        assertEquals("1", booking.getBooking_id());
        assertEquals("7", booking.getTrackid());
        // The animated icon on the card opens the same tracking screen.
        tapIn(card(a, "1"), R.id.iv_gif_track);
        Intent fromGif = shadowOf(app()).getNextStartedActivity();
        assertNotNull(fromGif);
        assertEquals(PatientTrackingActivity.class.getName(), fromGif.getComponent().getClassName());
        // Removes the trackid so booking 1 returns to its seeded state.
        backend.find("visits", "booking_id", "1").remove("trackid");
    }
}
