/*
 * Drives the liaison's episode screens end to end: the booking chain that creates an episode
 * (physician, regions, problems, phase, booking type, heat-map slot, confirmation), the episode
 * screen's surgery date, care team and phase changes, past episodes, visit lists, light visits,
 * documents and progress pages. Tests reach a patient through PatientsTest.openProfile and move
 * between activities with follow, seeding backend collections before and reading them after.
 * Records added or reordered for one test only are removed or restored inside it. Helpers here
 * bind list rows, walk the change-phase dialogs and fill the light-visit form.
 */
package com.app.liaison;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.liaison.booking.BookingConfirmationActivity;
import com.app.ui.dashboard.liaison.booking.HeatMapCalenderActivity;
import com.app.ui.dashboard.liaison.booking.ProblemActivity;
import com.app.ui.dashboard.liaison.booking.ReasonActivity;
import com.app.ui.dashboard.liaison.booking.ReferingProviderActivity;
import com.app.ui.dashboard.liaison.booking.SelectBookingTypeActivity;
import com.app.ui.dashboard.liaison.booking.SelectPhaseTypeActivity;
import com.app.ui.dashboard.liaison.document.DocumentActivity;
import com.app.ui.dashboard.liaison.episcode.EpisodeDetailsActivity;
import com.app.ui.dashboard.liaison.episcode.EpisodeProgessFragment;
import com.app.ui.dashboard.liaison.episcode.PastEpisodeFragment;
import com.app.ui.dashboard.liaison.episcode.WebViewProgessDataActivity;
import com.app.ui.dashboard.liaison.patient.patientdetails.PatientDetailsFragment;
import com.app.ui.dashboard.liaison.visit.CreateLightVisitActivity;
import com.app.ui.dashboard.liaison.visit.VisitListActivity;
import com.app.ui.dialogs.BookingConfirmationDialog;
import com.app.ui.dialogs.BookingPhaseTypeDialog;
import com.app.ui.dialogs.BookingTypeDialog;
import com.app.ui.dialogs.ChangePhaseDialog;
import com.app.ui.dialogs.ChooseFileDialog;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.app.ui.dialogs.CustomRegionAddDialog;
import com.app.ui.dialogs.ProviderAddDialog;
import com.app.ui.dialogs.ProviderListDialog;
import com.app.ui.survey.IntakeViewProgressActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An episode from the booking chain, managing it, past episodes, visits, light visits, documents, progress. */
public class EpisodesTest extends LiaisonTest {

    /** A registered patient without an episode (as add-patient leaves one). */
    static void patientWithoutEpisode(String name, String email) {
        // An empty type with empty address, insurance and emergency arrays gives an account the
        // profile offers "Create New Episode" for, as the first test checks.
        JsonObject a = new JsonObject();
        a.addProperty("type", "");
        a.addProperty("fullname", name);
        a.addProperty("email", email);
        a.addProperty("mobile", "5550103333");
        a.addProperty("password", "secret1");
        a.addProperty("avatar", "");
        a.addProperty("time_zone", "America/New_York");
        a.add("address", new JsonArray());
        a.add("insurance_detail", new JsonArray());
        a.add("emergency_contact", new JsonArray());
        // The insert gives the account its userid, which tests later look up by email.
        backend.insert("accounts", "userid", a);
    }

