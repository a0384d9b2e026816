/*
 * Plays out referrals between a provider and a liaison. A test logs in as the provider and sends a
 * referral through the shared ReferralTest steps. It then switches to the liaison, opens the inbox
 * from the home tile and acts on the row found by patient name. Outcomes are checked on the inbox
 * rows, in the backend's stored records, and on the provider's own list after logging back in.
 * Status changes are asserted through waitUntil rather than straight after the tap.
 */
package com.app.referral;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.liaison.patient.PatientRegisterStep1;
import com.app.ui.dashboard.liaison.patient.PatientRegisterStep2;
import com.app.ui.dashboard.liaison.patient.PatientRegisterStep3;
import com.app.ui.dashboard.liaison.patient.PatientRegisterStep4;
import com.app.ui.dashboard.liaison.referal.ActivityLiaisonRefealList;
import com.app.ui.dialogs.SuggestPatientDetailsDialog;
import com.app.ui.dialogs.SuggestPatientListDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The liaison's referral inbox: what providers sent, accepted or declined, made into a patient
 * through the registration steps; subsequent ones acknowledged and published.
 */
public class LiaisonInboxTest extends ReferralTest {

    /** From the liaison's home (the calendar), the referral tile opens the inbox. */
    static ActivityLiaisonRefealList inbox(Activity liaison) {
        // The tile sits on the fragment on top of the liaison's main container. follow yields the
        // inbox activity it starts, and settle runs pending work before callers read that
        // activity's rows.
        tapIn(top(liaison), R.id.ll_referal);
        ActivityLiaisonRefealList inbox = follow(ActivityLiaisonRefealList.class);
        settle();
        return inbox;
    }

    static String row(RecyclerView rows, int i, int id) {
        return ((TextView) laidOut(rows).getChildAt(i).findViewById(id)).getText().toString();
    }

    /** The row of the inbox's new referrals with this patient name. */
    static int rowOf(RecyclerView rows, String name) {
        // Waits for a non-empty adapter first, so an inbox that is still empty does not skip the
        // loop and throw at once. The match is on the whole tv_user_name text, so a partial name
        // never matches.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
            if (name.equals(row(rows, i, R.id.tv_user_name))) return i;
        throw new AssertionError(name + " not in the inbox");
    }

    /** The provider's referral list after logging in again. */
    static String providerSees(Activity liaison) {
        // switchUser starts from the liaison's activity and returns the provider's. referrals then
        // puts the provider's referral list on top. Its rows are awaited before the whole screen's
        // text is returned for substring checks.
        Activity provider = switchUser(liaison, "provider@example.com");
        referrals(provider);
        RecyclerView rows = top(provider).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        return screen(provider);
    }

    @Test
    public void sentReferralIsAcceptedAndTheProviderSeesIt() {
        Activity provider = logIn("provider@example.com");
        sendReferral(provider, "Nina", "Novak", "5550143301", "M17.11");
        Activity liaison = switchUser(provider, "liaison@example.com");
        RecyclerView rows = inbox(liaison).findViewById(R.id.recycler_view);
        int i = rowOf(rows, "Nina Novak");
        assertEquals("Pending", row(rows, i, R.id.tv_status));
        assertEquals("Dr. Dana Provider", row(rows, i, R.id.tv_refered_by));
        assertEquals("M17.11", row(rows, i, R.id.tv_refered_for));
        tapRow(rows, i, R.id.tv_accept);
        // rowOf runs again on every poll, so the check does not rely on the row keeping index i
        // after the list redraws.
        waitUntil(() -> "Accepted".equals(row(rows, rowOf(rows, "Nina Novak"), R.id.tv_status)));
        String shown = providerSees(liaison);
        assertTrue(shown, shown.contains("Nina Novak") && shown.contains("Accepted"));
    }

    @Test
    public void declinedReferralShowsDeclined() {
        Activity provider = logIn("provider@example.com");
        sendReferral(provider, "Dora", "Dunn", "5550143303", "M62");
        RecyclerView rows = inbox(switchUser(provider, "liaison@example.com")).findViewById(R.id.recycler_view);
        tapRow(rows, rowOf(rows, "Dora Dunn"), R.id.tv_decline);
        waitUntil(() -> "Declined".equals(row(rows, rowOf(rows, "Dora Dunn"), R.id.tv_status)));
        assertEquals(View.GONE, laidOut(rows).getChildAt(rowOf(rows, "Dora Dunn")).findViewById(R.id.ll_request).getVisibility());
        assertEquals("1", str(backend.find("referrals", "lastname", "Dunn"), "status"));
    }

