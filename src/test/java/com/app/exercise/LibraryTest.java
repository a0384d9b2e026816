/*
 * Drives the PTA's library from the drawer. A search by keyword, or by category, subcategory and
 * kind, opens a list of items; ticked items go on to the send screen, whose patient, episode and
 * visit spinners decide the patient_library record written on send. Each test logs in afresh
 * through pta and reuses library to reach the search screen. Refusals are proved by the screen
 * staying put and by an unchanged record count or absent message, never by a record.
 */
package com.app.exercise;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.ui.dashboard.PtAssistantActivity;
import com.app.ui.dashboard.patient.library.LibrayDetailsFragment;
import com.app.ui.dashboard.pta.library.LibraryListFragment;
import com.app.ui.dashboard.pta.library.LibrarySearchFragment;
import com.app.ui.dashboard.pta.library.SendLibraryFragment;
import com.app.ui.dialogs.MessageDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: search the library, view an item, pick items and send them to a patient's visit. */
public class LibraryTest extends ExerciseTest {

    /**
     * Fails the test at once if the drawer row leads anywhere but the search screen, so later
     * steps can't run against the wrong fragment.
     */
    static Fragment library(Activity a) {
        Fragment search = menu(a, R.id.ll_library);
        assertTrue(search instanceof LibrarySearchFragment);
        return search;
    }

    /** Picks the patient, episode and visit in the send screen's spinners. */
    static void chooseVisit(Fragment send) {
        // Each select waits and settles before returning, so whatever the screen does in reaction
        // to one choice is finished before the next spinner is set.
        select(send, R.id.sp_patient, 1);
        select(send, R.id.sp_episode, 1);
        select(send, R.id.sp_visit, 1);
    }

    @Test
    public void anItemFoundByKeywordIsSentToTheVisit() {
        Activity a = pta();
        Fragment search = library(a);
        // The keyword "knee" is expected to match exactly one item, which the next assertions
        // check by count and by the row's first text.
        typeIn(search, R.id.et_keyword, "knee");
        tapIn(search, R.id.tv_search);
        Fragment found = top(a);
        assertTrue(found instanceof LibraryListFragment);
        assertEquals(1, rows(found, R.id.recycler_view));
        assertTrue(text(row(found, R.id.recycler_view, 0)).contains("Caring For Your Knee Incision"));

        tapIn(found, R.id.tv_add_send);  // nothing picked: refused
        assertEquals("Please select alleast one library .", toast());
        // Ticks the checkbox inside row 0 rather than the row itself, which is what makes the same
        // tap on tv_add_send succeed this time.
        tapRow(found, R.id.recycler_view, 0, R.id.checkbox);
        tapIn(found, R.id.tv_add_send);
        Fragment send = top(a);
        assertTrue(send instanceof SendLibraryFragment);
        chooseVisit(send);
        // Empties the record of started activities, so the getNextStartedActivity after OK returns
        // the activity the dialog starts and not one started earlier, such as the login's
        // dashboard.
        shadowOf(app()).clearNextStartedActivities();
        tapIn(send, R.id.tv_send);

        // shown looks in both the activity's and the send fragment's managers, so the success
        // dialog is found wherever it was attached.
        MessageDialog done = shown(send, MessageDialog.class);
        assertTrue(text(done.getView()).contains("Library sent successfully"));
        tapIn(done, R.id.tv_ok);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PtAssistantActivity.class.getName(), next.getComponent().getClassName());
        // The newest record must join the single found item to the first row past position 0 of
        // each spinner; all three ids are expected to be "1".
        JsonObject sent = last("patient_library");
        assertEquals("1", sent.get("patientid").getAsString());
        assertEquals("1", sent.get("libraryid").getAsString());
        assertEquals("1", sent.get("booking_id").getAsString());
    }

    @Test
    public void anItemFoundByCategoryAndKindIsViewed() {
        Activity a = pta();
        Fragment search = library(a);
        // The category spinner offers a prompt row and two categories; picking position 1 changes
        // what the subcategory spinner offers, as the next assertion shows.
        assertEquals("Category\nKnee Care\nHome Safety\n", choices(search, R.id.sp_category));
        select(search, R.id.sp_category, 1);
        assertEquals("Sub Category\nAfter Surgery\nPain Relief\n", choices(search, R.id.sp_subcategory));
        tapIn(search, R.id.checkbox_article);
        tapIn(search, R.id.tv_search);
        Fragment found = top(a);
        assertEquals(1, rows(found, R.id.recycler_view));
        // tv_btnview inside the row opens the item's details rather than toggling its checkbox.
        tapRow(found, R.id.recycler_view, 0, R.id.tv_btnview);
        assertTrue(top(a) instanceof LibrayDetailsFragment);
        assertTrue(screen(a).contains("Ice the knee for 20 minutes"));
    }

    @Test
    public void aSearchWithNothingChosenIsRefused() {
        Activity a = pta();
        Fragment search = library(a);
        tapIn(search, R.id.checkbox_video);  // a kind alone is not enough
        tapIn(search, R.id.tv_search);
        // A refused search neither leaves the search screen nor shows a message dialog.
        assertTrue(top(a) instanceof LibrarySearchFragment);
        assertNull(shownMessage());
    }

    @Test
    public void aSendWithNoPatientIsRefused() {
        Activity a = pta();
        Fragment search = library(a);
        typeIn(search, R.id.et_keyword, "fall");
        tapIn(search, R.id.tv_search);
        Fragment found = top(a);
        tapRow(found, R.id.recycler_view, 0, R.id.checkbox);
        tapIn(found, R.id.tv_add_send);
        Fragment send = top(a);
        // Counted before the tap, since chooseVisit is skipped and the send must leave the
        // collection unchanged.
        int before = backend.all("patient_library").size();
        tapIn(send, R.id.tv_send);
        assertEquals("Please select patient", toast());
        assertEquals(before, backend.all("patient_library").size());
    }
}
