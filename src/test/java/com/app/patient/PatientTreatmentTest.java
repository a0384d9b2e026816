/*
 * Checks the patient's treatment screens: the phase and journey shown on the home when no visit is
 * due, the intake form pages, current treatment with its links and progress pages, and past
 * episodes. Every test runs against the shared backend, and those that change it restore it in a
 * finally block, because later tests rely on the seeded data. route and hold use reflection to
 * reach BackendServer's private route map, so a test can stall or replace an endpoint and later
 * put the real handler back. completed inserts finished survey records, whose answers feed the
 * progress pages.
 */
package com.app.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.ui.dashboard.liaison.document.DocumentActivity;
import com.app.ui.dashboard.liaison.visit.VisitListActivity;
import com.app.ui.dashboard.noticeboard.NoticeBoradActivity;
import com.app.ui.dashboard.patient.episode.PatientEpisodeProgessFragment;
import com.app.ui.dashboard.patient.myprofile.intakeview.IntakeSignatureFragment;
import com.app.ui.survey.IntakeViewProgressActivity;
import com.app.ui.survey.Sf12ViewProgressActivity;
import com.app.ui.survey.patientsurvery.PatientSurveryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patient's treatment: phase and journey on the home, the intake form, current and past episodes. */
public class PatientTreatmentTest extends PatientTest {

    @Test
    public void withNoVisitDueTheHomeShowsThePhaseAndJourney() {
        // With booking 1 completed, the patient has no upcoming visit, so the home shows the phase
        // panel instead of a card.
        backend.find("visits", "booking_id", "1").addProperty("booking_status", "completed");  // the PTA checked out
        // Adds a single journey entry so that the home's journey list has something to show.
        backend.find("episodes", "episodeid", "1").add("journey", JsonParser.parseString(
                "[{\"title\": \"Episode created\", \"date\": \"12-01-2026\", \"image\": \"\"}]"));
        try {
            Activity a = patient();
            waitUntil(() -> screen(a).contains("Current phase"));
            String shown = screen(a);
            assertTrue(shown, shown.contains("No upcoming visit") && shown.contains("Post-Op Rehab") && shown.contains("Online"));
            assertTrue(shown, shown.contains("Your journey") && shown.contains("Episode created"));
        } finally {
            // Runs even when an assertion fails, so booking 1 is scheduled again for the tests
            // that follow.
            backend.find("visits", "booking_id", "1").addProperty("booking_status", "Scheduled");
        }
    }

    @Test
    public void theIntakeFormOpensThePatientsPageOnThePortal() {
        Activity a = patient();
        Fragment status = openFromDrawer(a, R.id.tv_intake_document);
        // The button reads "View" because the seeded patient's intake is already submitted.
        waitUntil(() -> textIn(status, R.id.tv_start).equals("View"));  // the seeded patient submitted it
        tapIn(status, R.id.tv_start);
        WebView page = top(a).getView().findViewById(R.id.webView);
        // A submitted intake opens as patient 1's intake PDF, wrapped in a document-viewer URL.
        assertEquals("https://docs.google.com/viewer?url=https://www.intake-portal.example/patient-intake-pdf/1",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPatientWhoseIntakeIsDueIsSentToTheForm() {
        // Marking the intake as not submitted makes the login send the patient to the signature
        // screen, which loads the blank form.
        backend.find("accounts", "userid", "1").addProperty("is_intake_submit", "0");
        try {
            Activity a = patient();
            waitUntil(() -> top(a) instanceof IntakeSignatureFragment);
            WebView page = top(a).getView().findViewById(R.id.webView);
            assertEquals("https://www.intake-portal.example/patient-intake/1", shadowOf(page).getLastLoadedUrl());
        } finally {
            // Removes the flag instead of setting it, so the account is back to its seeded state.
            backend.find("accounts", "userid", "1").remove("is_intake_submit");
        }
    }

    @Test
    public void currentTreatmentShowsTheEpisodeAndItsLinks() {
        Activity a = patient();
        Fragment f = openFromDrawer(a, R.id.tv_current);
        waitUntil(() -> textIn(f, R.id.tv_episode_name).equals("Knee"));
        assertEquals("Knee replacement", textIn(f, R.id.tv_problem_name));
        // The phase name and the phase type are joined with a hyphen.
        assertEquals("Post-Op Rehab-Online", textIn(f, R.id.tv_phase_name));
        RecyclerView team = f.getView().findViewById(R.id.recycler_view);  // one provider a page, swiped
        // The care team list has two members.
        assertEquals(2, team.getAdapter().getItemCount());
        assertTrue(screen(a).contains("Pat Assistant"));

        // The details row opens the visit list for episode 1 and its phase, 2.
        tapIn(f, R.id.ll_details);
        Intent visits = shadowOf(app()).getNextStartedActivity();
        assertEquals(VisitListActivity.class.getName(), visits.getComponent().getClassName());
        assertEquals("1", visits.getStringExtra("episode_id"));
        assertEquals("2", visits.getStringExtra("phase_id"));
        // Pairs each link row with the activity it must open; every one of them must carry
        // episode_id 1.
        Object[][] links = {{R.id.ll_dcoument, DocumentActivity.class}, {R.id.ll_comment, NoticeBoradActivity.class},
                {R.id.ll_survey, PatientSurveryActivity.class}};
        for (Object[] link : links) {
            tapIn(f, (int) link[0]);
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), started.getComponent().getClassName());
            assertEquals("1", started.getStringExtra("episode_id"));
        }
        tapIn(f, R.id.ll_email);
        // With no review present, the email row only shows a toast.
        assertEquals("No Review Avaliable", toast());
    }

