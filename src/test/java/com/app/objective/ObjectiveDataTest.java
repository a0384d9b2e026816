/*
 * Drives the liaison's objective-data flow for the seeded patient with Robolectric. The path runs
 * from the Patients tab to the profile's objective-data list, then to step 1, where questions are
 * chosen under headers, and step 2, where they are answered. A save confirmation follows, then the
 * CPT charge sheet. The helpers build on each other: objectiveData reaches the list, openNote
 * opens its one note, chooseHeartRateAndPain fills step 1, and completedNote answers step 2 and
 * completes it, landing on the charge sheet. pickCodes and fillRows then work that sheet.
 * Assertions read the top fragment, the latest toast and the stored note found by booking_id "1".
 */
package com.app.objective;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppTest;
import com.app.appbase.AppBaseActivity;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.liaison.episcode.WebViewProgessDataActivity;
import com.app.ui.dashboard.liaison.objectivedata.ChargeSheetFragment;
import com.app.ui.dashboard.liaison.objectivedata.ObjectiveDataFragment;
import com.app.ui.dashboard.liaison.objectivedata.ObjectiveQuestion2Fragment;
import com.app.ui.dashboard.liaison.objectivedata.ObjectiveQuestionFragment;
import com.app.ui.dashboard.liaison.objectivedata.ViewChargeSheetFragment;
import com.app.ui.dialogs.ConfirmationDialogWithTextButton;
import com.app.ui.dialogs.ObjectiveData.ChargeSheetCodeDialog;
import com.app.ui.dialogs.ObjectiveData.ObjectiveAnswerSelectionDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The objective data notes of the seeded patient's episode (one visit, so one note), their
 * questions and answers, and the note's CPT charge sheet, from the liaison's patient profile.
 */
public class ObjectiveDataTest extends AppTest {

    @Before
    public void freshNotes() {
        // With no stored notes at the start, any status, answers and codes read back through
        // note() come from the test's own steps.
        backend.all("objective-notes").clear();
    }

    // ---- the ways through the screens ----

    static Fragment top(FragmentActivity a) {
        // The cast requires an AppBaseActivity; the result is whatever fragment was last put in
        // main_container, so callers settle first.
        return ((AppBaseActivity) a).getLatestFragment(R.id.main_container);
    }

    static void tapIn(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        settle();
    }

