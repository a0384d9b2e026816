/*
 * Runs the patient's exercise program end to end: browsing the sent set, a session in self-paced
 * mode and in voice mode, the feedback form that follows, and the staff view of the same program.
 * Sessions start through the shared helpers, which wait for a new execution beyond the two seeded
 * ones. Each test then checks what reached the backend's patient-exercise-executions collection,
 * the app's local exercise table or the text-to-speech shadow. The feedback checks read the
 * questions stored on the newest execution.
 */
package com.app.patientexercise;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.database.DatabaseHandler;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.VideoPlayActvity;
import com.app.ui.dashboard.patient.exerciesnewthera.ExerciseFeedBackFragment;
import com.app.ui.dashboard.patient.exerciesnewthera.ExerciseFragmentList;
import com.app.ui.dashboard.patient.exerciesnewthera.ExerciseGraphFragment;
import com.app.ui.dashboard.patient.exerciesnewthera.activity.ExericesPagerActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 3: the sent program, a session in either mode, and the feedback after it. */
public class PatientExerciseProgramTest extends PatientExerciseTest {

    @Test
    public void patientBrowsesTheSentProgramAndPlaysAnExerciseVideo() {
        Activity a = patient();
        ExerciseFragmentList set = program(a);
        String shown = screen(a);
        // The first page lists the set's title and estimated time, and its first exercise with
        // reps and hold.
        assertTrue(shown, shown.contains("Total Knee Week 1") && shown.contains("Estimated Time : 4 mins 30 sec"));
        assertTrue(shown, shown.contains("Straight Leg Raise") && shown.contains("5 Res") && shown.contains("No Hold"));
        // findViewByPosition gives null for a row that is not laid out, so the list scrolls to row
        // 1 and settles first.
        rows(set, R.id.list).scrollToPosition(1);
        settle();
        shown = screen(a);
        assertTrue(shown, shown.contains("Heel Slide") && shown.contains("2 set") && shown.contains("5 hold"));
        View heelSlide = rows(set, R.id.list).getLayoutManager().findViewByPosition(1);
        heelSlide.findViewById(R.id.ll_video).performClick();
        // The video tap starts the player screen, which Robolectric records instead of launching;
        // its intent carries the file address under videourl.
        Intent video = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoPlayActvity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://files.example/exercises/exercise.mp4", video.getStringExtra("videourl"));
    }

    @Test
    public void selfPacedSessionIsSavedAfterEachExerciseAndEndsInFeedback() {
        Activity a = patient();
        ExerciseFeedBackFragment feedback = selfPacedSession(a);
        // Tapping Mark completed on both exercises stores 10 of the 15 repetitions, with both
        // exercises counted as complete.
        JsonObject session = latestSession();
        assertEquals("10", str(session, "completed_repetation"));
        assertEquals("15", str(session, "total_repetion"));
        assertEquals("2", str(session, "complete_exercise"));
        // the earlier session of the day is left as it was
        assertEquals("15", str(backend.find("patient-exercise-executions", "exesetid", "2"), "completed_repetation"));
        // The same session is also kept in the app's local exercise table; its last row holds set
        // 1 with 15 planned and 10 done, matching the backend.
        try (Cursor rows = new DatabaseHandler(app()).getReadableDatabase()
                .rawQuery("SELECT set_id, total_repetation, created_repetation FROM exercise", null)) {
            assertTrue(rows.moveToLast());
            assertEquals("1", rows.getString(0));
            assertEquals("15", rows.getString(1));
            assertEquals("10", rows.getString(2));
        }

        answer(feedback, R.id.txt_feel_good, R.id.txt_workout_tooeasy, 7);
        typeIn(feedback, R.id.txt_addition_notes, "Knee felt warm after.");
        tapIn(feedback, R.id.txt_submit);
        waitUntil(() -> "Feedback Submitted Successfully".equals(toast()));
        // After a successful submit the app returns to the patient dashboard.
        assertEquals(PatientDashboardActivity.class, followAny().getClass());
        String answers = session.get("questions").toString();
        // Each answer is stored as a question and answer pair; the tapped options become their
        // labels Good and Too easy, and the slider's 7 becomes the string "7".
        assertTrue(answers, answers.contains("{\"question\":\"How are you feeling ?\",\"answer\":\"Good\"}"));
        assertTrue(answers, answers.contains("\"answer\":\"Too easy\"") && answers.contains("{\"question\":\"Pain\",\"answer\":\"7\"}"));
        // The typed notes and the exercise names also end up in the stored answers.
        assertTrue(answers, answers.contains("Knee felt warm after.") && answers.contains("Heel Slide"));
    }

