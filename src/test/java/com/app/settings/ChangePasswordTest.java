/*
 * Checks the password change form reached from the settings menu for three staff roles. A valid
 * change is stored by the fake backend and works at the next login, while the old password is
 * refused. Empty or mismatched fields are refused on screen, and a wrong old password is refused
 * by the backend. openChangePassword and fill drive the form; logOutAndIn confirms the logout
 * dialog, logs in again and reports whether a user ended up logged in.
 */
package com.app.settings;

import android.app.Activity;
import android.content.DialogInterface;

import com.R;
import com.app.ui.MyApplication;
import com.app.ui.login.LoginActivity;
import com.base.BaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The staff's password change from the settings menu; the next login uses the new password. */
public class ChangePasswordTest extends StaffTest {

    static BaseFragment openChangePassword(Activity a) {
        BaseFragment menu = (BaseFragment) top(a);
        tapIn(menu, R.id.ll_change_password);
        BaseFragment form = (BaseFragment) top(a);
        // Tapping the row must replace the menu on top; getting the same fragment back would mean
        // the form never opened.
        assertNotSame(menu, form);
        return form;
    }

    static void fill(BaseFragment form, String old, String fresh, String confirm) {
        typeIn(form, R.id.et_old_password, old);
        typeIn(form, R.id.et_new_password, fresh);
        typeIn(form, R.id.et_confirm_password, confirm);
        tapIn(form, R.id.tv_submit);
    }

    /** Logs out from the settings menu on top of a, then logs in on the login screen with this password. */
    static boolean logOutAndIn(Activity a, String email, String password) {
        tapIn(top(a), R.id.ll_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        tap(login, R.id.tv_login);
        // The wait ends on either outcome, a logged-in user or a shown login error, so a refused
        // password makes this return false instead of waiting until timeout.
        waitUntil(() -> MyApplication.getInstance().getUserModel() != null || shownMessage() != null);
        return MyApplication.getInstance().getUserModel() != null;
    }

    @Test
    public void liaisonChangesPasswordAndLogsInWithIt() {
        Activity a = settingsOf("liaison@example.com");
        BaseFragment form = openChangePassword(a);
        fill(form, "secret1", "fresh-pass9", "fresh-pass9");
        waitUntil(() -> "Password changed successfully".equals(toast()));
        settle();
        // After the success toast the form is no longer on top, and the backend account with
        // userid 2, the liaison who logged in, holds the new password.
        assertNotSame(form, top(a));
        assertEquals("fresh-pass9", str(backend.find("accounts", "userid", "2"), "password"));
        assertTrue(logOutAndIn(a, "liaison@example.com", "fresh-pass9"));
    }

    @Test
    public void providerChangesPasswordAndLogsInWithIt() {
        Activity a = settingsOf("provider@example.com");
        fill(openChangePassword(a), "secret1", "new-secret2", "new-secret2");
        waitUntil(() -> "Password changed successfully".equals(toast()));
        settle();
        assertFalse(logOutAndIn(a, "provider@example.com", "secret1"));
        assertEquals("Invalid email/mobile or password.", shownMessage());
        // After the refused login, a freshly built login screen is driven with the new password;
        // the wait below ends only once a user is logged in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, "provider@example.com");
        type(login, R.id.et_password, "new-secret2");
        tap(login, R.id.tv_login);
        waitUntil(() -> MyApplication.getInstance().getUserModel() != null);
    }

    @Test
    public void mismatchAndMissingFieldsAreRefusedOnScreen() {
        Activity a = settingsOf("cashmanager@example.com");
        BaseFragment form = openChangePassword(a);
        fill(form, "", "abc12345", "abc12345");
        // Each toast is read right after the submit tap with no wait, so these refusals happen
        // before any request; their order shows the old password is checked first, then the
        // confirmation, then the match.
        assertEquals("please enter old password ", toast());
        fill(form, "secret1", "abc12345", "");
        assertEquals("please enter confirm password ", toast());
        fill(form, "secret1", "abc12345", "abc12399");
        assertEquals("Password and confrim password must be same", toast());
        settle();
        assertSame(form, top(a));
    }

    @Test
    public void wrongOldPasswordIsRefusedByTheBackend() {
        Activity a = settingsOf("cashmanager@example.com");
        BaseFragment form = openChangePassword(a);
        fill(form, "not-mine", "abc12345", "abc12345");
        waitUntil(() -> "The old password is incorrect.".equals(toast()));
        assertSame(form, top(a));
        // The cash manager's stored password (userid 5) is still the seeded one after the backend
        // refused the change.
        assertEquals("secret1", str(backend.find("accounts", "userid", "5"), "password"));
    }
}
