package com.app.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.R;
import com.app.liaison.LiaisonTest;
import com.app.ui.MyApplication;
import com.app.ui.login.LoginActivity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the settings and referral tests: the liaison test helpers (with spinners that report a
 * selection as on a phone) and a few of their own.
 */
public abstract class StaffTest extends LiaisonTest {

    /** Logs in and opens the dashboard's settings tab. */
    protected static Activity settingsOf(String email) {
        Activity a = logIn(email);
        tap(a, R.id.tv_tab_settings);
        settle();
        return a;
    }

    /**
     * Logs out from the settings tab of dashboard a and logs in as another user (password
     * secret1); returns the dashboard that opens.
     */
    protected static Activity switchUser(Activity a, String email) {
        tap(a, R.id.tv_tab_settings);
        settle();
        tapIn(top(a), R.id.ll_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.tv_login);
        waitUntil(() -> MyApplication.getInstance().getUserModel() != null);
        return followAny();
    }

    /**
     * The screen a comes back to the front after another one covered it (the host drives
     * separately built activities, so it is paused and resumed here as the phone would).
     */
    protected static void backTo(Activity a) {
        ReflectionHelpers.callInstanceMethod(a, "performPause");
        ReflectionHelpers.callInstanceMethod(a, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "back"));
        settle();
    }

    /** Waits until the app starts an activity (after a reply, say), then starts it as the system would. */
    protected static <T extends Activity> T followWhenStarted(Class<T> expected) {
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow(expected);
    }

    /** Taps a view of the screen and lets what it opens show. */
    protected static void press(Activity a, int id) {
        tap(a, id);
        settle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