    @Test
    public void voiceSessionCallsEachStepAndSavesEverySet() {
        Activity a = patient();
        Fragment session = start(a, R.id.tv_voice);
        // The instance is taken right after the session opens, so its spoken text can be checked
        // once the session is over.
        TextToSpeech voice = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The voice session runs on timers, so the test lets time pass until the feedback screen
        // appears.
        ExerciseFeedBackFragment feedback = playUntilFeedback(a);
        List<String> said = shadowOf(voice).getSpokenTextList();
        assertTrue(said.toString(), said.containsAll(List.of("Ready", "SET", "GO", "move", "hold", "next exercise",
                "Rest time, please hit pause if you need longer rest time", "Great Job. You have finished today\u2019s program.")));
        JsonObject run = latestSession();
        // Unlike the self-paced run, the voice run completes all 15 repetitions.
        assertEquals("15", str(run, "completed_repetation"));
        assertEquals("2", str(run, "complete_exercise"));

        // Sore, Too long and pain 4 are given; only the pain answer is checked afterwards.
        answer(feedback, R.id.txt_feel_sore, R.id.txt_workout_toolong, 4);
        tapIn(feedback, R.id.txt_submit);
        waitUntil(() -> "Feedback Submitted Successfully".equals(toast()));
        assertTrue(run.get("questions").toString().contains("{\"question\":\"Pain\",\"answer\":\"4\"}"));
    }

    @Test
    public void feedbackNeedsAFeelingAndAWordOnTheWorkout() {
        Activity a = patient();
        ExerciseFeedBackFragment feedback = selfPacedSession(a);
        // With nothing chosen, the feeling is checked first.
        tapIn(feedback, R.id.txt_submit);
        assertEquals("Please select how are you feeling.", toast());
        // A workout id of 0 makes answer skip that tap, so only the feeling and the pain are set
        // and the workout message follows.
        answer(feedback, R.id.txt_feel_tried, 0, 2);
        tapIn(feedback, R.id.txt_submit);
        assertEquals("Please select feedback about the workout.", toast());
        // Neither rejected submit stored any answers, and the feedback screen stays on top.
        assertEquals(0, latestSession().getAsJsonArray("questions").size());
        assertTrue(top(a) instanceof ExerciseFeedBackFragment);
    }

    @Test
    public void staffSeeThePatientsProgramAndItsHistoryFromTheVisitList() {
        // Staff reach the exercises from the visit list instead of the patient's drawer.
        tap(staffVisits(), R.id.ll_exercise);
        ExericesPagerActivity programs = follow(ExericesPagerActivity.class);
        // The wait ends once either exercise is listed, whichever one the page shows.
        waitUntil(() -> screen(programs).contains("Heel Slide") || screen(programs).contains("Straight Leg Raise"));
        assertTrue(screen(programs).contains("Total Knee Week 1"));
        // Staff get no Start button, so they cannot run a session.
        assertEquals(View.GONE, programs.findViewById(R.id.ll_start).getVisibility());
        programs.findViewById(R.id.img_graph).performClick();
        settle();
        Fragment graph = programs.getLatestFragment(R.id.main_container);
        assertTrue(graph instanceof ExerciseGraphFragment);
        // No session runs in this test, so the total is the two seeded sessions' 15 + 15 = 30.
        waitUntil(() -> textIn(graph, R.id.txt_total_repation).equals("30"));
        assertEquals("3/10", textIn(graph, R.id.tv_postpain));
    }
}
