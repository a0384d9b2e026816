/*
 * Exercises the liaison's patient jobs from the Patients tab: listing, searching and filtering,
 * registering a patient over four screens, the profile hub's tiles, editing and updating the full
 * record, and a video call. The helpers open the tab, type into its search and open the first
 * matching row's profile. account() reads the stored record straight from the backend, so tests
 * check what the app sent and not only what it shows. Registration moves through each next screen
 * with follow(...), and the test ends by logging the new patient in with their own account.
 */
package com.app.liaison;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.liaison.document.DocumentActivity;
import com.app.ui.dashboard.liaison.episcode.EpisodeDetailsActivity;
import com.app.ui.dashboard.liaison.episcode.PastEpisodeFragment;
import com.app.ui.dashboard.liaison.home.HomeFragment;
import com.app.ui.dashboard.liaison.patient.PatientRegisterStep1;
import com.app.ui.dashboard.liaison.patient.PatientRegisterStep2;
import com.app.ui.dashboard.liaison.patient.PatientRegisterStep3;
import com.app.ui.dashboard.liaison.patient.PatientRegisterStep4;
import com.app.ui.dashboard.liaison.patient.patientdetails.PatientDetailsFragment;
import com.app.ui.dashboard.liaison.patient.patientdetails.PatientDetailsFullFragment;
import com.app.ui.dashboard.liaison.visit.VisitListActivity;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.app.ui.dialogs.EditAddressDialog;
import com.app.ui.dialogs.FillterPatientDialog;
import com.app.ui.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import sg.com.norreto.skylink.sdk.sampleapp.video.VideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 to 7 of the liaison: the patient list, registration, the profile hub and the full record. */
public class PatientsTest extends LiaisonTest {

    /** The Patients tab of a freshly logged-in liaison. */
    static HomeFragment patients(AppBaseActivity a) {
        // Taps the tab on the activity, not on a fragment, and then reads the container's top
        // screen.
        tap(a, R.id.tv_tab_patients);
        settle();
        return (HomeFragment) top(a);
    }

    static void search(HomeFragment list, String name) {
        // The settle lets the list narrow to the search before rows are counted or clicked.
        typeIn(list, R.id.edt_search, name);
        settle();
    }

