/*
 * Sends a favourite set to a patient's visit from the send screen. sendScreen stores a
 * two-exercise set for the PTA, opens the builder's Favorite tab and taps the row's send icon, so
 * every test starts on the same screen with that set loaded. The patient comes from the spinner or
 * from the search dialog; the episode and visit spinners follow it. Success is read from the
 * newest patient_exercises record, refusal from a toast and an unchanged count.
 */
package com.app.exercise;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.ui.dashboard.pta.exercisebuildsection.NewSendExerciseFragment;
import com.app.ui.dashboard.pta.exercisebuildsection.favorites.FavoritesFragment;
import com.app.ui.dashboard.pta.home.PtaHomeFragment;
import com.app.ui.dialogs.PatientSearchDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: send a set to a patient's visit, with its reps, hold and the rest, after its checks. */
public class SendExerciseTest extends ExerciseTest {

    /** Opens the send screen of a favourite set of the PTA (Favorite tab, send). */
    static Fragment sendScreen(Activity a) {
        // Stored before the builder opens, so the Favorite tab loads it; the tap below assumes it
        // is row 0.
        storeFavoriteSet("Knee Starter", "1", "2");
        FavoritesFragment favorites = tab(builder(a), R.id.txt_favorites, FavoritesFragment.class);
        tapRow(favorites, R.id.recyclerview, 0, R.id.img_send);
        Fragment send = top(a);
        assertTrue(send instanceof NewSendExerciseFragment);
        return send;
    }

    @Test
    public void aSetIsSentToThePatientsVisitWithItsPreset() {
        Activity a = pta();
        Fragment send = sendScreen(a);
        assertEquals(2, rows(send, R.id.recyclerview));
        select(send, R.id.chosPatientSpinr, 1);  // Paula Patient
        // The episode spinner is filled from the patient just chosen: a prompt row plus that
        // patient's one episode.
        assertEquals("Select Episode\nKnee - Knee replacement\n", choices(send, R.id.sp_episode));
        select(send, R.id.sp_episode, 1);
        // A prompt row and one visit, hence a count of 2.
        assertEquals(2, ((Spinner) send.getView().findViewById(R.id.sp_appointment)).getCount());
        select(send, R.id.sp_appointment, 1);
        tapIn(send, R.id.txt_type);  // NONE -> EASY: 10 reps, no hold, 1 set, once a day, 5 days a week
        assertEquals("EASY", ((TextView) send.getView().findViewById(R.id.txt_type)).getText().toString());
        tapIn(send, R.id.ll_send);

        // A successful send returns to the PTA's home screen.
        assertEquals("Exercise sent successfully", toast());
        assertTrue(top(a) instanceof PtaHomeFragment);
        JsonObject sent = last("patient_exercises");
        assertEquals("1", sent.get("patientid").getAsString());
        assertEquals("1", sent.get("visit_id").getAsString());
        assertEquals("1", sent.get("episode_id").getAsString());
        assertEquals("Knee Starter", sent.get("setname").getAsString());
        // The stored set had rips "0Rep" and times "1XWeek"; the sent first exercise carries "10
        // Time" and "5X Week" instead, showing the EASY preset replaced those values.
        JsonObject first = sent.getAsJsonArray("exercises").get(0).getAsJsonObject();
        assertEquals("Straight Leg Raise", first.get("title").getAsString());
        assertEquals("10 Time", first.get("reps").getAsString());
        assertEquals("5X Week", first.get("times").getAsString());
    }

    @Test
    public void aPatientFoundBySearchGetsTheSet() {
        Activity a = pta();
        Fragment send = sendScreen(a);
        // Tapping the name opens the patient search dialog; tapRow with viewId 0 then taps the row
        // itself, which fills the name on the send screen.
        tapIn(send, R.id.tv_patient_name);
        PatientSearchDialog search = shown(send, PatientSearchDialog.class);
        tapRow(search, R.id.recycler_view, 0, 0);
        assertEquals("Paula Patient", ((TextView) send.getView().findViewById(R.id.tv_patient_name)).getText().toString());
        select(send, R.id.sp_episode, 1);
        select(send, R.id.sp_appointment, 1);
        // row lays out the list so the holder for the second exercise exists; its reps spinner is
        // set directly, then the wait and settle let the screen take the choice before sending.
        Spinner reps = row(send, R.id.recyclerview, 1).findViewById(R.id.repsSpinr);
        reps.setSelection(3, false);  // Mini Squat: 20 times
        idleFor(100);
        settle();
        int before = backend.all("patient_exercises").size();
        tapIn(send, R.id.ll_send);
        assertEquals("Exercise sent successfully", toast());
        // Exactly one record is added by the send.
        assertEquals(before + 1, backend.all("patient_exercises").size());
        JsonObject sent = last("patient_exercises");
        assertEquals("1", sent.get("patientid").getAsString());
        assertEquals("20 Time", sent.getAsJsonArray("exercises").get(1).getAsJsonObject().get("reps").getAsString());
    }

    /** The checks run in order: patient, episode, visit; nothing is sent until all three are chosen. */
    @Test
    public void aSendWithNoPatientIsRefused() {
        Activity a = pta();
        Fragment send = sendScreen(a);
        int before = backend.all("patient_exercises").size();
        tapIn(send, R.id.ll_send);
        // With nothing chosen the patient check fails first.
        assertEquals("Please select patient", toast());
        select(send, R.id.chosPatientSpinr, 1);
        tapIn(send, R.id.ll_send);
        // A patient alone passes the first check and stops at the episode.
        assertEquals("Please select Episode", toast());
        select(send, R.id.chosPatientSpinr, 0);  // Select Patient
        select(send, R.id.sp_episode, 1);
        tapIn(send, R.id.ll_send);
        // An episode without a patient still fails on the patient, showing the patient check runs
        // before the episode check.
        assertEquals("Please select patient", toast());
        select(send, R.id.chosPatientSpinr, 1);
        // The episode is picked again after the patient, since the episode spinner is filled from
        // the patient chosen.
        select(send, R.id.sp_episode, 1);
        tapIn(send, R.id.ll_send);
        assertEquals("Please select visit", toast());
        assertTrue(top(a) instanceof NewSendExerciseFragment);
        assertEquals(before, backend.all("patient_exercises").size());
    }

    @Test
    public void anotherPatientPickedInTheSearchNeedsTheirOwnEpisode() {
        // An empty type and no episode; inserted before login so the patient spinner lists this
        // account ahead of the seeded patient.
        JsonObject sam = new JsonObject();
        sam.addProperty("type", "");
        sam.addProperty("fullname", "Sam Second");  // no episode
        backend.insert("accounts", "userid", sam);
        Activity a = pta();
        Fragment send = sendScreen(a);
        select(send, R.id.chosPatientSpinr, 2);  // Paula Patient, after Sam Second
        select(send, R.id.sp_episode, 1);
        select(send, R.id.sp_appointment, 1);
        tapIn(send, R.id.tv_patient_name);
        tapRow(shown(send, PatientSearchDialog.class), R.id.recycler_view, 0, 0);  // Sam Second
        int before = backend.all("patient_exercises").size();
        tapIn(send, R.id.ll_send);
        // Removed right after the send and before the assertions, so a failing assertion does not
        // leave the extra account in the accounts collection.
        backend.all("accounts").remove(sam);
        // Switching to a patient through the search dialog leaves the earlier episode choice
        // unusable, so the send stops at the episode check and nothing is written.
        assertEquals("Please select Episode", toast());
        assertEquals(before, backend.all("patient_exercises").size());
    }
}
