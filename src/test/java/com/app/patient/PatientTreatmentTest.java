package com.app.patient;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.dashboard.liaison.document.DocumentActivity;
import com.app.ui.dashboard.liaison.visit.VisitListActivity;
import com.app.ui.dashboard.noticeboard.NoticeBoradActivity;
import com.app.ui.dashboard.patient.episode.PatientEpisodeProgessFragment;
import com.app.ui.dashboard.patient.myprofile.intakeview.IntakeSignatureFragment;
import com.app.ui.survey.IntakeViewProgressActivity;
import com.app.ui.survey.patientsurvery.PatientSurveryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patient's treatment: phase and journey on the home, the intake form, current and past episodes. */
public class PatientTreatmentTest extends PatientTest {

    @Test
    public void withNoVisitDueTheHomeShowsThePhaseAndJourney() {
        backend.find("visits", "booking_id", "1").addProperty("booking_status", "completed");  // the PTA checked out
        backend.find("episodes", "episodeid", "1").add("journey", JsonParser.parseString(
                "[{\"title\": \"Episode created\", \"date\": \"12-01-2026\", \"image\": \"\"}]"));
        try {
            Activity a = patient();
            waitUntil(() -> screen(a).contains("Current phase"));
            String shown = screen(a);
            assertTrue(shown, shown.contains("No upcoming visit") && shown.contains("Post-Op Rehab") && shown.contains("Online"));
            assertTrue(shown, shown.contains("Your journey") && shown.contains("Episode created"));
        } finally {
            backend.find("visits", "booking_id", "1").addProperty("booking_status", "Scheduled");
        }
    }

    @Test
    public void theIntakeFormOpensThePatientsPageOnThePortal() {
        Activity a = patient();
        Fragment status = openFromDrawer(a, R.id.tv_intake_document);
        waitUntil(() -> textIn(status, R.id.tv_start).equals("View"));  // the seeded patient submitted it
        tapIn(status, R.id.tv_start);
        WebView page = top(a).getView().findViewById(R.id.webView);
        assertEquals("https://docs.google.com/viewer?url=https://www.intake-portal.example/patient-intake-pdf/1",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPatientWhoseIntakeIsDueIsSentToTheForm() {
        backend.find("accounts", "userid", "1").addProperty("is_intake_submit", "0");
        try {
            Activity a = patient();
            waitUntil(() -> top(a) instanceof IntakeSignatureFragment);
            WebView page = top(a).getView().findViewById(R.id.webView);
            assertEquals("https://www.intake-portal.example/patient-intake/1", shadowOf(page).getLastLoadedUrl());
        } finally {
            backend.find("accounts", "userid", "1").remove("is_intake_submit");
        }
    }

    @Test
    public void currentTreatmentShowsTheEpisodeAndItsLinks() {
        Activity a = patient();
        Fragment f = openFromDrawer(a, R.id.tv_current);
        waitUntil(() -> textIn(f, R.id.tv_episode_name).equals("Knee"));
        assertEquals("Knee replacement", textIn(f, R.id.tv_problem_name));
        assertEquals("Post-Op Rehab-Online", textIn(f, R.id.tv_phase_name));
        RecyclerView team = f.getView().findViewById(R.id.recycler_view);  // one provider a page, swiped
        assertEquals(2, team.getAdapter().getItemCount());
        assertTrue(screen(a).contains("Pat Assistant"));

        tapIn(f, R.id.ll_details);
        Intent visits = shadowOf(app()).getNextStartedActivity();
        assertEquals(VisitListActivity.class.getName(), visits.getComponent().getClassName());
        assertEquals("1", visits.getStringExtra("episode_id"));
        assertEquals("2", visits.getStringExtra("phase_id"));
        Object[][] links = {{R.id.ll_dcoument, DocumentActivity.class}, {R.id.ll_comment, NoticeBoradActivity.class},
                {R.id.ll_survey, PatientSurveryActivity.class}};
        for (Object[] link : links) {
            tapIn(f, (int) link[0]);
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), started.getComponent().getClassName());
            assertEquals("1", started.getStringExtra("episode_id"));
        }
        tapIn(f, R.id.ll_email);
        assertEquals("No Review Avaliable", toast());
    }

    @Test
    public void theIntakeProgressPageOpensTheIntakeProgress() {
        // a completed intake, as the patient's survey screens store it
        JsonObject done = new JsonObject();
        done.addProperty("patient_id", "1");
        done.addProperty("episode_id", "1");
        done.addProperty("surid", "1");
        done.addProperty("assigned", "1765000000");
        done.addProperty("complete", "1765100000");
        done.addProperty("status", "1");
        JsonArray answers = new JsonArray();
        for (int q = 1; q <= 5; q++)
            answers.add(JsonParser.parseString("{\"section\": \"" + (q < 5 ? 1 : 2) + "\", \"question\": \"" + q + "\", \"answer\": \"6\"}"));
        done.add("answers", answers);
        String patsurid = backend.insert("patient_surveys", "patsurid", done).get("patsurid").getAsString();

        Activity a = patient();
        Fragment f = openFromDrawer(a, R.id.tv_current);
        waitUntil(() -> shown((FragmentActivity) a, PatientEpisodeProgessFragment.class) != null);
        PatientEpisodeProgessFragment page = shown((FragmentActivity) a, PatientEpisodeProgessFragment.class);
        assertEquals("Current Score : 30/50", textIn(page, R.id.tv_current_score));
        settle();
        tapIn(page, R.id.ll_survery_view);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(IntakeViewProgressActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(patsurid, started.getStringExtra("patsurid"));
    }

    @Test
    public void pastTreatmentListsTheClosedEpisodes() {
        // episodes: as stubs/data/episodes.json lists them
        JsonObject closed = JsonParser.parseString("{\"patient_id\": \"1\", \"liaison_id\": \"2\", \"episode\": \"Shoulder\","
                + " \"problem\": \"Rotator cuff repair\", \"phaseid\": \"3\", \"phase_name\": \"Discharge\", \"phase_type\": \"2\","
                + " \"phase_type_name\": \"In Home\", \"sugary_date\": \"0\", \"refral_physician\": \"4\", \"provider\": [\"4\"],"
                + " \"status\": \"0\", \"from_date\": 1735000000, \"to_date\": 1740000000, \"plancare\": [], \"journey\": []}").getAsJsonObject();
        backend.insert("episodes", "episodeid", closed);
        Activity a = patient();
        openFromDrawer(a, R.id.tv_past_treatment);
        waitUntil(() -> screen(a).contains("Shoulder"));
        String shown = screen(a);
        assertTrue(shown, shown.contains("Rotator cuff repair") && shown.contains("Final Phase : Discharge"));
        assertTrue(shown, !shown.contains("Knee replacement"));
    }
}