    /** The row at the position, scrolled to as a finger does. */
    static View row(RecyclerView list, int position) {
        // Scrolls only when the row has no view holder yet, i.e. it is off screen; after settling,
        // the second lookup must find it or itemView throws.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            settle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Hidden views skip their whole subtree and empty texts add nothing, so the result is one
        // line per visible non-empty text, as in the exact string checked for the third charge
        // row.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** The shown dialog of that type. */
    static <T extends Fragment> T dialog(FragmentActivity a, Class<T> type) {
        // Requiring isAdded skips a dialog that has been dismissed but is still listed; answer
        // relies on this to tell whether a dialog has closed itself.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static JsonObject note() {
        // Read again on each call, so it reflects the latest save.
        return backend.find("objective-notes", "booking_id", "1");
    }

    /** The liaison's Patients tab, the seeded patient's profile, and its objective data tile. */
    static ObjectiveDataFragment objectiveData(AppBaseActivity a) {
        tap(a, R.id.tv_tab_patients);
        settle();
        ((EditText) top(a).getView().findViewById(R.id.edt_search)).setText("Paula");
        settle();
        list(top(a)).getChildAt(0).performClick();
        settle();
        tapIn(top(a), R.id.ll_objective_data);
        return (ObjectiveDataFragment) top(a);
    }

    /** Taps the (only) note of the list. */
    static Fragment openNote(AppBaseActivity a) {
        // The episode has one visit, so row 0 is the only note.
        row(list(objectiveData(a)), 0).performClick();
        settle();
        return top(a);
    }

    /** Taps a question of step 1: the position-th of the header-th header. */
    static void tapQuestion(Fragment step1, int header, int position) {
        // Step 1 nests lists: each header row holds its own recycler_view of questions, so header
        // indexes the outer list and position the inner one.
        RecyclerView questions = row(list(step1), header).findViewById(R.id.recycler_view);
        row(questions, position).findViewById(R.id.tv_question).performClick();
        settle();
    }

    /** Ticks the options of the open answer dialog (by their text) and presses OK. */
    static void answer(FragmentActivity a, String... options) {
        ObjectiveAnswerSelectionDialog d = dialog(a, ObjectiveAnswerSelectionDialog.class);
        RecyclerView rows = d.getView().findViewById(R.id.recycler_view);
        // Matching is by substring of a row's texts; the isAdded check stops the scan once a click
        // has closed the dialog, and OK is pressed only if it is still open. Passing no options
        // presses OK with nothing ticked.
        for (String o : options)
            for (int i = 0; i < rows.getAdapter().getItemCount() && d.isAdded(); i++)
                if (texts(row(rows, i)).contains(o)) {
                    row(rows, i).performClick();
                    settle();
                }
        if (d.isAdded()) d.getView().findViewById(R.id.tv_ok).performClick();
        settle();
    }

    /** Step 1 of a new note: heart rate and pain level chosen, then Next; step 2 opens. */
    static ObjectiveQuestion2Fragment chooseHeartRateAndPain(AppBaseActivity a) {
        Fragment step1 = openNote(a);
        // Question 0 of header 0 and question 1 of header 1 are the ones stored under ids 11 and
        // 22 in the answers checked later.
        tapQuestion(step1, 0, 0);
        tapQuestion(step1, 1, 1);
        tapIn(step1, R.id.tv_next);
        return (ObjectiveQuestion2Fragment) top(a);
    }

    /** Save on step 2, and the confirmation's button (tv_cancel: Save As Draft, tv_ok: Complete). */
    static void save(AppBaseActivity a, Fragment step2, int button) {
        // On step 2, tv_next is Save; it opens the confirmation, whose button decides between
        // draft and complete.
        tapIn(step2, R.id.tv_next);
        dialog(a, ConfirmationDialogWithTextButton.class).getView().findViewById(button).performClick();
        settle();
    }

    /** A note with both answers complete; the charge sheet opens. */
    static ChargeSheetFragment completedNote(AppBaseActivity a) {
        ObjectiveQuestion2Fragment step2 = chooseHeartRateAndPain(a);
        ((EditText) row(list(step2), 0).findViewById(R.id.et_answer)).setText("72");
        row(list(step2), 1).findViewById(R.id.tv_select).performClick();
        settle();
        answer(a, "4-6 Moderate");
        save(a, step2, R.id.tv_ok);
        // The cast fails if validation kept step 2 on top instead of opening the charge sheet.
        return (ChargeSheetFragment) top(a);
    }

    /** Add codes on the charge sheet: ticks the listed codes (by their number) and presses OK. */
    static ChargeSheetCodeDialog pickCodes(AppBaseActivity a, ChargeSheetFragment sheet, String... codes) {
        tapIn(sheet, R.id.tv_add);
        ChargeSheetCodeDialog d = dialog(a, ChargeSheetCodeDialog.class);
        RecyclerView rows = d.getView().findViewById(R.id.recycler_view);
        for (String c : codes)
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
                if (texts(row(rows, i)).startsWith(c)) row(rows, i).performClick();
        settle();
        d.getView().findViewById(R.id.tv_ok).performClick();
        settle();
        // The dialog is returned so a caller can close it when OK is refused and the dialog stays
        // open.
        return d;
    }

    /** Units (the one choice, 15 minutes) and a description on each row of the sheet. */
    static void fillRows(AppBaseActivity a, ChargeSheetFragment sheet) {
        // The bound is re-read each pass. Each row gets "15 minutes" through the answer dialog and
        // a description numbered from 1, so the third row says "row 3".
        for (int i = 0; i < list(sheet).getAdapter().getItemCount(); i++) {
            row(list(sheet), i).findViewById(R.id.tv_values).performClick();
            settle();
            answer(a, "15 minutes");
            ((EditText) row(list(sheet), i).findViewById(R.id.et_description)).setText("Done with the patient, row " + (i + 1));
        }
    }

    // ---- one test a job ----

    @Test
    public void notesOfTheEpisodeAndStartOne() {
        AppBaseActivity a = (AppBaseActivity) logIn("liaison@example.com");
        ObjectiveDataFragment notes = objectiveData(a);
        String shown = texts(row(list(notes), 0));
        // A fresh note shows its title, assistant and role with only the Start action.
        assertTrue(shown, shown.contains("Post-Op Rehab") && shown.contains("Pat Assistant") && shown.contains("PTA")
                && shown.contains("Start") && !shown.contains("Resume") && !shown.contains("View"));
        row(list(notes), 0).performClick();
        settle();
        Fragment step1 = top(a);
        assertTrue(step1 instanceof ObjectiveQuestionFragment);
        String headers = texts(list(step1));
        assertTrue(headers, headers.contains("Vital signs") && headers.contains("Heart rate (beats per minute)"));
    }

    @Test
    public void chooseQuestionsWithAFollowUp() {
        AppBaseActivity a = (AppBaseActivity) logIn("liaison@example.com");
        Fragment step1 = openNote(a);
        tapQuestion(step1, 0, 0);                   // Heart rate
        tapQuestion(step1, 2, 1);                   // Assistive device: its answers bring follow-ups
        answer(a, "Cane");
        String mobility = texts(row(list(step1), 2));
        assertTrue(mobility, mobility.contains("Distance walked with the cane (feet)") && mobility.contains("Stairs climbed with the cane"));
        tapQuestion(step1, 2, 2);                   // Distance walked with the cane
        tapIn(step1, R.id.tv_next);

        ObjectiveQuestion2Fragment step2 = (ObjectiveQuestion2Fragment) top(a);
        assertEquals(2, list(step2).getAdapter().getItemCount());
        String second = texts(row(list(step2), 1));
        assertTrue(second, second.contains("Distance walked with the cane (feet)") && second.contains("Assistive device") && second.contains("Cane"));
        // The stored questions are the chosen question ids in order: heart rate 11, then the
        // follow-up 34.
        assertEquals("[\"11\",\"34\"]", note().get("questions").toString());
    }

    @Test
    public void answerSaveAsDraftResumeAndComplete() {
        AppBaseActivity a = (AppBaseActivity) logIn("liaison@example.com");
        ObjectiveQuestion2Fragment step2 = chooseHeartRateAndPain(a);
        ((EditText) row(list(step2), 0).findViewById(R.id.et_answer)).setText("72");
        // tv_cancel is Save As Draft, which stores note_status "1"; Complete stores "2".
        save(a, step2, R.id.tv_cancel);
        assertEquals("Objective data saved as draft", toast());
        assertTrue(top(a) instanceof ChargeSheetFragment);
        assertEquals("1", note().get("note_status").getAsString());

        // resume: the draft's answer is back; pick the pain level and complete
        ObjectiveDataFragment notes = objectiveData(a);
        assertTrue(texts(row(list(notes), 0)).contains("Resume"));
        row(list(notes), 0).performClick();
        settle();
        step2 = (ObjectiveQuestion2Fragment) top(a);
        assertEquals("72", ((EditText) row(list(step2), 0).findViewById(R.id.et_answer)).getText().toString());
        row(list(step2), 1).findViewById(R.id.tv_select).performClick();
        settle();
        answer(a, "4-6 Moderate");
        assertEquals("4-6 Moderate", ((TextView) row(list(step2), 1).findViewById(R.id.tv_select)).getText().toString());
        save(a, step2, R.id.tv_ok);
        assertEquals("Objective data completed", toast());
        assertEquals("2", note().get("note_status").getAsString());
        // Answers are keyed by question id, and each holds both an input and a select value, the
        // unused one left empty.
        assertEquals("{\"11\":{\"input\":\"72\",\"select\":\"\"},\"22\":{\"select\":\"4-6 Moderate\",\"input\":\"\"}}",
                note().get("answers").toString());
    }

    @Test
    public void fillTheChargeSheetThenViewIt() {
        AppBaseActivity a = (AppBaseActivity) logIn("liaison@example.com");
        ChargeSheetFragment sheet = completedNote(a);
        pickCodes(a, sheet, "97110", "97116", "97530");
        assertEquals(3, list(sheet).getAdapter().getItemCount());
        fillRows(a, sheet);
        // ll_bottom submits the sheet; on success the app returns to the liaison dashboard.
        tapIn(sheet, R.id.ll_bottom);
        assertEquals("Charge sheet saved successfully", toast());
        AppBaseActivity dashboard = follow(LiasonDashboardActivity.class);

        // the completed note: View opens the progress report, View code the sheet
        ObjectiveDataFragment notes = objectiveData(dashboard);
        assertTrue(texts(row(list(notes), 0)).contains("View code"));
        row(list(notes), 0).performClick();
        settle();
        // Tapping the note row opens the progress report; ll_view_code inside the same row opens
        // the saved sheet in the dashboard.
        follow(WebViewProgessDataActivity.class);
        row(list(notes), 0).findViewById(R.id.ll_view_code).performClick();
        settle();
        ViewChargeSheetFragment view = (ViewChargeSheetFragment) top(dashboard);
        assertEquals(3, list(view).getAdapter().getItemCount());
        String last = texts(row(list(view), 2));
        assertEquals("97530-Therapeutic activities\nTime :15 minutes\nComment :Done with the patient, row 3\n", last);
        assertEquals("97110", note().getAsJsonArray("codes").get(0).getAsJsonObject().get("code").getAsString());
    }

    // ---- rules ----

    @Test
    public void aChargeSheetWithTwoCodesIsRefused() {
        AppBaseActivity a = (AppBaseActivity) logIn("liaison@example.com");
        ChargeSheetFragment sheet = completedNote(a);
        // With two codes, OK in the dialog is refused and no rows reach the sheet.
        ChargeSheetCodeDialog codes = pickCodes(a, sheet, "97110", "97112");
        assertEquals("Please select at least 3 CPT codes to proceed.", toast());
        assertEquals(0, list(sheet).getAdapter().getItemCount());
        codes.getView().findViewById(R.id.img_close).performClick();
        settle();

        // three picked, one deleted: the sheet is refused as well
        pickCodes(a, sheet, "97140");
        // The earlier two stay ticked, so adding 97140 gives three rows; deleting one leaves two,
        // which the submit refuses without storing codes or leaving the screen.
        assertEquals(3, list(sheet).getAdapter().getItemCount());
        row(list(sheet), 2).findViewById(R.id.iv_delete).performClick();
        settle();
        fillRows(a, sheet);
        tapIn(sheet, R.id.ll_bottom);
        assertEquals("Please select at least 3 CPT codes to proceed.", toast());
        assertEquals(0, note().getAsJsonArray("codes").size());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void eachCodeNeedsUnitsAndPicksAreNotRepeated() {
        AppBaseActivity a = (AppBaseActivity) logIn("liaison@example.com");
        ChargeSheetFragment sheet = completedNote(a);
        pickCodes(a, sheet, "97110", "97112", "97116");
        // Codes ticked before are not added twice: 3 plus 1 gives 4 rows.
        pickCodes(a, sheet, "97140");              // the first three stay ticked: only the new one is added
        assertEquals(4, list(sheet).getAdapter().getItemCount());
        tapIn(sheet, R.id.ll_bottom);
        // With no units filled, the refusal names the first row's code.
        assertEquals("Please provide the number of units charged for  97110", toast());
        assertEquals(0, note().getAsJsonArray("codes").size());
    }

    @Test
    public void noAnswerChosenIsRefused() {
        AppBaseActivity a = (AppBaseActivity) logIn("liaison@example.com");
        Fragment step1 = openNote(a);
        // Next with no question chosen keeps step 1 on top.
        tapIn(step1, R.id.tv_next);
        assertEquals("Please select atleast 1 question", toast());
        assertTrue(top(a) instanceof ObjectiveQuestionFragment);

        // the follow-up dialog with nothing ticked stays open
        tapQuestion(step1, 2, 1);
        answer(a);
        assertEquals("Please select options", toast());
        assertTrue(dialog(a, ObjectiveAnswerSelectionDialog.class).isAdded());
        dialog(a, ObjectiveAnswerSelectionDialog.class).getView().findViewById(R.id.tv_cancel).performClick();
        settle();

        // questions chosen but none answered: neither a draft nor a complete note is saved
        tapQuestion(step1, 0, 0);
        tapIn(step1, R.id.tv_next);
        ObjectiveQuestion2Fragment step2 = (ObjectiveQuestion2Fragment) top(a);
        // One question chosen but left unanswered: Complete is refused, no answers are stored, and
        // the charge sheet never opens.
        save(a, step2, R.id.tv_ok);
        assertEquals("Please select answer ", toast());
        assertEquals(0, note().getAsJsonObject("answers").size());
        assertFalse(top(a) instanceof ChargeSheetFragment);
    }
}
