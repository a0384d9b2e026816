package com.app.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.R;
import com.app.AppTest;
import com.app.appbase.AppBaseActivity;

import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the dashboard tests share: the screen on top of a dashboard, and menu taps. */
abstract class DashboardTestBase extends AppTest {

    /** The screen in the dashboard's main container. */
    static Fragment top(Activity dashboard) {
        return ((AppBaseActivity) dashboard).getLatestFragment(R.id.main_container);
    }

    /** The fragment the dashboard's layout holds at id (its toolbar or side menu). */
    static Fragment part(Activity dashboard, int id) {
        return ((FragmentActivity) dashboard).getSupportFragmentManager().findFragmentById(id);
    }

    static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** Forgets the activities started so far. */
    static void clearStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
    }

    /**
     * Taps a menu row (or tab) and checks that it reached the expected screen: a fragment now on
     * top of the dashboard, or an activity it started.
     */
    static void reaches(Activity dashboard, View row, Class<?> expected) {
        clearStarted();
        row.performClick();
        settle();
        if (Activity.class.isAssignableFrom(expected)) {
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertEquals(expected.getName(), started == null ? null : started.getComponent().getClassName());
        } else {
            assertTrue("on top: " + top(dashboard), expected.isInstance(top(dashboard)));
        }
    }

    /** Taps the row of a menu fragment; see reaches(Activity, View, Class). */
    static void reaches(Activity dashboard, Fragment menu, int rowId, Class<?> expected) {
        reaches(dashboard, view(menu, rowId), expected);
    }

    /** Presses Back as a user does and lets the screen change. */
    static void back(Activity dashboard) {
        dashboard.onBackPressed();
        settle();
    }

    /** Presses a button of the alert showing last (the logout question). */
    static void answer(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        settle();
    }

    static void confirm() {
        answer(AlertDialog.BUTTON_POSITIVE);
    }
}