    /** The row at the position, scrolled into view and laid out as a frame does. */
    static View row(RecyclerView list, int position) {
        // Scrolling and letting the frame settle binds a holder for positions that were off
        // screen; without it findViewHolderForAdapterPosition can return null for them.
        list.scrollToPosition(position);
        idleFor(100);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * The seeded patient's episode has episodeid "1"; tests read it again to see what the screens
     * wrote.
     */
    static JsonObject seededEpisode() {
        return backend.find("episodes", "episodeid", "1");
    }

    /** The seeded patient's profile, and from it the managed episode. */
    static EpisodeDetailsActivity seededEpisodeScreen(AppBaseActivity a) {
        // For a patient who already has an episode, this profile row opens the episode screen
        // instead of starting the booking chain.
        tapIn(PatientsTest.openProfile(a, "Paula"), R.id.ll_create_episcode);
        return follow(EpisodeDetailsActivity.class);
    }

    @Test
    public void createEpisodeAndBookItsFirstVisit() {
        // A fresh patient without an episode, so the same profile row starts the booking chain.
        patientWithoutEpisode("Nora North", "nora@example.com");
        AppBaseActivity a = liaison();
        PatientDetailsFragment profile = PatientsTest.openProfile(a, "Nora");
        assertEquals("Create New Episode", textIn(profile, R.id.tv_episode));
        tapIn(profile, R.id.ll_create_episcode);

        // physician: add one, then pick them; surgery date
        ReferingProviderActivity physician = follow(ReferingProviderActivity.class);
        tap(physician, R.id.ll_add);
        settle();
        ProviderAddDialog add = shown(physician, ProviderAddDialog.class);
        ((EditText) add.getView().findViewById(R.id.et_fname)).setText("Sam");
        ((EditText) add.getView().findViewById(R.id.et_lname)).setText("Surgeon");
        ((EditText) add.getView().findViewById(R.id.et_email)).setText("sam@example.com");
        ((EditText) add.getView().findViewById(R.id.et_mobile)).setText("5550104444");
        // Specialty and timezone are set but the hospital is not, so the first submit is refused
        // and must add no account.
        select(add.getView(), R.id.sp_specility, 0);
        select(add.getView(), R.id.sp_timezone, 1);
        add.getView().findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("Please Select Institution/Hospital ", toast());
        assertTrue(backend.filter("accounts", o -> o.get("email").getAsString().equals("sam@example.com")).isEmpty());
        select(add.getView(), R.id.sp_hospital, 1);
        add.getView().findViewById(R.id.tv_submit).performClick();
        // The add completes asynchronously, so the test waits for its success toast before opening
        // the provider list.
        waitUntil(() -> "Physician added successfully".equals(toast()));
        settle();
        tap(physician, R.id.tv_select_provider);
        settle();
        ProviderListDialog pick = shown(physician, ProviderListDialog.class);
        RecyclerView doctors = pick.getView().findViewById(R.id.recycler_view);
        // The new physician's position in the list isn't known, so the loop scans every row and
        // keeps the last one whose text matches.
        int sam = -1;
        for (int i = 0; i < doctors.getAdapter().getItemCount(); i++)
            if (screenOf(row(doctors, i)).contains("Dr. Sam Surgeon")) sam = i;
        row(doctors, sam).performClick();
        settle();
        tap(physician, R.id.tv_date_surgery);
        // Ten days ahead, with Calendar rolling over the month: on the 25th of a 31-day month the
        // chosen day is the 4th of the next month.
        Calendar surgery = Calendar.getInstance();
        surgery.add(Calendar.DAY_OF_MONTH, 10);
        // Calendar's zero-based month is passed as is to pickDate.
        pickDate(surgery.get(Calendar.YEAR), surgery.get(Calendar.MONTH), surgery.get(Calendar.DAY_OF_MONTH));
        tap(physician, R.id.tv_next);

        // regions: Next without one stays; then Knee and a custom one
        ReasonActivity reason = follow(ReasonActivity.class);
        tap(reason, R.id.tv_next);
        // Next without a region starts no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Row 0 is Knee; the custom region added next is listed before it, giving "Left leg,Knee".
        row(list(reason, R.id.recycler_view), 0).findViewById(R.id.img_add).performClick();
        tap(reason, R.id.img_add_custom);
        settle();
        CustomRegionAddDialog custom = shown(reason, CustomRegionAddDialog.class);
        ((EditText) custom.getView().findViewById(R.id.et_name)).setText("Left leg");
        custom.getView().findViewById(R.id.tv_add).performClick();
        settle();
        assertEquals("Left leg,Knee", ((android.widget.TextView) reason.findViewById(R.id.tv_reason)).getText().toString());
        tap(reason, R.id.tv_next);

        // problems of the chosen region
        ProblemActivity problem = follow(ProblemActivity.class);
        // Only problems of the chosen region are listed: a knee problem shows, a hip one does not.
        assertTrue(screen(problem), screen(problem).contains("Knee replacement") && !screen(problem).contains("Hip fracture"));
        row(list(problem, R.id.recycler_view), 0).findViewById(R.id.img_add).performClick();
        tap(problem, R.id.tv_next);

        tap(follow(SelectPhaseTypeActivity.class), R.id.tv_pre_rehab);
        tap(follow(SelectBookingTypeActivity.class), R.id.tv_online);

        // heat map: tomorrow, its first slot with a free provider (one has a visit booked for later, no time yet)
        JsonObject later = new JsonObject();
        later.addProperty("proid", "3");
        later.addProperty("datetime", "");
        // Inserted before the heat map opens so its slots are computed with this visit present;
        // removed after booking.
        backend.insert("visits", "booking_id", later);
        HeatMapCalenderActivity heat = follow(HeatMapCalenderActivity.class);
        // Waits before tapping a day so the calendar screen has finished loading.
        idleFor(1100);
        // Taps tomorrow's cell, using EventsTest's helpers for the day and its cell.
        EventsTest.tapDay(heat.findViewById(R.id.customCalendar), EventsTest.daysFromNow(1, 9));
        RecyclerView slots = list(heat, R.id.recycler);
        assertTrue(slots.getAdapter().getItemCount() > 0);
        row(slots, 0).findViewById(R.id.ll_slot).performClick();
        tap(heat, R.id.tv_book);
        backend.all("visits").remove(later);

        BookingConfirmationActivity confirm = follow(BookingConfirmationActivity.class);
        String summary = screen(confirm);
        // The confirmation screen repeats each earlier choice: regions, problem, phase and booking
        // type.
        assertTrue(summary, summary.contains("Left leg,Knee") && summary.contains("Knee replacement")
                && summary.contains("Pre-op Rehab") && summary.contains("Online"));
        tap(confirm, R.id.tv_book);
        // The confirmation dialog appears only after the booking completes, so the test waits for
        // it.
        waitUntil(() -> shown(confirm, BookingConfirmationDialog.class) != null);
        BookingConfirmationDialog done = shown(confirm, BookingConfirmationDialog.class);
        String told = screenOf(done);
        assertTrue(told, told.contains("Your booking is confirmed") && told.contains("Pat Assistant"));
        done.getView().findViewById(R.id.tv_ok).performClick();

        // the dashboard: the visit is on the calendar, the profile offers the episode
        AppBaseActivity home = follow(LiasonDashboardActivity.class);
        // The new episode is found by its problem and regions; phaseid "1" is what the pre-rehab
        // choice stores.
        JsonObject episode = backend.filter("episodes", e -> e.get("problem").getAsString().equals("Knee replacement")
                && e.get("episode").getAsString().equals("Left leg,Knee")).get(0);
        assertEquals("1", episode.get("phaseid").getAsString());
        // Exactly one calendar event is created for the booked visit.
        assertTrue(backend.filter("events", e -> e.get("title").getAsString().equals("Visit: Nora North")).size() == 1);
        assertEquals("View Episode", textIn(PatientsTest.openProfile(home, "Nora"), R.id.tv_episode));
    }

    @Test
    public void problemAndSlotMustBeChosen() {
        patientWithoutEpisode("Olga Ortiz", "olga@example.com");
        AppBaseActivity a = liaison();
        tapIn(PatientsTest.openProfile(a, "Olga"), R.id.ll_create_episcode);
        // Skip leaves the referring provider step without picking a physician.
        tap(follow(ReferingProviderActivity.class), R.id.tv_skip);
        ReasonActivity reason = follow(ReasonActivity.class);
        row(list(reason, R.id.recycler_view), 1).findViewById(R.id.img_add).performClick();
        tap(reason, R.id.tv_next);
        ProblemActivity problem = follow(ProblemActivity.class);
        tap(problem, R.id.tv_next);
        // Next on the problem screen with none ticked is refused with a message.
        assertEquals("please select atleast one problem", shownMessage());
        row(list(problem, R.id.recycler_view), 0).findViewById(R.id.img_add).performClick();
        tap(problem, R.id.tv_next);
        tap(follow(SelectPhaseTypeActivity.class), R.id.tv_post_oprehab);
        tap(follow(SelectBookingTypeActivity.class), R.id.tv_online);
        HeatMapCalenderActivity heat = follow(HeatMapCalenderActivity.class);
        tap(heat, R.id.tv_book);
        // Book without a slot is refused, and no episode may exist for this patient's userid
        // afterwards.
        assertEquals("please select slot", shownMessage());
        assertTrue(backend.filter("episodes", e -> e.get("patient_id").getAsString().equals(
                backend.find("accounts", "email", "olga@example.com").get("userid").getAsString())).isEmpty());
    }

    /** One step of the change-phase flow: the phase, then Yes, then the dialogs that follow. */
    static void changePhase(EpisodeDetailsActivity ep, int phase, int... next) {
        // next is either empty or two ids: the booking phase type, then the booking type; a single
        // id would fail on next[1].
        tap(ep, R.id.ll_changes_phase);
        settle();
        shown(ep, ChangePhaseDialog.class).getView().findViewById(phase).performClick();
        settle();
        shown(ep, ConfirmationDialognew.class).getView().findViewById(R.id.tv_ok).performClick();
        settle();
        if (next.length > 0) {
            shown(ep, BookingPhaseTypeDialog.class).getView().findViewById(next[0]).performClick();
            settle();
            shown(ep, BookingTypeDialog.class).getView().findViewById(next[1]).performClick();
        }
    }

    static String phaseShown(Activity ep) {
        return ((android.widget.TextView) ep.findViewById(R.id.tv_phase_name)).getText().toString();
    }

    @Test
    public void manageEpisodeSurgeryDateCareTeamAndPhase() {
        // Inserted before login so the care-team provider list offers this account.
        JsonObject quinn = new JsonObject();
        quinn.addProperty("type", "3");
        quinn.addProperty("fullname", "Quinn Therapist");
        quinn.addProperty("email", "quinn@example.com");
        quinn.addProperty("avatar", "");
        backend.insert("accounts", "userid", quinn);
        AppBaseActivity a = liaison();
        EpisodeDetailsActivity ep = seededEpisodeScreen(a);
        assertTrue(screen(ep), screen(ep).contains("Knee replacement"));
        // The seeded episode starts as Post-Op Rehab, booked online.
        assertEquals("Post-Op Rehab-Online", phaseShown(ep));

        tap(ep, R.id.ll_surgery);
        // The month argument 0 is January in Calendar's numbering.
        pickDate(2027, 0, 20);
        waitUntil(() -> "update successfully".equals(toast()));
        // Only checks that some surgery date was stored, not its format.
        assertTrue(seededEpisode().get("sugary_date").getAsString().length() > 0);

        // the strip's last item adds a provider to the care team
        RecyclerView team = ep.findViewById(R.id.recycler_view);
        // The care-team strip's last item is the add button, so its index is the count minus one
        // and a successful add grows the count by one.
        int before = team.getAdapter().getItemCount();
        row(team, before - 1).findViewById(R.id.img_user).performClick();
        settle();
        RecyclerView staff = shown(ep, ProviderListDialog.class).getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < staff.getAdapter().getItemCount(); i++)
            if (screenOf(row(staff, i)).contains("Quinn Therapist")) row(staff, i).performClick();
        waitUntil(() -> "Provider added successfully".equals(toast()));
        settle();
        assertEquals(before + 1, team.getAdapter().getItemCount());

        // Functional rehab needs both follow-up dialogs: Hybrid as booking phase type, follow-up
        // as booking type.
        changePhase(ep, R.id.tv_pan_rehab, R.id.tv_hybrid, R.id.tv_followup);
        waitUntil(() -> "Phase changed successfully".equals(toast()));
        settle();
        assertEquals("Functional Rehab-Hybrid", phaseShown(ep));
        // Hold passes no further ids, so changePhase stops after the confirmation; the label keeps
        // the Hybrid part.
        changePhase(ep, R.id.tv_hold);
        waitUntil(() -> "Episode is on hold".equals(toast()));
        settle();
        assertEquals("Hold-Hybrid", phaseShown(ep));
    }