    /** Create new on an accepted referral registers its patient, filled in from it; the referral is completed. */
    @Test
    public void acceptedReferralBecomesAPatientThroughTheRegistrationSteps() {
        Activity provider = logIn("provider@example.com");
        sendReferral(provider, "Omar", "Ortiz", "5550143302", "M25.562");
        Activity liaison = switchUser(provider, "liaison@example.com");
        ActivityLiaisonRefealList inbox = inbox(liaison);
        RecyclerView rows = inbox.findViewById(R.id.recycler_view);
        tapRow(rows, rowOf(rows, "Omar Ortiz"), R.id.tv_accept);
        waitUntil(() -> "Accepted".equals(row(rows, rowOf(rows, "Omar Ortiz"), R.id.tv_status)));
        // Create new comes once the status shows Accepted. No registered patient shares this
        // referral's mobile, so it starts the registration activity rather than the suggestion
        // dialog the linking test gets.
        tapRow(rows, rowOf(rows, "Omar Ortiz"), R.id.tv_create_new);

        // Step 1 arrives filled from the referral. Only the hospital and timezone spinners are
        // set, each to position 1, before moving on.
        PatientRegisterStep1 s1 = followWhenStarted(PatientRegisterStep1.class);
        assertEquals("Ortiz", text(s1, R.id.et_lname));
        assertEquals("omar.ortiz@example.com", text(s1, R.id.et_email));
        assertEquals("09-14-1961", text(s1, R.id.tv_dob));
        select(s1, R.id.sp_hospital, 1);
        select(s1, R.id.sp_timezone, 1);
        press(s1, R.id.tv_next);
        PatientRegisterStep2 s2 = follow(PatientRegisterStep2.class);
        assertEquals("233 South Wacker Drive", text(s2, R.id.et_address));
        press(s2, R.id.tv_next);
        press(follow(PatientRegisterStep3.class), R.id.tv_next);
        press(follow(PatientRegisterStep4.class), R.id.tv_submit);
        // The wait is on the stored status reaching '3', the value that the provider's list shows
        // below as Completed.
        waitUntil(() -> "3".equals(str(backend.find("referrals", "lastname", "Ortiz"), "status")));

        JsonObject patient = backend.find("accounts", "email", "omar.ortiz@example.com");
        // The account stores the birth date with a month abbreviation, while step 1 shows it in
        // digits.
        assertEquals("Sep 14 1961", str(patient, "dob"));
        assertEquals(str(patient, "userid"), str(backend.find("referrals", "lastname", "Ortiz"), "patient_id"));
        Activity home = followWhenStarted(LiasonDashboardActivity.class);
        String shown = providerSees(home);
        assertTrue(shown, shown.contains("Omar Ortiz") && shown.contains("Completed"));
    }

    /** A registered patient with the referral's mobile is suggested; linking completes the referral. */
    @Test
    public void suggestedPatientIsLinkedToTheReferral() {
        Activity provider = logIn("provider@example.com");
        sendReferral(provider, "Paula", "Patient", "5550100001", "M62");
        ActivityLiaisonRefealList inbox = inbox(switchUser(provider, "liaison@example.com"));
        RecyclerView rows = inbox.findViewById(R.id.recycler_view);
        tapRow(rows, rowOf(rows, "Paula Patient"), R.id.tv_accept);
        waitUntil(() -> "Accepted".equals(row(rows, rowOf(rows, "Paula Patient"), R.id.tv_status)));
        tapRow(rows, rowOf(rows, "Paula Patient"), R.id.tv_create_new);
        // Here the referral's mobile is the seeded patient's, so Create new shows a suggestion
        // list instead of starting registration. shown returns the last such dialog added to the
        // inbox activity.
        SuggestPatientListDialog suggested = shown(inbox, SuggestPatientListDialog.class);
        tapRow(suggested.getView().findViewById(R.id.recycler_view), 0, 0);
        SuggestPatientDetailsDialog details = shown(inbox, SuggestPatientDetailsDialog.class);
        assertTrue(screenOf(details), screenOf(details).contains("Knee replacement") && screenOf(details).contains("Active"));
        // Linking the episode completes the referral without registration, and the stored
        // patient_id becomes the seeded patient's id, '1'.
        tapIn(details, R.id.tv_link_episcode);
        waitUntil(() -> "Completed".equals(row(rows, rowOf(rows, "Paula Patient"), R.id.tv_status)));
        assertEquals("1", str(backend.find("referrals", "lastname", "Patient"), "patient_id"));
    }

    /** A subsequent referral is acknowledged, then published on the patient's notice board. */
    @Test
    public void subsequentReferralIsAcknowledgedThenPublished() {
        Activity provider = logIn("provider@example.com");
        sendSubsequent(provider, 1, "M25.561");
        ActivityLiaisonRefealList inbox = inbox(switchUser(provider, "liaison@example.com"));
        press(inbox, R.id.tv_subsequent);
        RecyclerView rows = inbox.findViewById(R.id.recycler_view_subsquent);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Acknowledge", row(rows, 0, R.id.tv_btn));
        // The same tv_btn is tapped twice. Its text moves from Acknowledge to Publish on Notice
        // Board and then to Published on Notice Board, and each wait confirms one step before the
        // next tap.
        tapRow(rows, 0, R.id.tv_btn);
        waitUntil(() -> "Publish on Notice Board".equals(row(rows, 0, R.id.tv_btn)));
        tapRow(rows, 0, R.id.tv_btn);
        waitUntil(() -> "Published on Notice Board".equals(row(rows, 0, R.id.tv_btn)));
        JsonObject notice = backend.find("notices", "patient_id", "1");
        assertEquals("1", str(notice, "episode_id"));
        assertTrue(str(notice, "body").contains("M25.561"));
    }
}