    @Test
    public void theIntakeProgressPageOpensTheIntakeProgress() {
        // The five intake answers of 6 add up to the 30 shown as the current score.
        String patsurid = completed("1", INTAKE_ANSWERS);

        Activity a = patient();
        Fragment f = openFromDrawer(a, R.id.tv_current);
        waitUntil(() -> shown((FragmentActivity) a, PatientEpisodeProgessFragment.class) != null);
        PatientEpisodeProgessFragment page = shown((FragmentActivity) a, PatientEpisodeProgessFragment.class);
        assertEquals("Current Score : 30/50", textIn(page, R.id.tv_current_score));
        settle();
        tapIn(page, R.id.ll_survery_view);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(IntakeViewProgressActivity.class.getName(), started.getComponent().getClassName());
        // The progress activity gets the completed survey's patsurid, so it opens that particular
        // record.
        assertEquals(patsurid, started.getStringExtra("patsurid"));
    }

    /** The endpoint that answers at hostPath now. */
    @SuppressWarnings("unchecked")
    static BackendServer.Handler route(String hostPath) throws Exception {
        // The route map is private and keyed by host plus path, so it is read through reflection.
        Field routes = BackendServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        // Returns null if no handler is registered for that path.
        return ((Map<String, BackendServer.Handler>) routes.get(backend)).get(hostPath);
    }

    /** Holds back an endpoint's answers until the gate opens; the real endpoint answers then. */
    static BackendServer.Handler hold(String hostPath, CountDownLatch gate) throws Exception {
        // Keeps the real handler so it can both answer after the gate opens and be returned for
        // reinstalling later.
        BackendServer.Handler real = route(hostPath);
        backend.on(hostPath, r -> {
            try {
                // Blocks the backend's answering thread until the test counts the gate down, which
                // lets the app's request stay open while the test taps.
                gate.await();
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being treated as an
                // answer.
                throw new AssertionError(e);
            }
            return real.handle(r);
        });
        return real;
    }

    /**
     * Five answers of 6: four in section 1 and one in section 2.
     */
    static final String INTAKE_ANSWERS = "[{section: '1', question: '1', answer: '6'}, {section: '1', question: '2', answer: '6'},"
            + " {section: '1', question: '3', answer: '6'}, {section: '1', question: '4', answer: '6'}, {section: '2', question: '5', answer: '6'}]";

    /** A survey the patient completed in the current episode, as the survey screens store it; returns its patsurid. */
    static String completed(String surid, String answers) {
        // The JSON uses single quotes and unquoted keys, which Gson's lenient parser accepts. The
        // survey is stored as complete (status 1) for patient 1 in episode 1.
        JsonObject done = JsonParser.parseString("{patient_id: '1', episode_id: '1', surid: '" + surid + "', assigned: '1765000000',"
                + " complete: '1765100000', status: '1', answers: " + answers + "}").getAsJsonObject();
        // The backend assigns the new record's patsurid, which is returned so callers can look it
        // up and delete it.
        return backend.insert("patient_surveys", "patsurid", done).get("patsurid").getAsString();
    }

    @Test
    public void theLinksAndProgressPagesWaitForWhatTheyOpen() throws Exception {
        String episode = "www.backend.example/api-patient/episode", surveys = "www.backend.example/api-surveys/surveys-list";
        CountDownLatch episodeGate = new CountDownLatch(1), surveysGate = new CountDownLatch(1);
        BackendServer.Handler realEpisode = hold(episode, episodeGate), realSurveys = hold(surveys, surveysGate);
        String intake = completed("1", INTAKE_ANSWERS);
        try {
            Activity a = patient();
            Fragment f = openFromDrawer(a, R.id.tv_current);
            // These rows need the episode's data, so tapping them before the episode answers must
            // start no activity.
            for (int link : new int[]{R.id.ll_comment, R.id.ll_survey, R.id.ll_email}) tapIn(f, link);  // before the episode answers
            assertNull(shadowOf(app()).getNextStartedActivity());
            // Opens only the episode gate; the survey list stays held back.
            episodeGate.countDown();
            waitUntil(() -> shown((FragmentActivity) a, PatientEpisodeProgessFragment.class) != null);
            settle();
            // The progress page is showing, but its survey link must do nothing until the surveys
            // have answered.
            tapIn(shown((FragmentActivity) a, PatientEpisodeProgessFragment.class), R.id.ll_survery_view);  // before the surveys answer
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            // Opening both gates again is harmless if they are already at zero, and it frees any
            // backend thread still waiting before the real handlers are put back.
            episodeGate.countDown();
            surveysGate.countDown();
            backend.on(episode, realEpisode);
            backend.on(surveys, realSurveys);
            // Deletes the survey this test inserted, so other tests' scores are not affected.
            backend.all("patient_surveys").removeIf(x -> x.get("patsurid").getAsString().equals(intake));
        }
    }