    @Test
    public void closedEpisodeShowsAmongPastEpisodes() {
        AppBaseActivity a = liaison();
        EpisodeDetailsActivity ep = seededEpisodeScreen(a);
        changePhase(ep, R.id.tv_close);
        waitUntil(() -> "Episode closed successfully".equals(toast()));

        PatientDetailsFragment profile = PatientsTest.openProfile(a, "Paula");
        // Once the episode is closed the profile offers a new episode again.
        assertEquals("Create New Episode", textIn(profile, R.id.tv_episode));
        tapIn(profile, R.id.ll_past_episode);
        Fragment past = top(a);
        assertTrue(past instanceof PastEpisodeFragment);
        String shown = screen(a);
        assertTrue(shown, shown.contains("Knee replacement") && shown.contains("Final Phase : Post-Op Rehab"));
        // The To Date must not be the zero timestamp, so closing has stored a real end time.
        assertTrue(shown, shown.contains("From Date : ") && !shown.contains("To Date : Thu, Jan 01, 1970"));
        RecyclerView rows = past.getView().findViewById(R.id.recycler_view);
        // The past episode row's view button opens that episode's visits.
        row(rows, 0).findViewById(R.id.tv_view).performClick();
        VisitListActivity visits = follow(VisitListActivity.class);
        assertTrue(screen(visits).contains("Pat Assistant"));
    }

