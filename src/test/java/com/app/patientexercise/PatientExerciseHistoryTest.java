/*
 * Drives the patient's history graph and the set's reminder form through the app's screens, and
 * checks the results on screen and in the backend's collections. The history test first finishes a
 * self-paced session with feedback, so the graph shows today's session beside the two earlier
 * ones. The reminder tests fill the form through fillReminder and read the phone calendar back
 * through calendarEntry. The save-and-delete test registers PhoneCalendar under the calendar
 * authority before opening the app, and its calendar checks depend on that.
 */
package com.app.patientexercise;

import android.app.Activity;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.ui.dashboard.patient.exerciesnewthera.ExerciseFeedBackFragment;
import com.app.ui.dashboard.patient.exerciesnewthera.ExerciseGraphFragment;
import com.app.ui.dashboard.patient.exercisereminder.ExerciseReminderFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 4 and 5: the history graph of a set and its reminder. */
public class PatientExerciseHistoryTest extends PatientExerciseTest {

    /**
     * Collection that holds saved reminders; rows are looked up by exeset_id, and after a delete
     * or a rejected form it must be empty.
     */
    static final String REMINDERS = "patient-exercise-reminders";

    @Test
    public void historyShowsTodaysSessionWithItsPainAndTheStreak() {
        // The session ends on the feedback screen; answering Good, Too easy and pain 7 gives the
        // graph its post-pain value of 7/10 below.
        ExerciseFeedBackFragment feedback = selfPacedSession(patient());
        answer(feedback, R.id.txt_feel_good, R.id.txt_workout_tooeasy, 7);
        tapIn(feedback, R.id.txt_submit);
        waitUntil(() -> "Feedback Submitted Successfully".equals(toast()));
        // Submitting leaves the feedback screen, so the graph is opened from whatever activity
        // comes next.
        Activity home = followAny();

        tapIn(program(home), R.id.img_graph);
        Fragment graph = top(home);
        assertTrue(graph instanceof ExerciseGraphFragment);
        // Waiting for the streak of 1 also makes sure the graph has loaded before the other labels
        // are read.
        waitUntil(() -> textIn(graph, R.id.txt_stack).equals("1"));
        assertEquals("40", textIn(graph, R.id.txt_total_repation));  // 15 + 15 earlier, 10 today
        assertEquals("7/10", textIn(graph, R.id.tv_postpain));
        // Today's feedback gave a single pain answer, shown as post-pain, so the pre-pain label
        // keeps its placeholder.
        assertEquals("--/--", textIn(graph, R.id.tv_prepain));
        // Three rows: the two earlier sessions and today's, with today's at row 0 showing both
        // exercises done.
        assertEquals(3, rows(graph, R.id.recyler_view).getAdapter().getItemCount());
        assertEquals("2 / 2", textOf(row(graph, R.id.recyler_view, 0), R.id.txt_excies_reps));

        // an earlier session's thumb shows its pain before and after
        row(graph, R.id.recyclerViewthum, 1).findViewById(R.id.ll_like_pattern).performClick();
        assertEquals("5/10", textIn(graph, R.id.tv_prepain));
        assertEquals("3/10", textIn(graph, R.id.tv_postpain));

        // "More" opens today's answers, read only
        row(graph, R.id.recyler_view, 0).findViewById(R.id.txt_more).performClick();
        // settle lets the fragment change commit before top(home) is read.
        settle();
        Fragment answers = top(home);
        assertTrue(answers instanceof ExerciseFeedBackFragment);
        assertEquals("7/10", textIn(answers, R.id.txt_values));
        // The hidden Submit button is what makes the reopened feedback read only.
        assertEquals(View.GONE, answers.getView().findViewById(R.id.txt_submit).getVisibility());
    }

