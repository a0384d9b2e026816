package com.app.patientexercise;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.patient.PatientTest;
import com.app.ui.dashboard.liaison.visit.VisitListActivity;
import com.app.ui.dashboard.patient.exerciesnewthera.ExerciseFeedBackFragment;
import com.app.ui.dashboard.patient.exerciesnewthera.ExerciseFragmentList;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** The patient's exercise programs, library and reviews as the patient uses them, from the drawer. */
public abstract class PatientExerciseTest extends PatientTest {

    /** The host's part: the phone's media player plays the app's sounds (a minute long each) and the videos it is given. */
    @Before
    public void mediaPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The seeded liaison's screen of the seeded patient's visits (Patients, Paula, Visit details), where staff see her exercises and library. */
    static VisitListActivity staffVisits() {
        AppBaseActivity a = liaison();
        tap(a, R.id.tv_tab_patients);
        settle();
        typeIn(top(a), R.id.edt_search, "Paula");
        settle();
        row(top(a), R.id.recycler_view, 0).performClick();
        settle();
        tapIn(top(a), R.id.ll_visit_details);
        return follow(VisitListActivity.class);
    }

    /** Opens Exercises from the drawer; returns the page of the first set shown, once its exercises are listed. */
    static ExerciseFragmentList program(Activity a) {
        Fragment pager = openFromDrawer(a, R.id.ll_exercise);
        waitUntil(() -> page(pager) != null && rows(page(pager), R.id.list).getChildCount() > 0);
        return page(pager);
    }

    static ExerciseFragmentList page(Fragment pager) {
        for (Fragment f : pager.getChildFragmentManager().getFragments())
            if (f instanceof ExerciseFragmentList && f.getView() != null) return (ExerciseFragmentList) f;
        return null;
    }

    static RecyclerView rows(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** Row i of a list, laid out. */
    static View row(Fragment f, int list, int i) {
        waitUntil(() -> rows(f, list).getChildCount() > i);
        return rows(f, list).getChildAt(i);
    }

    /** Starts the set's session in the chosen mode (tv_voice or tv_self_packed); returns the session screen. */
    static Fragment start(Activity a, int mode) {
        tapIn(program(a), R.id.ll_start);
        tapIn(top(a), mode);
        waitUntil(() -> latestSession().get("exesetid").getAsInt() > 2);
        settle();
        return top(a);
    }

    /** Runs a self-paced session: Mark completed on each of the set's two exercises; returns the feedback screen. */
    static ExerciseFeedBackFragment selfPacedSession(Activity a) {
        Fragment session = start(a, R.id.tv_self_packed);
        tapIn(session, R.id.ll_mark_completed);
        idleFor(2000);
        tapIn(session, R.id.ll_mark_completed);
        idleFor(2000);
        settle();
        return (ExerciseFeedBackFragment) top(a);
    }

    /** Lets time pass on the screen (quarter seconds at a time, so replies arrive between them) until the feedback shows. */
    static ExerciseFeedBackFragment playUntilFeedback(Activity a) {
        for (int i = 0; i < 4 * 300 && !(top(a) instanceof ExerciseFeedBackFragment); i++) {
            idleFor(250);
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
        return (ExerciseFeedBackFragment) top(a);
    }

    /** Answers the feedback as the patient does: a feeling, a word on the workout and the pain (0-10) on the slider. */
    static void answer(Fragment feedback, int feeling, int workout, int pain) {
        if (feeling != 0) tapIn(feedback, feeling);
        if (workout != 0) tapIn(feedback, workout);
        View slider = feedback.getView().findViewById(R.id.rangeSeekbar1);
        float thumb = 10 * slider.getResources().getDisplayMetrics().density;  // the bar runs between the thumb's centres
        float x = thumb + (slider.getWidth() - 2 * thumb) * pain / 10f;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** The session the patient started last (exesetid 1 and 2 are the seeded ones). */
    static JsonObject latestSession() {
        java.util.List<JsonObject> all = backend.all("patient-exercise-executions");
        return all.get(all.size() - 1);
    }

    /** Posts a form to the backend stand-in as the app does (path after the host, fields as name=value&...); returns the reply. */
    static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/www.backend.example/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
