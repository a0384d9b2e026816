package com.app.survey;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppTest;
import com.app.appbase.AppBaseActivity;
import com.app.ui.dialogs.Sf12AnswerSelectionDialog;
import com.app.ui.survey.IntakeQuestionSubmitActivity;
import com.app.ui.survey.IntakeViewProgressActivity;
import com.app.ui.survey.SurveyAssginListActvity;
import com.app.ui.survey.SurveyStartActivity;
import com.app.ui.survey.patientsurvery.PatientStartFragment;
import com.app.ui.survey.patientsurvery.PatientSurveryActivity;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the survey tests share: the ways in (the liaison's patient profile, the patient's drawer), the
 * switch between the two users, and taps on rows of the survey lists.
 */
abstract class SurveyScreens extends AppTest {

    /** The dashboard of the user logged in last. */
    static AppBaseActivity dashboard;

    @Before
    public void noSurveyAssignedYet() {
        backend.all("patient_surveys").clear();
    }

    static Fragment top(Activity a) {
        return ((AppBaseActivity) a).getLatestFragment(R.id.main_container);
    }

    /** The liaison logs in, opens the seeded patient's profile from the Patients tab and taps Surveys. */
    static SurveyAssginListActvity staffSurveys() {
        dashboard = (AppBaseActivity) logIn("liaison@example.com");
        tap(dashboard, R.id.tv_tab_patients);
        settle();
        ((EditText) top(dashboard).getView().findViewById(R.id.edt_search)).setText("Paula");
        settle();
        ((RecyclerView) top(dashboard).getView().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        settle();
        top(dashboard).getView().findViewById(R.id.ll_survery).performClick();
        return follow(SurveyAssginListActvity.class);
    }

    /** The patient logs in and opens My Surveys from the drawer. */
    static PatientSurveryActivity patientSurveys() {
        dashboard = (AppBaseActivity) logIn("patient@example.com");
        return mySurveys();
    }

    /** The logged-in patient opens My Surveys from the drawer of the dashboard. */
    static PatientSurveryActivity mySurveys() {
        part(dashboard, R.id.fragment_side_menu).getView().findViewById(R.id.ll_survey).performClick();
        return follow(PatientSurveryActivity.class);
    }

    /** The page of My Surveys titled so (each page is one survey). */
    static View page(PatientSurveryActivity surveys, String title) {
        ViewPager pager = surveys.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            idleFor(100);
            for (Fragment f : surveys.getSupportFragmentManager().getFragments())
                if (f instanceof PatientStartFragment && f.getView() != null && textView(f.getView(), title) != null)
                    return f.getView();
        }
        throw new AssertionError("no page titled " + title);
    }

    /** The logged-in patient starts the survey from My Surveys and its introduction; returns the screen it opens. */
    static Activity start(String title) {
        page(mySurveys(), title).findViewById(R.id.tv_start).performClick();
        SurveyStartActivity intro = follow(SurveyStartActivity.class);
        tap(intro, R.id.tv_start);
        settle();
        return followAny();
    }

    /** On the intake's first screen, taps each named activity. */
    static void pick(Activity select, String... activities) {
        for (String activity : activities) textView(rowWith(select, R.id.recycler_view, activity), activity).performClick();
    }

    static final String[] FIVE = {"Dressing", "Walking outdoors", "Climbing stairs", "Cooking", "Driving"};

    /**
     * The logged-in patient takes the intake: picks FIVE, rates them in order (a rating of 5 leaves the
     * slider untouched) and submits; returns the progress screen that opens.
     */
    static IntakeViewProgressActivity takeIntake(int... ratings) {
        Activity select = start("Intake Survey");
        pick(select, FIVE);
        tap(select, R.id.tv_next);
        settle();
        return rate(follow(IntakeQuestionSubmitActivity.class), ratings);
    }

    /** Rates the listed activities in order (5 leaves a slider untouched) and submits. */
    static IntakeViewProgressActivity rate(IntakeQuestionSubmitActivity screen, int... ratings) {
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        for (int i = 0; i < ratings.length; i++)
            if (ratings[i] != 5) slide(rowAt(rows, i).findViewById(R.id.rangeSeekbar1), ratings[i]);
        tap(screen, R.id.tv_next);
        settle();
        return follow(IntakeViewProgressActivity.class);
    }

    /** Answers every question of the SF-12 or WOMAC screen with the same choice (0 = the first). */
    static void answerAll(Activity questions, int choice) {
        RecyclerView sections = questions.findViewById(R.id.recycler_view);
        for (int i = 0; i < sections.getAdapter().getItemCount(); i++)
            for (int j = 0; j < ((RecyclerView) rowAt(sections, i).findViewById(R.id.recycler_view)).getAdapter().getItemCount(); j++)
                answer(questions, i, j, choice);
    }

    /** Taps the answer of question j in section i and picks the choice from the picker that opens. */
    static void answer(Activity questions, int section, int question, int choice) {
        RecyclerView sections = questions.findViewById(R.id.recycler_view);
        rowAt(rowAt(sections, section).findViewById(R.id.recycler_view), question).findViewById(R.id.tv_answer).performClick();
        idleFor(100);
        rowAt(picker(questions).getView().findViewById(R.id.recycler_view), choice).performClick();
        idleFor(100);
    }

    static Sf12AnswerSelectionDialog picker(Activity questions) {
        return (Sf12AnswerSelectionDialog) ((FragmentActivity) questions).getSupportFragmentManager()
                .findFragmentByTag(Sf12AnswerSelectionDialog.class.getSimpleName());
    }

    /** The patient's progress screen's Back to Home: the dashboard opens again. */
    static void backHome(Activity progress, Class<? extends Activity> home) {
        tap(progress, R.id.tv_back);
        dashboard = (AppBaseActivity) follow(home);
    }

    /** The liaison assigns the named surveys to the seeded patient's episode, then logs out. */
    static void assign(String... names) {
        SurveyAssginListActvity list = staffSurveys();
        for (String name : names) rowWith(list, R.id.recycler_view, name).findViewById(R.id.checkbox).performClick();
        tap(list, R.id.ll_assgin_btn);
        settle();
        logOut();
    }

    /** Logs the user of the last dashboard out, as from the liaison's Settings tab or the patient's drawer. */
    static void logOut() {
        if (dashboard.findViewById(R.id.tv_tab_settings) != null) {
            tap(dashboard, R.id.tv_tab_settings);
            settle();
            top(dashboard).getView().findViewById(R.id.ll_logout).performClick();
        } else {
            part(dashboard, R.id.fragment_side_menu).getView().findViewById(R.id.ll_logout).performClick();
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        while (shadowOf(app()).getNextStartedActivity() != null) ;
    }

    static Fragment part(Activity a, int id) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(id);
    }

    /** The row of the list (found by id in the screen) that shows the text, scrolled into view. */
    static View rowWith(Activity a, int listId, String text) {
        return rowWith((RecyclerView) a.findViewById(listId), text);
    }

    /** Row i of the list, scrolled into view. */
    static View rowAt(RecyclerView list, int i) {
        list.scrollToPosition(i);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idleFor(100);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && textView(row.itemView, text) != null) return row.itemView;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The visible text view inside the view that shows exactly the text, or null. */
    static TextView textView(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Drags the slider to the value (0 to 10) as a finger does: down and up at its place on the track. */
    static void slide(CrystalSeekbar bar, int value) {
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        float start = bar.getPaddingLeft() + radius, width = bar.getWidth() - bar.getPaddingRight() - radius - start;
        float x = start + width * value / 10f, y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
