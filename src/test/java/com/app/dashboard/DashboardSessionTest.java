/*
 * Covers leaving and resuming a session. logsOut taps a logout row, confirms the alert, and
 * requires the stored user to be cleared and LoginActivity started. The four logout tests reach
 * that row through the drawer (PTA, patient) or the settings tab (liaison, provider). A start
 * while a user is stored opens login unless a push is stored, in which case that user's dashboard
 * opens; storePush saves one as the messaging service does on arrival. Further tests cover the 401
 * reply, answering No, and where survey progress returns by user type.
 */
package com.app.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.R;
import com.app.fcm.AppNotificationModel;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.ProviderActivity;
import com.app.ui.dashboard.PtAssistantActivity;
import com.app.ui.login.LoginActivity;
import com.app.ui.survey.WomacViewProgressActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Logout, starting again while logged in, session expiry, and routing by user type. */
public class DashboardSessionTest extends DashboardTestBase {

    static UserPrefs prefs() {
        return MyApplication.getInstance().getUserPrefs();
    }

    /** Taps a logout row, confirms, and checks the user is gone and login opens. */
    static void logsOut(View logoutRow) {
        // Started activities are forgotten first, so follow matches the login screen this logout
        // starts rather than an earlier one.
        clearStarted();
        logoutRow.performClick();
        confirm();
        assertNull(prefs().getLoggedInUser());
        follow(LoginActivity.class);
    }

    @Test
    public void logoutFromThePtaDrawer() {
        Activity a = logIn("pta@example.com");
        view(part(a, R.id.fragment_toolbar), R.id.tv_menu).performClick();
        logsOut(view(part(a, R.id.fragment_side_menu), R.id.ll_logout));
    }

    @Test
    public void logoutFromThePatientDrawer() {
        Activity a = logIn("patient@example.com");
        view(part(a, R.id.fragment_toolbar), R.id.tv_menu).performClick();
        logsOut(view(part(a, R.id.fragment_side_menu), R.id.ll_logout));
    }

    @Test
    public void logoutFromTheLiaisonSettingsThenTheAppStartsAtLogin() {
        Activity a = logIn("liaison@example.com");
        tap(a, R.id.tv_tab_settings);
        settle();
        // Settings is opened through the tab and settled first; its logout row belongs to the
        // fragment then on top.
        logsOut(view(top(a), R.id.ll_logout));
        // A fresh start after logout must also land on login, because no user is stored any more.
        startApp();
        follow(LoginActivity.class);
    }

    @Test
    public void logoutFromTheProviderSettings() {
        Activity a = logIn("provider@example.com");
        tap(a, R.id.tv_tab_settings);
        settle();
        logsOut(view(top(a), R.id.ll_logout));
    }

    /** A push stored as the messaging service stores one on arrival. */
    static void storePush() {
        Map<String, String> payload = new HashMap<>();
        payload.put("title", "Visit booked");
        prefs().saveNotifictionData(new AppNotificationModel(new RemoteMessage(payload)));
    }

    @Test
    public void startingAgainWhileLoggedInOpensLoginOrWithAStoredPushTheUsersDashboard() {
        // The two arrays run in parallel: the account at an index must open the dashboard at the
        // same index.
        String[] emails = {"patient@example.com", "liaison@example.com", "pta@example.com", "provider@example.com"};
        Class<?>[] dashboards = {PatientDashboardActivity.class, LiasonDashboardActivity.class, PtAssistantActivity.class, ProviderActivity.class};
        for (int i = 0; i < emails.length; i++) {
            // Clearing the stored user first makes each logIn start from a logged-out state.
            prefs().clearLoggedInUser();
            logIn(emails[i]);
            // With a user stored but no push, starting again still opens login; the push stored
            // next switches the same start to the user's dashboard.
            startApp();
            follow(LoginActivity.class);
            storePush();
            startApp();
            // asSubclass narrows Class<?> to an Activity subclass for follow, and would throw
            // ClassCastException for a class that is not one.
            follow(dashboards[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void aReplyWith401LogsOutAndOpensLogin() {
        // a stored user the backend does not know (its account is gone), with a push waiting
        prefs().saveLoggedInUser(user("{userid: 99, type: '4', fullname: 'Former Provider'}"));
        // Type '4' with a stored push routes to ProviderActivity; the dashboard's request then
        // gets the 401 reply, which must clear the stored user before login opens.
        storePush();
        startApp();
        follow(ProviderActivity.class);
        waitUntil(() -> prefs().getLoggedInUser() == null);
        follow(LoginActivity.class);
    }

    @Test
    public void answeringNoKeepsTheUserLoggedIn() {
        Activity a = logIn("provider@example.com");
        tap(a, R.id.tv_tab_settings);
        settle();
        clearStarted();
        view(top(a), R.id.ll_logout).performClick();
        // BUTTON_NEGATIVE is No: the user stays stored and nothing starts, and the clearStarted
        // call before the tap makes that null check meaningful.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(prefs().getLoggedInUser());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void surveyProgressGoesBackToThePatientOrProviderDashboardByType() {
        // Type "" must return to the patient dashboard, while "5" and "6" both return to the
        // provider dashboard.
        String[] types = {"", "5", "6"};
        Class<?>[] dashboards = {PatientDashboardActivity.class, ProviderActivity.class, ProviderActivity.class};
        for (int i = 0; i < types.length; i++) {
            prefs().saveLoggedInUser(user("{userid: 1, type: '" + types[i] + "', fullname: 'Some One'}"));
            // The progress screen is built anew after each user is saved, so it reads that round's
            // type.
            WomacViewProgressActivity progress = Robolectric.buildActivity(WomacViewProgressActivity.class).setup().get();
            clearStarted();
            tap(progress, R.id.iv_back);
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertEquals(dashboards[i].getName(), started.getComponent().getClassName());
        }
    }

    static UserModel user(String json) {
        // Gson reads the JSON leniently, so single quotes and unquoted keys are accepted; only the
        // fields named in it are filled.
        return new Gson().fromJson(json, UserModel.class);
    }
}
