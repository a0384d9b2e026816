/*
 * Walks a PTA through a home visit drive from the week's appointment. Saying yes to the start
 * question turns the button to "Complete", sends the patient a tracking notification and records
 * each later GPS fix on the newest track; saying no records nothing. The main test also checks the
 * directions link, that a fix while the screen is closed is not recorded, that reopening resumes
 * without asking, and that Complete checks in and out and marks the visit completed.
 * driveWithTwoFixes is shared with the patient's test.
 */
package com.app.pta;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.R;
import com.app.ui.dashboard.pta.ptamyappointment.MyAppointmentFragment;
import com.app.ui.dashboard.pta.tracking.TrackingFragment;
import com.app.ui.dashboard.pta.tracking.TrackingWebView;
import com.app.ui.dialogs.ConfirmationTrackingDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A home visit: start the drive and notify the patient, send location fixes, check in and out. */
public class PtaDriveTest extends PtaTest {

    /** Opens the week's visit, says yes to starting the drive, and lets the PTA's phone get two fixes. */
    static Fragment driveWithTwoFixes(Activity a) {
        Fragment list = menu(a, R.id.ll_myappointment);
        tapIn(list, R.id.ll_this_week);
        tapRow(list, R.id.recycler_view, 0, R.id.ll_main);
        Fragment tracking = top(a);
        ConfirmationTrackingDialog question = shown((FragmentActivity) a, ConfirmationTrackingDialog.class);
        assertNotNull("asks before the drive", question);
        tapIn(question, R.id.tv_yes);
        assertEquals("Complete", textIn(tracking, R.id.tv_notify_patient));
        // Each fix is followed by a settle so the upload it causes is done before the next fix.
        FusedLocationHost.fix(40.7306, -73.9866);
        settle();
        FusedLocationHost.fix(40.7410, -73.9897);
        settle();
        return tracking;
    }

    static JsonObject theTrack() {
        // The newest track is the last one stored; this fails if there is none.
        return backend.all("tracks").get(backend.all("tracks").size() - 1);
    }

    @Test
    public void theDriveNotifiesThePatientSendsFixesAndChecksInAndOut() {
        Activity a = pta();
        Fragment tracking = driveWithTwoFixes(a);
        assertTrue(tracking instanceof TrackingFragment);
        assertEquals("Notification Sent", toast());
        // Notifications without a notifiction_type key count as "" and so are left out instead of
        // throwing.
        assertEquals(1, backend.filter("notifications", n -> n.get("userid").getAsString().equals("1")
                && "tracking".equals(n.has("notifiction_type") ? n.get("notifiction_type").getAsString() : "")).size());
        JsonArray fixes = theTrack().getAsJsonArray("fixes");
        assertEquals(2, fixes.size());
        assertEquals("40.741", fixes.get(1).getAsJsonObject().get("lat").getAsString());

        // directions from where the phone is to the patient's home
        tapIn(tracking, R.id.iv_path);
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(TrackingWebView.class.getName(), web.getComponent().getClassName());
        // saddr is the last fix (40.741, -73.9897) and daddr the patient's home; the URL is the
        // failure message, so a mismatch prints it.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("saddr=40.741,-73.9897&daddr=40.7484,-73.9857"));

        // back and in again: the drive goes on without asking, and the screen left sends no fix
        a.onBackPressed();
        settle();
        // This fix arrives while the tracking screen is closed, so the track must stay at two
        // fixes.
        FusedLocationHost.fix(40.7420, -73.9890);
        settle();
        assertEquals(2, theTrack().getAsJsonArray("fixes").size());
        tapRow(top(a), R.id.recycler_view, 0, R.id.ll_main);
        tracking = top(a);
        assertEquals(null, shown((FragmentActivity) a, ConfirmationTrackingDialog.class));
        assertEquals("Complete", textIn(tracking, R.id.tv_notify_patient));
        FusedLocationHost.fix(40.7450, -73.9880);
        settle();
        // pta_lat follows the latest fix: 40.7450 reads back as "40.745".
        assertEquals("40.745", theTrack().get("pta_lat").getAsString());

        tapIn(tracking, R.id.tv_notify_patient);  // "Complete": check in, then out
        // The toast text ends in a space and is matched exactly.
        assertEquals("Booking completed ", toast());
        // Booking "1" is the week's visit that the drive opened.
        JsonObject visit = backend.find("visits", "booking_id", "1");
        assertEquals("completed", visit.get("booking_status").getAsString());
        assertFalse(visit.get("checkin").getAsString().isEmpty());
        assertFalse(visit.get("checkout").getAsString().isEmpty());
        assertTrue(top(a) instanceof MyAppointmentFragment);
    }

    @Test
    public void sayingNoToTheDriveStartsNothing() {
        // Counted first, so the check holds however many tracks the setup stored.
        int tracks = backend.all("tracks").size();
        Activity a = pta();
        Fragment list = menu(a, R.id.ll_myappointment);
        tapIn(list, R.id.ll_this_week);
        tapRow(list, R.id.recycler_view, 0, R.id.ll_main);
        tapIn(shown((FragmentActivity) a, ConfirmationTrackingDialog.class), R.id.tv_no);
        assertEquals(null, shown((FragmentActivity) a, ConfirmationTrackingDialog.class));
        // The label is matched exactly, double space and trailing space included.
        assertEquals("Notify  Patient ", textIn(top(a), R.id.tv_notify_patient));
        FusedLocationHost.fix(40.7306, -73.9866);
        settle();
        assertEquals(tracks, backend.all("tracks").size());
    }
}