    @Test
    public void visitsOfThePhase() {
        AppBaseActivity a = liaison();
        tapIn(PatientsTest.openProfile(a, "Paula"), R.id.ll_visit_details);
        VisitListActivity visits = follow(VisitListActivity.class);
        String shown = screen(visits);
        // The visit list shows the phase, the assigned assistant and the visit's status.
        assertTrue(shown, shown.contains("Post-Op Rehab") && shown.contains("Pat Assistant") && shown.contains("Scheduled"));
    }

    /**
     * Reaches the light-visit form through the profile's visit list and its add button.
     */
    static CreateLightVisitActivity lightVisitScreen(AppBaseActivity a) {
        tapIn(PatientsTest.openProfile(a, "Paula"), R.id.ll_visit_details);
        tap(follow(VisitListActivity.class), R.id.tv_add);
        return follow(CreateLightVisitActivity.class);
    }

    /**
     * Fills provider, date and time in that order; the time picker is taken as the latest dialog
     * and its positive button commits the time.
     */
    static void pickLightVisit(CreateLightVisitActivity light, Calendar when) {
        tap(light, R.id.tv_provider);
        settle();
        RecyclerView staff = shown(light, ProviderListDialog.class).getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < staff.getAdapter().getItemCount(); i++)
            if (screenOf(row(staff, i)).contains("Pat Assistant")) row(staff, i).performClick();
        settle();
        tap(light, R.id.tv_date);
        pickDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        tap(light, R.id.tv_time);
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void addALightVisit() {
        AppBaseActivity a = liaison();
        CreateLightVisitActivity light = lightVisitScreen(a);
        // An empty form is refused on the provider first.
        tap(light, R.id.tv_create_visit);
        assertEquals("please select provider", toast());
        pickLightVisit(light, EventsTest.daysFromNow(2, 15));
        // After a full pick the date is changed alone; creating then asks for the time again,
        // showing a new date clears the chosen time.
        Calendar later = EventsTest.daysFromNow(3, 15);
        tap(light, R.id.tv_date);
        pickDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        tap(light, R.id.tv_create_visit);
        assertEquals("Please select time", toast());
        pickLightVisit(light, later);
        assertEquals("Pat Assistant", ((android.widget.TextView) light.findViewById(R.id.tv_provider)).getText().toString());
        tap(light, R.id.tv_create_visit);
        waitUntil(() -> "Visit created successfully".equals(toast()));
        assertTrue(light.isFinishing());
        // visit_type "2" marks light visits; exactly one is stored, with the assistant's proid
        // "3".
        List<JsonObject> added = backend.where("visits", "visit_type", "2");
        assertEquals(1, added.size());
        assertEquals("3", added.get(0).get("proid").getAsString());
    }

