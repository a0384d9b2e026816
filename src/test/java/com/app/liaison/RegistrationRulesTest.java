/*
 * Drives the four patient-registration screens under Robolectric, asserting the message each one
 * refuses with and that none moves on while a field fails. Steps two to four are opened directly
 * through step(). step() hands each one a request model already filled as the earlier steps would
 * fill it, so each test reaches only the rule it checks. The last test submits that model for real
 * and expects the backend to refuse its email and store no new account.
 */
package com.app.liaison;

import android.app.Activity;
import android.content.Intent;

import com.R;
import com.app.model.webrequestmodel.PatientregisterRequestmodel;
import com.app.ui.dashboard.liaison.patient.PatientRegisterStep1;
import com.app.ui.dashboard.liaison.patient.PatientRegisterStep2;
import com.app.ui.dashboard.liaison.patient.PatientRegisterStep3;
import com.app.ui.dashboard.liaison.patient.PatientRegisterStep4;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The checks of the four registration steps, and the backend's refusal of a known email. */
public class RegistrationRulesTest extends LiaisonTest {

    /** A later step opened with what the earlier steps collected, as they open it. */
    static <T extends Activity> T step(Class<T> type) {
        // Every field a later step reads from the earlier ones is set here. The email is one the
        // last test expects the backend to hold already.
        PatientregisterRequestmodel model = new PatientregisterRequestmodel();
        model.firstname = "Paula";
        model.lastname = "Again";
        model.email = "patient@example.com";
        model.mobile = "5550101111";
        model.dob = "01-02-1990";
        model.hospital_id = "1";
        model.p_timezone = "America/New_York";
        // The model goes under the "registermodel" extra. setup() then runs the full
        // create-start-resume cycle before the step is returned.
        Intent intent = new Intent(app(), type).putExtra("registermodel", model);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void personalDataIsCheckedInOrder() {
        liaison();
        PatientRegisterStep1 s1 = Robolectric.buildActivity(PatientRegisterStep1.class).setup().get();
        // Each tap reports only the first failing field, so the fields are filled one by one in
        // the order the screen checks them. With everything empty, first name is the one reported.
        tap(s1, R.id.tv_next);
        assertEquals("please enter first name", shownMessage());
        type(s1, R.id.et_fname, "Ann");
        type(s1, R.id.et_lname, "Lee");
        type(s1, R.id.et_email, "ann@");
        tap(s1, R.id.tv_next);
        assertEquals("You have entered an invalid email address.", shownMessage());
        type(s1, R.id.et_email, "ann@example.com");
        type(s1, R.id.et_mobile, "555");
        tap(s1, R.id.tv_next);
        assertEquals("Please enter valid mobile number. Mobile number must be minimum 10 digit . ", shownMessage());
        type(s1, R.id.et_mobile, "5550102222");
        tap(s1, R.id.tv_next);
        assertEquals("please enter date of brith ", shownMessage());
        tap(s1, R.id.tv_dob);
        pickDate(1970, 0, 1);
        // Once a date is picked the birth-date rule passes, so a two-digit SSN becomes the next
        // rule hit; four digits are required.
        type(s1, R.id.et_ssn, "12");
        tap(s1, R.id.tv_next);
        assertEquals("Please enter last 4 ssn digit.", shownMessage());
        type(s1, R.id.et_ssn, "1234");
        tap(s1, R.id.tv_next);
        assertEquals("Please Select Institution/Hospital ", shownMessage());
        select(s1, R.id.sp_hospital, 1);
        tap(s1, R.id.tv_next);
        assertEquals("Please Select Patient Time Zone", shownMessage());
        // The time zone is still unset, so no step 2 screen has been started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void addressesNeedAPrimaryOne() {
        liaison();
        PatientRegisterStep2 s2 = step(PatientRegisterStep2.class);
        tap(s2, R.id.tv_next);
        // The model carries no address, so the very first tap is refused.
        assertEquals("please select address", shownMessage());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void emergencyMobileNeedsTenDigitsOrNothing() {
        liaison();
        PatientRegisterStep3 s3 = step(PatientRegisterStep3.class);
        type(s3, R.id.et_r_mobile, "12345");
        tap(s3, R.id.tv_next);
        // Five digits fail the ten-digit rule. This screen's refusal is read with toast(), not
        // shownMessage().
        assertEquals("Please enter valid mobile number. Mobile number must be minimum 10 digit . ", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Skip bypasses the check and still leads to step 4, so leaving the emergency number out
        // is allowed.
        tap(s3, R.id.tv_skip);
        follow(PatientRegisterStep4.class);
    }

    @Test
    public void aKnownEmailIsRefused() {
        liaison();
        PatientRegisterStep4 s4 = step(PatientRegisterStep4.class);
        // The account count is taken before submitting, so the refusal can be shown to store
        // nothing.
        int accounts = backend.all("accounts").size();
        tap(s4, R.id.tv_submit);
        // The answer arrives asynchronously, so the test waits for the backend's message instead
        // of asserting at once.
        waitUntil(() -> "The email has already been taken.".equals(shownMessage()));
        assertEquals(accounts, backend.all("accounts").size());
    }
}