    static RecyclerView rows(Fragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    /** Opens the profile of the first listed patient whose name holds the text. */
    static PatientDetailsFragment openProfile(AppBaseActivity a, String name) {
        HomeFragment list = patients(a);
        search(list, name);
        // Relies on the search leaving at least one row; with none, getChildAt(0) is null and the
        // click throws.
        rows(list).getChildAt(0).performClick();
        settle();
        return (PatientDetailsFragment) top(a);
    }

    static JsonObject account(String email) {
        // Takes the first account whose email matches exactly, so every stored account needs an
        // email field and the email must exist.
        return backend.filter("accounts", o -> email.equals(o.get("email").getAsString())).get(0);
    }

    @Test
    public void listSearchAndFilterPatients() {
        AppBaseActivity a = liaison();
        HomeFragment list = patients(a);
        // The seeded patient shows with both name and email.
        assertTrue(screen(a), screen(a).contains("Paula Patient") && screen(a).contains("patient@example.com"));
        search(list, "zzz");
        assertEquals(0, rows(list).getChildCount());
        // The lowercase "paula" still finds exactly one row, so the search ignores case.
        search(list, "paula");
        assertEquals(1, rows(list).getChildCount());

        // filter: only patients with a current episode in phase 1 (Pre-op): the seeded one is post-op
        tapIn(list, R.id.tv_filter);
        FillterPatientDialog filter = shown(a, FillterPatientDialog.class);
        filter.getView().findViewById(R.id.rb_pre_rehab).performClick();
        filter.getView().findViewById(R.id.tv_apply).performClick();
        // The message is polled for because the filtered list comes back from the backend.
        waitUntil(() -> "No patient found".equals(shownMessage()));
    }

    @Test
    public void registerPatientInFourStepsThenFindAndEditThem() {
        AppBaseActivity a = liaison();
        tapIn(patients(a), R.id.tv_add_patient);
        PatientRegisterStep1 s1 = follow(PatientRegisterStep1.class);
        type(s1, R.id.et_fname, "Rita");
        type(s1, R.id.et_email, "rita@example.com");
        tap(s1, R.id.tv_next);
        // With only first name and email filled, the empty last name is refused first.
        assertEquals("please enter last name", shownMessage());
        type(s1, R.id.et_lname, "Runner");
        type(s1, R.id.et_mobile, "5550101234");
        tap(s1, R.id.tv_dob);
        // DatePicker months count from zero, so 4 is May; this gives "May 12 1985" in the backend
        // and "05-12-1985" on the record screen.
        pickDate(1985, 4, 12);
        tap(s1, R.id.profile_image);
        pickPicture(s1);
        select(s1, R.id.sp_hospital, 2);
        select(s1, R.id.sp_timezone, 2);
        tap(s1, R.id.tv_next);

        PatientRegisterStep2 s2 = follow(PatientRegisterStep2.class);
        tap(s2, R.id.et_address);
        pickAddress(s2, "Wacker");
        type(s2, R.id.et_address_line2, "Suite 300");
        type(s2, R.id.et_zip, "60607");  // corrected after the pick
        tap(s2, R.id.tv_next);

        PatientRegisterStep3 s3 = follow(PatientRegisterStep3.class);
        type(s3, R.id.et_r_fname, "Rob");
        type(s3, R.id.et_r_lname, "Runner");
        type(s3, R.id.et_r_partient, "Brother");
        type(s3, R.id.et_r_mobile, "5550107777");
        tap(s3, R.id.tv_next);

        PatientRegisterStep4 s4 = follow(PatientRegisterStep4.class);
        type(s4, R.id.et_subsciber_name, "Rita Runner");
        type(s4, R.id.et_payer_name, "Acme Health");
        tap(s4, R.id.tv_insurance);
        pickPicture(s4);
        tap(s4, R.id.tv_submit);
        // Submitting uploads pictures and saves the account, so the toast is polled for.
        waitUntil(() -> "Patient registered successfully".equals(toast()));

        // the new patient is an account that can log in, with what the four steps collected
        JsonObject rita = account("rita@example.com");
        assertEquals("", rita.get("type").getAsString());
        // No password was typed in any step; the stored one is checked as it is.
        assertEquals("secret1", rita.get("password").getAsString());
        assertEquals("May 12 1985", rita.get("dob").getAsString());
        assertEquals("America/Chicago", rita.get("time_zone").getAsString());
        // Both picked pictures must be stored as uploaded files, this one as the avatar.
        assertTrue(rita.get("avatar").getAsString().contains("/files/"));
        assertEquals("Chicago", rita.getAsJsonArray("address").get(0).getAsJsonObject().get("city").getAsString());
        // The stored zip is the one typed after the pick, not the one the picked address carried.
        assertEquals("60607", rita.getAsJsonArray("address").get(0).getAsJsonObject().get("zip").getAsString());
        assertTrue(rita.getAsJsonArray("insurance_detail").get(0).getAsJsonObject().get("front_url").getAsString().contains("/files/"));

        // back on a fresh dashboard, the patient is found by name and their profile opens
        AppBaseActivity home = follow(LiasonDashboardActivity.class);
        // A partial, lowercase name is enough to find the new patient.
        PatientDetailsFragment profile = openProfile(home, "rit");
        assertEquals("Rita Runner", textIn(profile, R.id.tv_user_name));
        // A patient without an episode is offered "Create New Episode", while the seeded one shows
        // "View Episode".
        assertEquals("Create New Episode", textIn(profile, R.id.tv_episode));

        // the full record: edit the primary address
        tapIn(profile, R.id.ll_details);
        PatientDetailsFullFragment full = (PatientDetailsFullFragment) top(home);
        assertEquals("233 South Wacker Drive", textIn(full, R.id.tv_address));
        assertEquals("Suite 300", textIn(full, R.id.et_address2));
        assertEquals("05-12-1985", textIn(full, R.id.tv_dob));
        assertEquals("Rob", textIn(full, R.id.et_emergency_contact));
        // Edit mode comes first; only then does tapping the address open the search.
        tapIn(full, R.id.tv_edit);
        tapIn(full, R.id.tv_address);
        pickAddress(home, "Ocean");
        // After the pick, a second dialog asks for the address's second line and saves it.
        EditAddressDialog line2 = shown(home, EditAddressDialog.class);
        ((EditText) line2.getView().findViewById(R.id.et_address_line2)).setText("Apt 4");
        line2.getView().findViewById(R.id.tv_save).performClick();
        waitUntil(() -> "Address saved successfully".equals(toast()));
        settle();
        assertEquals("1000 Ocean Drive", textIn(full, R.id.tv_address));
        assertEquals("Miami Beach", textIn(full, R.id.tv_city));
        assertEquals("Apt 4", textIn(full, R.id.et_address2));
        // Saving replaced the primary address instead of adding one.
        assertEquals(1, account("rita@example.com").getAsJsonArray("address").size());

        // and the other fields are saved with Update
        typeIn(full, R.id.et_mobile, "5550109999");
        tapIn(full, R.id.tv_update);
        waitUntil(() -> "Profile updated successfully".equals(toast()));
        assertEquals("5550109999", account("rita@example.com").get("mobile").getAsString());
        String longitude = account("rita@example.com").getAsJsonArray("address").get(0).getAsJsonObject().get("long").getAsString();
        // The stored longitude must be a plain signed decimal; for example "-80.13" matches, while
        // "-80" does not.
        assertTrue(longitude, longitude.matches("-?\\d+\\.\\d+"));
        // The date of birth survives the update unchanged.
        assertEquals("May 12 1985", account("rita@example.com").get("dob").getAsString());

        // the new patient, with a photo, logs in and sees their home
        MyApplication.getInstance().getUserPrefs().clearLoggedInUser();
        Activity patientHome = logIn("rita@example.com");
        assertTrue(patientHome instanceof PatientDashboardActivity);
        assertTrue(screen(patientHome), screen(patientHome).contains("Rita Runner"));
    }

    @Test
    public void aPatientWhoLoggedInIsVideoCalledFromTheirProfile() {
        // The patient logs in first, so the backend has their device token when the liaison calls.
        startApp();  // the app's start takes the device's push token, which the login sends
        follow(LoginActivity.class);
        logIn("patient@example.com");
        MyApplication.getInstance().getUserPrefs().clearLoggedInUser();
        AppBaseActivity a = liaison();
        tapIn(openProfile(a, "Paula"), R.id.ll_video_call);
        // The call starts only after the confirmation dialog's OK is tapped.
        tapIn(shown(a, ConfirmationDialognew.class), R.id.tv_ok);
        assertStarted(a, VideoActivity.class);
    }

    @Test
    public void profileHubTilesReachTheirScreens() {
        AppBaseActivity a = liaison();
        PatientDetailsFragment profile = openProfile(a, "Paula");
        assertEquals("Paula Patient", textIn(profile, R.id.tv_user_name));
        assertEquals("View Episode", textIn(profile, R.id.tv_episode));
        assertTrue(profile.getView().findViewById(R.id.ll_create_episcode).isShown());
        assertTrue(profile.getView().findViewById(R.id.ll_past_episode).isShown());

        tapIn(profile, R.id.ll_create_episcode);
        // Each tile either starts an activity, checked through the application's queue of started
        // activities, or replaces the screen on top, as Past Episode does.
        assertStarted(a, EpisodeDetailsActivity.class);
        tapIn(profile, R.id.ll_document);
        assertStarted(a, DocumentActivity.class);
        tapIn(profile, R.id.ll_visit_details);
        assertStarted(a, VisitListActivity.class);
        tapIn(profile, R.id.ll_past_episode);
        assertTrue(top(a) instanceof PastEpisodeFragment);
    }

    static void assertStarted(Activity a, Class<? extends Activity> screen) {
        // Takes the next started activity off the queue, so consecutive calls check the starts in
        // order; null means nothing was started.
        android.content.Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void recordUpdateRefusesAShortEmergencyMobile() {
        AppBaseActivity a = liaison();
        tapIn(openProfile(a, "Paula"), R.id.ll_details);
        PatientDetailsFullFragment full = (PatientDetailsFullFragment) top(a);
        tapIn(full, R.id.tv_edit);
        // Five digits are below the ten the record requires for the emergency mobile.
        typeIn(full, R.id.et_emergeny_mobile, "55501");
        typeIn(full, R.id.et_mobile, "5550108888");
        tapIn(full, R.id.tv_update);
        assertEquals("Please enter valid mobile number. Emergeny Mobile number must be minimum 10 digit . ", toast());
        // The whole update is refused, so even the valid new mobile is not saved and the seeded
        // number stays.
        assertEquals("5550100001", account("patient@example.com").get("mobile").getAsString());
    }
}