    @Test
    public void aLightVisitInThePastIsCheckedInAndOut() {
        AppBaseActivity a = liaison();
        CreateLightVisitActivity light = lightVisitScreen(a);
        // A time one day in the past, which the next steps expect to be completed at once.
        pickLightVisit(light, EventsTest.daysFromNow(-1, 8));
        tap(light, R.id.tv_create_visit);
        waitUntil(() -> "Booking completed ".equals(toast()));
        // A light visit in the past is stored with booking_status "completed".
        assertEquals("completed", backend.where("visits", "visit_type", "2").get(0).get("booking_status").getAsString());
    }

    @Test
    public void uploadViewAndDeleteADocument() throws Exception {
        AppBaseActivity a = liaison();
        tapIn(PatientsTest.openProfile(a, "Paula"), R.id.ll_document);
        DocumentActivity docs = follow(DocumentActivity.class);
        tap(docs, R.id.tv_upload);
        settle();
        shown(docs, ChooseFileDialog.class).getView().findViewById(R.id.tv_galary).performClick();
        // The gallery tap starts an activity for a result; the test answers it with a picture file
        // as if one was chosen.
        Intent asked = shadowOf(docs).getNextStartedActivityForResult().intent;
        shadowOf(docs).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pictureFile())));
        RecyclerView rows = list(docs, R.id.recycler_view);
        // The upload runs asynchronously, so the list is polled until the row appears.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("jpg", backend.all("documents").get(0).get("extension").getAsString());
        assertTrue(screen(docs), screen(docs).contains("Lee Liaison"));
        row(rows, 0).findViewById(R.id.ll_view).performClick();
        settle();
        // An image document opens in a dialog, which is dismissed before deleting.
        assertTrue(shown(docs, com.app.ui.dialogs.ViewMessageImageDialog.class) != null);
        shown(docs, com.app.ui.dialogs.ViewMessageImageDialog.class).dismiss();
        row(rows, 0).findViewById(R.id.ll_delete).performClick();
        settle();
        shown(docs, ConfirmationDialognew.class).getView().findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> "Document has been deleted successfully".equals(toast()));
        // Deleting after confirmation empties the documents collection.
        assertTrue(backend.all("documents").isEmpty());

        tap(docs, R.id.tv_upload);
        settle();
        shown(docs, ChooseFileDialog.class).getView().findViewById(R.id.tv_file).performClick();
        asked = shadowOf(docs).getNextStartedActivityForResult().intent;
        // A non-image file; viewing it starts WebviewActivity with the file's url instead of the
        // image dialog.
        shadowOf(docs).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(java.io.File.createTempFile("slides", ".pptx"))));
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.ll_view).performClick();
        Intent web = shadowOf(docs).getNextStartedActivity();
        assertEquals(new android.content.ComponentName(docs, com.app.ui.webview.WebviewActivity.class), web.getComponent());
        assertTrue(web.getStringExtra("url").endsWith(".pptx"));
    }

    /** Turns the pager to the page with scores and taps it; returns the screen the tap asks for. */
    static Intent tapScoredPage(FragmentManager pages, ViewPager pager, int page) {
        // Turns the page without smooth scrolling, then taps only pages whose score label starts
        // with "Current Score"; the returned intent is whatever the tap started, or null if none
        // was.
        pager.setCurrentItem(page, false);
        settle();
        for (Fragment f : pages.getFragments())
            if (f instanceof EpisodeProgessFragment && f.getView() != null && textIn(f, R.id.tv_current_score).startsWith("Current Score"))
                f.getView().findViewById(R.id.ll_survery_view).performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void theIntakePageOpensTheIntakeWhateverTheSurveysOrder() {
        // Adds intake scores to the seeded episode and a completed intake survey for the patient,
        // then reverses the surveys list so the intake survey is no longer first.
        JsonObject episode = backend.find("episodes", "episodeid", "1");
        episode.add("progress", JsonParser.parseString("{intake: {proimg: '', current: '30', previous: '20'}}"));
        String patsurid = backend.insert("patient_surveys", "patsurid", JsonParser.parseString("{patient_id: '1', episode_id: '1',"
                + " surid: '1', assigned: '1765000000', complete: '1765100000', status: '1', answers: []}").getAsJsonObject())
                .get("patsurid").getAsString();
        Collections.reverse(backend.all("surveys"));  // the server lists the WOMAC and the SF-12 first
        try {
            AppBaseActivity a = liaison();
            PatientDetailsFragment profile = PatientsTest.openProfile(a, "Paula");
            idleFor(100);
            settle();
            // The scored intake page is page 1 in the profile's pager and page 0 on the episode
            // screen.
            Intent intake = tapScoredPage(profile.getChildFragmentManager(), profile.getView().findViewById(R.id.viewPager), 1);
            assertEquals(IntakeViewProgressActivity.class.getName(), intake.getComponent().getClassName());
            // The intake screen must receive the survey just inserted, identified by its patsurid
            // extra.
            assertEquals(patsurid, intake.getStringExtra("patsurid"));

            tapIn(profile, R.id.ll_create_episcode);
            EpisodeDetailsActivity details = follow(EpisodeDetailsActivity.class);
            intake = tapScoredPage(details.getSupportFragmentManager(), details.findViewById(R.id.viewPager), 0);
            assertEquals(IntakeViewProgressActivity.class.getName(), intake.getComponent().getClassName());
            assertEquals(patsurid, intake.getStringExtra("patsurid"));
        } finally {
            // Undoes all three changes in finally, so the order, the progress data and the survey
            // record are restored even when an assertion fails.
            Collections.reverse(backend.all("surveys"));
            episode.remove("progress");
            backend.all("patient_surveys").removeIf(x -> x.get("patsurid").getAsString().equals(patsurid));
        }
    }

    @Test
    public void progressReportOpensFromTheProfile() {
        AppBaseActivity a = liaison();
        PatientDetailsFragment profile = PatientsTest.openProfile(a, "Paula");
        ViewPager pager = profile.getView().findViewById(R.id.viewPager);
        idleFor(100);
        settle();
        // The pager's first child view holds the progress page whose tap opens the report.
        pager.getChildAt(0).findViewById(R.id.ll_survery_view).performClick();
        WebViewProgessDataActivity report = follow(WebViewProgessDataActivity.class);
        // The report loads its page asynchronously, so the test waits until the WebView has
        // received data.
        waitUntil(() -> shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The report names the patient and counts none of the seeded episode's one visit as
        // completed.
        assertTrue(page, page.contains("Functional Progress") && page.contains("Paula Patient") && page.contains("0 of 1 visits completed"));
    }
}
