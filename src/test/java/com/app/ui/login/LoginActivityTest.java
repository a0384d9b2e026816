package com.app.ui.login;

import com.R;
import com.app.AppTest;
import com.app.ui.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LoginActivityTest extends AppTest {

    /**
     * setup() runs the activity through create, start and resume, so its views are ready to type
     * into.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void loginWithSeededAccountStoresTheUser() {
        LoginActivity login = open();
        type(login, R.id.et_email, "liaison@example.com");
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.tv_login);
        // The login request answers later, so the test polls until a user is stored.
        waitUntil(() -> MyApplication.getInstance().getUserPrefs().getLoggedInUser() != null);
        // The seeded liaison account has type "1".
        assertEquals("1", MyApplication.getInstance().getUserPrefs().getLoggedInUser().getType());
        assertEquals("Lee Liaison", MyApplication.getInstance().getUserModel().getFullname());
    }

    @Test
    public void emptyFieldsAreRefusedOnScreen() {
        LoginActivity login = open();
        tap(login, R.id.tv_login);
        // Empty fields are caught on screen before any request is sent.
        assertEquals("Please enter Email or mobile no.", shownMessage());
        type(login, R.id.et_email, "liaison@example.com");
        tap(login, R.id.tv_login);
        assertEquals("Please enter password", shownMessage());
    }

    @Test
    public void wrongPasswordShowsTheBackendMessage() {
        LoginActivity login = open();
        type(login, R.id.et_email, "liaison@example.com");
        type(login, R.id.et_password, "wrong");
        tap(login, R.id.tv_login);
        waitUntil(() -> "Invalid email/mobile or password.".equals(shownMessage()));
        // A refused login stores no user.
        assertNull(MyApplication.getInstance().getUserPrefs().getLoggedInUser());
    }
}
