/*
 * Checks that the login screen offers fingerprint sign-in only after a login made with the
 * fingerprint box ticked. It also checks that a Robolectric fingerprint manager reporting success
 * then opens the liaison dashboard.
 */
package com.app.login;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.R;
import com.app.AppTest;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BiometricLoginTest extends AppTest {

    /** Logs in on the login screen with the fingerprint box as given and opens the dashboard. */
    private void logInWithBox(boolean fingerprint) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(fingerprint);
        // The box was set just above, before the login tap. The tests expect the next login screen
        // to offer fingerprint sign-in only when it was ticked.
        type(login, R.id.et_email, "liaison@example.com");
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.tv_login);
        // Login completes asynchronously, so the test waits for the signed-in user before
        // following to the dashboard.
        waitUntil(() -> MyApplication.getInstance().getUserModel() != null);
        follow(LiasonDashboardActivity.class);
    }

    @Test
    public void fingerprintLoginAfterAStoredOneOpensTheDashboard() {
        logInWithBox(true);
        // the phone: a sensor with an enrolled finger, the permission granted at install
        shadowOf(app()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(app().getSystemService(Context.FINGERPRINT_SERVICE));
        // Together with the enrolled print set next, this makes isHardwareDetected() and
        // hasEnrolledFingerprints() both report true.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        startApp();
        LoginActivity next = follow(LoginActivity.class);
        assertEquals(View.VISIBLE, next.findViewById(R.id.ll_biometics).getVisibility());
        tap(next, R.id.ll_biometics);
        // Fires the success callback of the authenticate() call started by the tap; that callback
        // is what carries the user on to the dashboard.
        sensor.authenticationSucceeds();
        follow(LiasonDashboardActivity.class);
    }

    @Test
    public void withoutTheStoredChoiceNoFingerprintLoginIsOffered() {
        logInWithBox(false);
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, next.findViewById(R.id.ll_biometics).getVisibility());
    }
}