    @Test
    public void patientSetsAReminderForTheSetAndDeletesIt() {
        // Registers PhoneCalendar as the content provider for the calendar authority, so the app's
        // calendar writes and the query in calendarEntry reach the same provider.
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        Activity a = patient();
        tapIn(program(a), R.id.img_reminder);
        Fragment form = top(a);
        assertTrue(form instanceof ExerciseReminderFragment);
        fillReminder(form, true, true);
        tapIn(form, R.id.tv_update);
        waitUntil(() -> "Reminder added successfully".equals(toast()));
        JsonObject reminder = backend.find(REMINDERS, "exeset_id", "1");
        // The picks 2026, month 0, day 5 and 2026, month 1, day 5 come back month first, as
        // 01/05/2026 and 02/05/2026.
        assertEquals("01/05/2026", str(reminder, "start_datetime"));
        assertEquals("02/05/2026", str(reminder, "end_datetime"));
        // hour, minute and daySlot are stored as separate fields; joined, they give the 07:30 PM
        // picked in fillReminder.
        assertEquals("07:30 PM", str(reminder, "hour") + ":" + str(reminder, "minute") + " " + str(reminder, "daySlot"));
        assertEquals("After lunch", str(reminder, "notes"));
        assertEquals("Exercise reminder: After lunch", calendarEntry());

        // Reopening the reminder screen loads the saved reminder into a new form, and the wait
        // below holds until its start date has arrived.
        tapIn(program(a), R.id.img_reminder);
        Fragment saved = top(a);
        waitUntil(() -> textIn(saved, R.id.tv_startdate).equals("01/05/2026"));
        assertEquals("02/05/2026", textIn(saved, R.id.tv_enddate));
        assertEquals("07", ((Spinner) saved.getView().findViewById(R.id.sp_hour)).getSelectedItem());
        assertEquals("PM", ((Spinner) saved.getView().findViewById(R.id.sp_type)).getSelectedItem());
        assertEquals("After lunch", textIn(saved, R.id.et_notes));
        tapIn(saved, R.id.tv_delete);
        waitUntil(() -> "Reminder deleted successfully".equals(toast()));
        assertTrue(backend.all(REMINDERS).isEmpty());
        // The delete also removes the calendar event, so the query finds no row and returns null.
        assertEquals(null, calendarEntry());
    }

    @Test
    public void aReminderNeedsBothDates() {
        Activity a = patient();
        tapIn(program(a), R.id.img_reminder);
        Fragment form = top(a);
        // With neither date picked, the start date is checked first; the second try adds only the
        // start date and gets the end date message.
        fillReminder(form, false, false);
        tapIn(form, R.id.tv_update);
        assertEquals("please select start date", toast());
        fillReminder(form, true, false);
        tapIn(form, R.id.tv_update);
        assertEquals("please select end date", toast());
        // Neither rejected try saved anything, and the form is still on top.
        assertTrue(backend.all(REMINDERS).isEmpty());
        assertTrue(top(a) instanceof ExerciseReminderFragment);
    }

    /** The phone calendar's entry of the patient's episode 1 (the reminder screen tags it so), as "title: note", or null. */
    static String calendarEntry() {
        try (Cursor c = app().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION},
                CalendarContract.Events.UID_2445 + " = ?", new String[]{"1"}, null)) {
            // Only the first matching event is read, and try-with-resources closes the cursor on
            // either path.
            return c.moveToFirst() ? c.getString(0) + ": " + c.getString(1) : null;
        }
    }

    /** Picks the dates asked for (5 Jan and 5 Feb 2026), 07:30 PM and a note. */
    static void fillReminder(Fragment form, boolean start, boolean end) {
        // Month arguments count from 0, as the 0 and 1 for January and February show.
        if (start) {
            tapIn(form, R.id.tv_startdate);
            pickDate(2026, 0, 5);
        }
        if (end) {
            tapIn(form, R.id.tv_enddate);
            pickDate(2026, 1, 5);
        }
        // Spinner positions count from 0 over lists that start at 01 for hours and 00 for minutes,
        // so 6 selects 07 and 30 selects 30; position 1 of sp_type is PM.
        select(form.getView(), R.id.sp_hour, 6);
        select(form.getView(), R.id.sp_min, 30);
        select(form.getView(), R.id.sp_type, 1);
        typeIn(form, R.id.et_notes, "After lunch");
    }
}
