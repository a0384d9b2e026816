/*
 * Drives the patient's account screens in the running app and checks what each one stores in the
 * shared in-memory backend, as well as what it shows. Each test logs in with patient(), opens a
 * screen through openFromDrawer, and enters data with fillPasswords or report. It then checks the
 * toast, the top screen and the backend records. Backend changes outlive a test, so the @After
 * method puts back the one value these tests change.
 */
package com.app.patient;

import android.app.Activity;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.R;
import com.app.ui.dashboard.patient.myprofile.changepassword.ChangePasswordPatient;
import com.app.ui.dashboard.patient.reportproblem.ReportProblemFragment;
import com.app.ui.dialogs.MessageDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The patient's notifications, password and problem reports (and the staff's reports). */
public class PatientAccountTest extends PatientTest {

    /**
     * Runs after every test and puts account 1's password back to the value the tests type as the
     * old password. Without it, a test run after patientChangesThePassword would fail its
     * old-password check.
     */
    @After
    public void firstPassword() {
        backend.find("accounts", "userid", "1").addProperty("password", "secret1");
    }

    @Test
    public void notificationsShowWhatWasSentToThePatient() {
        Activity a = patient();
        openFromDrawer(a, R.id.ll_notifiction);
        // The notifications load asynchronously, so this waits for one known entry before reading
        // the rest of the screen.
        waitUntil(() -> screen(a).contains("Your first visit has been booked"));
        assertTrue(screen(a).contains("Lee Liaison"));
        // Opening the list must mark notification 1 as read in the backend, not just show it.
        assertEquals("1", str(backend.find("notifications", "id", "1"), "is_read"));
    }

    @Test
    public void patientChangesThePassword() {
        Activity a = patient();
        Fragment f = openFromDrawer(a, R.id.tv_changes_password);
        fillPasswords(f, "secret1", "Knee2027", "Knee2027");
        // Polls the backend until the new password is stored. settle() then lets the success toast
        // and the back navigation run before they are checked.
        waitUntil(() -> str(backend.find("accounts", "userid", "1"), "password").equals("Knee2027"));
        settle();
        assertEquals("Password changed successfully", toast());
        assertFalse(top(a) instanceof ChangePasswordPatient);
    }

    @Test
    public void aConfirmationDifferingOnlyInCaseIsRefused() {
        Activity a = patient();
        Fragment f = openFromDrawer(a, R.id.tv_changes_password);
        // The confirmation differs from the new password only in the case of its first letter, so
        // this checks that the comparison is case-sensitive.
        fillPasswords(f, "secret1", "Knee2027", "knee2027");
        assertEquals("Password and confrim password must be same", toast());
        // After the refusal, the stored password must be unchanged and the change-password screen
        // must still be on top.
        assertEquals("secret1", str(backend.find("accounts", "userid", "1"), "password"));
        assertTrue(top(a) instanceof ChangePasswordPatient);
    }

    /**
     * Fills the old, new and confirmation fields in that order, then submits; both password tests
     * enter their data through it.
     */
    static void fillPasswords(Fragment f, String old, String password, String confirm) {
        typeIn(f, R.id.et_old_password, old);
        typeIn(f, R.id.et_new_password, password);
        typeIn(f, R.id.et_confirm_password, confirm);
        tapIn(f, R.id.tv_submit);
    }

    @Test
    public void patientReportsAProblem() {
        Activity a = patient();
        Fragment f = openFromDrawer(a, R.id.ll_report_a_problm);
        // Row 2 of the reasons spinner is the reason stored as "Booking or visit", as the
        // assertion below checks.
        report(f, 2, "The countdown on my visit card stopped.");
        // The message dialog appears only once the backend has answered, so waiting for it ensures
        // the report is stored before it is read back.
        waitUntil(() -> shown((FragmentActivity) a, MessageDialog.class) != null);
        JsonObject sent = reportSaying("The countdown on my visit card stopped.");
        assertEquals("1", str(sent, "userid"));
        assertEquals("Booking or visit", str(sent, "reason"));
        // Tapping OK must close the dialog and also leave the report screen.
        tapIn(shown((FragmentActivity) a, MessageDialog.class), R.id.tv_ok);
        assertFalse(top(a) instanceof ReportProblemFragment);
    }

    @Test
    public void aReportNeedsAReasonAndTenCharacters() {
        Activity a = patient();
        Fragment f = openFromDrawer(a, R.id.ll_report_a_problm);
        // Row 0 means no reason was picked, and the app refuses that before it looks at the
        // message.
        report(f, 0, "It does not work at all.");
        assertEquals("please select issues types", toast());
        // "Too short" is nine characters, one under the minimum of ten.
        report(f, 1, "Too short");
        assertEquals("Please enter minimum 10 characters", toast());
        assertTrue(backend.where("reports", "message", "Too short").isEmpty());
        report(f, 0, "It does not work at all.");
        assertEquals("please select issues types", toast());
        // Ten spaces are ten characters, yet the test expects them to be refused like a short
        // message.
        report(f, 1, "          ");
        assertEquals("Please enter minimum 10 characters", toast());
        // Neither refused attempt stored a report, and the form stays open.
        assertTrue(backend.where("reports", "message", "It does not work at all.").isEmpty());
        assertTrue(top(a) instanceof ReportProblemFragment);
    }

    @Test
    public void staffReportAProblemFromTheirSettings() {
        // Staff reach the same report form from their settings screen by tapping its row, not
        // through the patient's drawer.
        Activity a = settingsOf("provider@example.com");
        tapIn(top(a), R.id.ll_report_a_problm);
        report(top(a), 3, "The video call has no sound.");
        waitUntil(() -> shown((FragmentActivity) a, MessageDialog.class) != null);
        // The report is stored under the logged-in staff account's userid, 4, not the patient's 1.
        assertEquals("4", str(reportSaying("The video call has no sound."), "userid"));
    }

    /** Picks the reason at that row of the spinner (0: none), types the message and submits. */
    static void report(Fragment f, int reason, String message) {
        // Looks up the spinner in the fragment's own view.
        Spinner reasons = f.getView().findViewById(R.id.spinner);
        // The reasons fill in only after they load, so setSelection before the adapter exists
        // would have nothing to select.
        waitUntil(() -> reasons.getAdapter() != null);
        reasons.setSelection(reason);
        // Lets the selection take effect before the message is typed and the form submitted.
        settle();
        typeIn(f, R.id.et_message, message);
        tapIn(f, R.id.tv_submit);
    }

    static JsonObject reportSaying(String message) {
        // Returns the first stored report with exactly this message; the caller must have waited
        // for it to be stored, because an empty result list has no element 0.
        return backend.where("reports", "message", message).get(0);
    }
}