    @Test
    public void aFailedSurveyListKeepsTheEpisodeShownWithBothDevices() throws Exception {
        String surveys = "www.backend.example/api-surveys/surveys-list";
        BackendServer.Handler real = route(surveys);
        JsonObject paula = backend.find("accounts", "userid", "1");
        // With both device flags set to Y, the screen must list both device types.
        paula.addProperty("is_andriod", "Y");
        paula.addProperty("is_ios", "Y");
        try {
            backend.on(surveys, r -> {
                // The failing survey endpoint must not hide the episode, which still loads from
                // its own endpoint.
                throw new IllegalStateException("surveys are unavailable");  // a server error
            });
            Activity a = patient();
            Fragment f = openFromDrawer(a, R.id.tv_current);
            waitUntil(() -> textIn(f, R.id.tv_episode_name).equals("Knee"));
            settle();
            assertEquals(View.VISIBLE, f.getView().findViewById(R.id.scroller_view).getVisibility());
            // Both device types are listed, joined by a comma.
            assertEquals("Ios, Android", textIn(f, R.id.tv_devics_type));
        } finally {
            backend.on(surveys, real);
            paula.remove("is_andriod");
            paula.remove("is_ios");
        }
    }

    @Test
    public void theSf12PageOpensTheSf12ProgressWhateverTheSurveysOrder() {
        // Index 0 is left empty so that patsurids[1] and patsurids[2] line up with survey ids 1
        // and 2.
        String[] patsurids = {null, completed("1", INTAKE_ANSWERS),
                completed("2", "[{section: '1', question: '1', answer: '2'}, {section: '4', question: '6', answer: '2'}]")};
        // Reverses the shared survey list in place; the finally block reverses it again to restore
        // the order.
        Collections.reverse(backend.all("surveys"));  // the server lists the SF-12 before the intake
        try {
            Activity a = patient();
            openFromDrawer(a, R.id.tv_current);
            // The progress pager and its adapter only exist after the episode and the surveys have
            // loaded.
            waitUntil(() -> ((FragmentActivity) a).findViewById(R.id.viewPager) != null
                    && ((ViewPager) ((FragmentActivity) a).findViewById(R.id.viewPager)).getAdapter() != null);
            settle();
            ViewPager pages = ((FragmentActivity) a).findViewById(R.id.viewPager);
            // Turns to the second page so that its fragment is created.
            pages.setCurrentItem(1, false);
            settle();
            // Finds the SF-12 page by its title rather than by position, because the survey order
            // was reversed.
            for (Fragment page : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
                if (page instanceof PatientEpisodeProgessFragment && page.getView() != null && textIn(page, R.id.tv_name).startsWith("SF-12"))
                    tapIn(page, R.id.ll_survery_view);
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertEquals(Sf12ViewProgressActivity.class.getName(), started.getComponent().getClassName());
            // The SF-12 progress activity must open the SF-12 record, not the intake record.
            assertEquals(patsurids[2], started.getStringExtra("patsurid"));
        } finally {
            Collections.reverse(backend.all("surveys"));
            backend.all("patient_surveys").removeIf(x -> x.get("patsurid").getAsString().equals(patsurids[1])
                    || x.get("patsurid").getAsString().equals(patsurids[2]));
        }
    }

    @Test
    public void pastTreatmentListsTheClosedEpisodes() {
        // episodes: as stubs/data/episodes.json lists them
        JsonObject closed = JsonParser.parseString("{\"patient_id\": \"1\", \"liaison_id\": \"2\", \"episode\": \"Shoulder\","
                + " \"problem\": \"Rotator cuff repair\", \"phaseid\": \"3\", \"phase_name\": \"Discharge\", \"phase_type\": \"2\","
                + " \"phase_type_name\": \"In Home\", \"sugary_date\": \"0\", \"refral_physician\": \"4\", \"provider\": [\"4\"],"
                + " \"status\": \"0\", \"from_date\": 1735000000, \"to_date\": 1740000000, \"plancare\": [], \"journey\": []}").getAsJsonObject();
        // Inserts a closed episode (status 0) for patient 1 alongside the seeded current one.
        backend.insert("episodes", "episodeid", closed);
        Activity a = patient();
        openFromDrawer(a, R.id.tv_past_treatment);
        waitUntil(() -> screen(a).contains("Shoulder"));
        String shown = screen(a);
        assertTrue(shown, shown.contains("Rotator cuff repair") && shown.contains("Final Phase : Discharge"));
        // The current knee episode must not appear among the past ones.
        assertTrue(shown, !shown.contains("Knee replacement"));
    }
}
