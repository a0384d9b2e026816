/*
 * Checks that AppBaseLocationservice is started once location may be used and that the map
 * fragment on the PTA home binds to it. With both location permissions denied, the map must stay
 * unbound. homeMap finds that map by its tag in the home fragment's child manager.
 */
package com.app.dashboard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.app.appbase.AppBaseMapFragment;
import com.app.locationservice.AppBaseLocationservice;
import com.app.ui.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The location service: started once location may be used, bound by the screens that ask for it. */
public class DashboardLocationTest extends DashboardTestBase {

    static AppBaseMapFragment homeMap(Activity pta) {
        return (AppBaseMapFragment) top(pta).getChildFragmentManager().findFragmentByTag("AppBaseMapFragment");
    }

    @Test
    public void theServiceStartsWithPermissionAndThePtaHomeMapBindsIt() {
        startApp();  // every permission allowed, location among them
        follow(LoginActivity.class);
        // getNextStartedService returns services in start order, so the location service must be
        // the first one started.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(AppBaseLocationservice.class.getName(), started.getComponent().getClassName());
        AppBaseMapFragment map = homeMap(logIn("pta@example.com"));
        waitUntil(map::isServiceBound);
    }

    @Test
    public void withoutLocationPermissionTheMapDoesNotBind() {
        // The denial comes before logIn so the map already lacks permission when it is created;
        // settle lets pending work run before the check.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppBaseMapFragment map = homeMap(logIn("pta@example.com"));
        settle();
        assertFalse(map.isServiceBound());
    }
}
