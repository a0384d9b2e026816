package com.app;

import com.R;
import com.app.ui.MyApplication;
import com.app.ui.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

/**
 * The program's start: MyApplication, then the launcher activity with each permission granted as
 * it is asked for, up to the screen it reaches, which is printed. With -Dlogin=email:password it
 * types them on the login screen, presses log in and prints what follows.
 */
public class StartAppTest extends AppTest {

    @Test
    public void startReachesLoginScreen() {
        startApp();
        LoginActivity login = follow(LoginActivity.class);
        assertNotNull(login.findViewById(R.id.et_email));
        System.out.println(screen(login));

        String given = System.getProperty("login");
        if (given == null || !given.contains(":")) return;
        type(login, R.id.et_email, given.substring(0, given.indexOf(':')));
        type(login, R.id.et_password, given.substring(given.indexOf(':') + 1));
        tap(login, R.id.tv_login);
        waitUntil(() -> MyApplication.getInstance().getUserModel() != null || shownMessage() != null);
        if (shownMessage() != null) {
            System.out.println("refused: " + shownMessage());
            return;
        }
        System.out.println(screen(followAny()));
    }
}
