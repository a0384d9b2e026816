package com.app.survey;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.survey.IntakeQuestionSelectActivity;
import com.app.ui.survey.IntakeQuestionSubmitActivity;
import com.app.ui.survey.IntakeViewProgressActivity;
import com.app.ui.survey.Sf12QuestionSubmitActivity;
import com.app.ui.survey.Sf12ViewProgressActivity;
import com.app.ui.survey.SurveyAssginListActvity;
import com.app.ui.survey.SurveyStartActivity;
import com.app.ui.survey.WomacViewProgressActivity;
import com.app.ui.survey.patientsurvery.PatientSurveryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The survey jobs: staff assign and remind; the patient takes the intake, SF-12 and WOMAC; both see the progress. */
public class SurveyTest extends SurveyScreens {

    /**
     * Reads the text of the view with this id inside a list row or page; the cast fails if that
     * view is not a TextView.
     */
    static String textIn(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void staffAssignsSurveysRemindsAndStartsOneForThePatient() {
        SurveyAssginListActvity list = staffSurveys();
        rowWith(list, R.id.recycler_view, "Intake Survey").findViewById(R.id.checkbox).performClick();
        rowWith(list, R.id.recycler_view, "SF-12").findViewById(R.id.checkbox).performClick();
        // The assign button acts on every ticked row, here the two ticked above.
        tap(list, R.id.ll_assgin_btn);
        // The assignment request must finish before the toast and the row statuses can be checked.
        settle();
        assertTrue(ShadowToast.showedToast("2 surveys assigned"));
        assertEquals("Pending", textIn(rowWith(list, R.id.recycler_view, "SF-12"), R.id.tv_status));
        // Womac was left unticked, so its row still offers a checkbox.
        assertEquals(View.VISIBLE, rowWith(list, R.id.recycler_view, "Womac").findViewById(R.id.checkbox).getVisibility());

        rowWith(list, R.id.recycler_view, "Intake Survey").findViewById(R.id.tv_reminder).performClick();
        settle();
        // The reminder is stored as a notification for user "1", and its text counts the two
        // surveys assigned above.
        assertTrue(backend.where("notifications", "userid", "1").stream()
                .anyMatch(n -> str(n, "message").equals("Reminder: you have 2 surveys to take.")));

        // Start on a staff row opens that survey's intro screen, titled with the survey's name.
        rowWith(list, R.id.recycler_view, "SF-12").findViewById(R.id.tv_start).performClick();
        assertEquals("SF-12", text(follow(SurveyStartActivity.class), R.id.tv_title));
    }

    @Test
    public void patientSeesEachSurveyOnAPageAndStartsOne() {
        assign("Intake Survey", "SF-12");
        PatientSurveryActivity mine = patientSurveys();
        // The patient's list shows one page per assigned survey, each with its own start label.
        assertEquals("START", textIn(page(mine, "Intake Survey"), R.id.tv_start));
        page(mine, "SF-12").findViewById(R.id.tv_start).performClick();
        SurveyStartActivity intro = follow(SurveyStartActivity.class);
        assertTrue(screen(intro).contains("Twelve questions about your physical and mental health"));
    }

    @Test
    public void startingTheSf12OpensItsQuestionsOnly() {
        assign("SF-12");
        patientSurveys();
        // start() returns the screen that opened, and the next assertion shows that no further
        // activity was queued behind it.
        Activity next = start("SF-12");
        assertTrue(next instanceof Sf12QuestionSubmitActivity);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(screen(next).contains("Your health in general"));
    }

    @Test
    public void patientPicksFiveActivitiesAndRatesThemOutOf50() {
        assign("Intake Survey");
        patientSurveys();
        Activity select = start("Intake Survey");
        // FIVE comes from SurveyScreens and names five activities, which is what the next screen
        // needs.
        pick(select, FIVE);
        tap(select, R.id.tv_next);
        settle();
        IntakeQuestionSubmitActivity rating = follow(IntakeQuestionSubmitActivity.class);
        // Five activities at 10 each make the 50; 25 is shown before any rating is entered.
        assertEquals("TOTAL SCORE : 25/50", text(rating, R.id.tv_total_score));
        // Ratings 5 + 5 + 2 + 5 + 9 = 26, which gives the "26/50" below; the 2 is the one that
        // lands on Climbing stairs.
        IntakeViewProgressActivity progress = rate(rating, 5, 5, 2, 5, 9);
        assertEquals("Current Score : 26/50", text(progress, R.id.tv_current_score));
        String shown = screen(progress);
        assertTrue(shown, shown.contains("Climbing stairs\n  2/10\n"));
    }

    @Test
    public void patientAnswersTheSf12AndSeesItsScores() {
        assign("SF-12");
        patientSurveys();
        Activity questions = start("SF-12");
        // Choice 1 on every SF-12 question yields a physical score of 75.0 and a mental score of
        // 67.5.
        answerAll(questions, 1);
        tap(questions, R.id.tv_next);
        settle();
        Sf12ViewProgressActivity progress = follow(Sf12ViewProgressActivity.class);
        assertEquals("75.0", text(progress, R.id.tv_physical_c_score));
        assertEquals("67.5", text(progress, R.id.tv_mc_c_score));
    }

    @Test
    public void patientAnswersTheWomacAndSeesItsTotalOutOf96() {
        assign("Womac");
        patientSurveys();
        Activity questions = start("Womac");
        // Section 0, question 0, choice 4 shows as "Extreme"; answerAll then overwrites every
        // answer with choice 2.
        answer(questions, 0, 0, 4);
        assertEquals("Extreme", textIn(rowAt(questions.findViewById(R.id.recycler_view), 0), R.id.tv_answer));
        answerAll(questions, 2);
        tap(questions, R.id.tv_next);
        settle();
        WomacViewProgressActivity progress = follow(WomacViewProgressActivity.class);
        // Choice 2 on every item gives 48 of 96, consistent with 24 items scored 0 to 4; Physical
        // Function's 34/68 is then 17 of them.
        assertEquals("Current Score : 48/96", text(progress, R.id.tv_current_score));
        String shown = screen(progress);
        assertTrue(shown, shown.contains("Physical Function\n  34/68\n"));
    }

    @Test
    public void theLiaisonSeesTheProgressThePatientMade() {
        assign("Intake Survey", "SF-12");
        patientSurveys();
        // Intake ratings 7 + 6 + 5 + 4 + 8 = 30, the "30/50" the liaison reads below.
        backHome(takeIntake(7, 6, 5, 4, 8), PatientDashboardActivity.class);
        Activity questions = start("SF-12");
        answerAll(questions, 1);
        tap(questions, R.id.tv_next);
        settle();
        backHome(follow(Sf12ViewProgressActivity.class), PatientDashboardActivity.class);
        // The staff list needs the staff account, so the patient logs out first.
        logOut();

        SurveyAssginListActvity list = staffSurveys();
        // A finished survey's status starts with "Completed on", followed by when it was
        // completed.
        assertTrue(textIn(rowWith(list, R.id.recycler_view, "SF-12"), R.id.tv_status).startsWith("Completed on"));
        rowWith(list, R.id.recycler_view, "Intake Survey").findViewById(R.id.ll_view).performClick();
        IntakeViewProgressActivity intake = follow(IntakeViewProgressActivity.class);
        assertEquals("Current Score : 30/50", text(intake, R.id.tv_current_score));
        rowWith(list, R.id.recycler_view, "SF-12").findViewById(R.id.ll_view).performClick();
        Sf12ViewProgressActivity sf12 = follow(Sf12ViewProgressActivity.class);
        assertEquals("75.0", text(sf12, R.id.tv_physical_c_score));
        backHome(sf12, LiasonDashboardActivity.class);
    }

    // ---- rules ----

    @Test
    public void theIntakeTakesExactlyFiveActivities() {
        assign("Intake Survey");
        patientSurveys();
        Activity select = start("Intake Survey");
        // With four activities picked, Next is refused with a toast and the screen stays.
        pick(select, "Dressing", "Cooking", "Driving", "Walking outdoors");
        tap(select, R.id.tv_next);
        assertEquals("Please select minimum 5 question for intake survey.", toast());
        // The fifth pick is taken; the sixth is refused with its own toast, so the count stays at
        // 5/5.
        pick(select, "Climbing stairs", "Gardening");
        assertEquals("You must select 5 most important activities . ", toast());
        assertEquals("Selected : 5/5", text(select, R.id.tv_selected_question));
        assertTrue(select instanceof IntakeQuestionSelectActivity);
    }

    @Test
    public void theSf12IsNotSentWithAQuestionUnanswered() {
        assign("SF-12");
        patientSurveys();
        Activity questions = start("SF-12");
        // Only question 0 of each of the six sections is answered, so Next must refuse.
        for (int section = 0; section < 6; section++) answer(questions, section, 0, 0);
        tap(questions, R.id.tv_next);
        settle();
        assertEquals("Please give answer all question ", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // The refused submit leaves the backend's survey record at status "0".
        assertEquals("0", str(backend.all("patient_surveys").get(0), "status"));
    }

    @Test
    public void aReassignedIntakeRatesTheSameActivitiesAgain() {
        assign("Intake Survey");
        patientSurveys();
        // Every activity at 5 makes an initial score of 25.
        takeIntake(5, 5, 5, 5, 5);
        logOut();
        SurveyAssginListActvity list = staffSurveys();
        // Reassigning is a staff action, so the patient logs out before and logs back in after it.
        rowWith(list, R.id.recycler_view, "Intake Survey").findViewById(R.id.tv_reassgin).performClick();
        settle();
        logOut();
        patientSurveys();
        // A reassigned intake opens straight on the rating screen with the earlier activities; 10
        // + 5 + 5 + 5 + 10 = 35, shown next to the first take's 25.
        IntakeViewProgressActivity progress = rate((IntakeQuestionSubmitActivity) start("Intake Survey"), 10, 5, 5, 5, 10);
        assertEquals("Initial Score : 25/50", text(progress, R.id.tv_initial_score));
        assertEquals("Current Score : 35/50", text(progress, R.id.tv_current_score));
    }
}
