/*
 * Stores a visit at noon today and opens daily activity notes, where it is the only row, then
 * starts a note on it. Starting the note creates a daily-notes record tied to the visit's
 * booking_id and opens a list of six charges. On the first charge a time is picked from the time
 * dialog and shown in the row, and the dialog's close button dismisses it without a choice. Next
 * leads to the note's form with three sections.
 */
package com.app.pta;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.R;
import com.app.ui.dashboard.dailyactivitynotes.DailyActivityNotesFromFragment;
import com.app.ui.dashboard.dailyactivitynotes.DailyActivityNotesListFragment;
import com.app.ui.dashboard.dailyactivitynotes.NotesChagresFragment;
import com.app.ui.dialogs.SelectTimeDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Daily activity notes: today's visits, a note with the time of each charge, then the note's form. */
public class PtaDailyNotesTest extends PtaTest {

    @Test
    public void aNoteOfTodaysVisitTakesChargeTimesAndOpensItsForm() {
        // Noon today in the default zone keeps the visit on today's date whatever time the test
        // runs.
        JsonObject visit = storeVisit("{episodeid: '1', patientid: '1', proid: '3', datetime: "
                + today().atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond()
                + ", phaseid: '2', phase_name: 'Post-Op Rehab', phase_type: '1', phase_type_name: 'Online', visit_type: '1',"
                + " visit_type_name: 'Visit', booking_status: 'Scheduled', status_name: 'Scheduled'}");
        Activity a = pta();
        Fragment today = menu(a, R.id.ll_daily_activity);
        assertTrue(today instanceof DailyActivityNotesListFragment);
        assertEquals(1, rows(today, R.id.recycler_view));
        assertTrue(screen(a).contains("Paula Patient - Visit Visit"));
        tapRow(today, R.id.recycler_view, 0, R.id.ll_notes_start);

        Fragment charges = top(a);
        assertTrue(charges instanceof NotesChagresFragment);
        // The record exists as soon as the note is started, before any charge time is set; get(0)
        // assumes it is the only daily note.
        assertEquals(visit.get("booking_id").getAsString(), backend.all("daily-notes").get(0).get("booking_id").getAsString());
        assertEquals(6, rows(charges, R.id.recycler_view));
        tapRow(charges, R.id.recycler_view, 0, R.id.ll_dropdown);
        SelectTimeDialog times = shown((FragmentActivity) a, SelectTimeDialog.class);
        // Row 2 of the time list is 15 mins, which the charge row then shows.
        tapRow(times, R.id.recycler_view, 2, 0);  // 15 mins
        assertTrue(screen(a).contains("97110 - Therapeutic exercise (15 mins)"));
        tapRow(charges, R.id.recycler_view, 0, R.id.ll_dropdown);
        tapIn(shown((FragmentActivity) a, SelectTimeDialog.class), R.id.img_close);
        // null here shows the close button dismissed the dialog.
        assertNull(shown((FragmentActivity) a, SelectTimeDialog.class));

        tapIn(charges, R.id.tv_next);
        Fragment form = top(a);
        assertTrue(form instanceof DailyActivityNotesFromFragment);
        assertEquals(3, rows(form, R.id.recycler_view));
        assertTrue(screen(a).contains("Subjective"));
    }
}
