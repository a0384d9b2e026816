/*
 * Opens the password-reset screen from login and checks the outcomes of submitting an email. An
 * empty or malformed email is refused on screen. A stored address gets the backend's success
 * message, and an unknown one gets its error.
 */
package com.app.login;

import com.R;
import com.app.AppTest;
import com.app.ui.forgetpassword.ForgetPassword;
import com.app.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ForgetPasswordTest extends AppTest {

    private ForgetPassword openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_forget_password);
        return follow(ForgetPassword.class);
    }

    @Test
    public void resetRequestForASeededEmail() {
        ForgetPassword screen = openFromLogin();
        type(screen, R.id.et_email, "patient@example.com");
        tap(screen, R.id.tv_submit);
        waitUntil(() -> "A link to reset your password has been sent to patient@example.com.".equals(shownMessage()));
    }

    @Test
    public void emptyAndBadlyFormedEmailsAreRefusedOnScreen() {
        ForgetPassword screen = openFromLogin();
        tap(screen, R.id.tv_submit);
        assertEquals("Please enter email", shownMessage());
        // This has no dot-separated domain ending, so it passes the empty check but fails the
        // format check.
        type(screen, R.id.et_email, "patient@example");
        tap(screen, R.id.tv_submit);
        assertEquals("Please enter valid email", shownMessage());
    }

    @Test
    public void unknownEmailGetsTheBackendsError() {
        ForgetPassword screen = openFromLogin();
        type(screen, R.id.et_email, "nobody@example.com");
        tap(screen, R.id.tv_submit);
        // Only the backend can tell this address is unknown, so the test waits for its reply.
        waitUntil(() -> "No account found with this email address.".equals(shownMessage()));
    }
}
