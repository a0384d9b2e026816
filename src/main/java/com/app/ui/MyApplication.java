/*
 * Application subclass that sends the user back to login when a web request returns HTTP 401, and
 * that starts, binds or stops the background location service. onWebRequestResponse checks each
 * response code after the base handling; a 401 clears the stored logged-in user and opens
 * LoginActivity as a fresh task. onCreate starts the location service at app start only when
 * location permission is already granted and the service is not running. The overload that takes a
 * ServiceConnection also requires Google Play services and a logged-in user, and it stops the
 * service when nobody is logged in.
 */
package com.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.app.appbase.AppBaseApplication;
import com.app.appbase.AppBaseResponseModel;
import com.app.locationservice.AppBaseLocationservice;
import com.app.ui.login.LoginActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.utilities.Utills;

public class MyApplication extends AppBaseApplication {


    /**
     * Casts the inherited instance field to this subclass.
     */
    public static MyApplication getInstance() {
        return (MyApplication) instance;
    }

    public void unAuthorizedResponse(
            final AppBaseResponseModel baseResponseModel) {
        // The saved user is cleared before navigation, so the user prefs no longer hold the
        // session by the time LoginActivity starts.
        getUserPrefs().clearLoggedInUser();
        moveToLoginActivity(baseResponseModel);
    }

    public void moveToLoginActivity(
            final AppBaseResponseModel baseResponseModel) {

        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        // A given model is serialized to JSON under the "unAuth" extra; the 401 path in
        // onWebRequestResponse passes null, so no extra is added there.
        if (baseResponseModel != null) {
            Bundle extra = new Bundle();
            String unauthModel = new Gson().toJson(baseResponseModel);
            extra.putString("unAuth", unauthModel);
            i.putExtras(extra);
        }
        // CLEAR_TASK with NEW_TASK empties the current task and makes LoginActivity its root, so
        // back cannot return to screens opened while logged in; NEW_TASK is also required when
        // starting an activity from the application context.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    public void onWebRequestResponse(final WebRequest baseWebService) {
        super.onWebRequestResponse(baseWebService);
        // Runs after the base handler, so its processing of the response finishes before the
        // logout.
        if (baseWebService.getResponseCode() == 401) {
            unAuthorizedResponse(null);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (PermissionHelperNew.hasLocationPermission(this) && !AppBaseLocationservice.isRunning(this)) {
            startLocationService();
        }
    }

    public void startLocationService() {
        try {
            // startService can throw IllegalStateException when the app may not start a background
            // service; here it is logged rather than crashing the app.
            startService(new Intent(this, AppBaseLocationservice.class));
        } catch (IllegalStateException ignored) {
            ignored.printStackTrace();
        }
    }

    public void startLocationService(ServiceConnection conn) {
        int res = Utills.getGooglePlayServicesAvailableStatus(this);
        // Returns without any change when Google Play services are unavailable, leaving a running
        // service as it is.
        if (res != ConnectionResult.SUCCESS)
            return;
        if (getUserPrefs().getLoggedInUser() == null) {
            stopLocationService();
            return;
        }
        if (PermissionHelperNew.hasLocationPermission(this)) {
            Intent i = new Intent(this,
                    AppBaseLocationservice.class);
            // Check if service is not already running, start service
            if (!AppBaseLocationservice.isRunning(this)) {

                try {
                    // Without a connection the service is only started; with one, BIND_AUTO_CREATE
                    // creates the service as part of the bind.
                    if (conn == null)
                        startService(i);
                    else
                        bindService(i, conn, Context.BIND_AUTO_CREATE);
                } catch (IllegalStateException e) {

                }

            } else {
                // Service is running, check if we have to bind it
                if (conn != null)
                    bindService(i, conn, Context.BIND_AUTO_CREATE);

            }
        }
    }

    /**
     * An IllegalStateException from stopService is swallowed, so a failed stop goes unreported.
     */
    public void stopLocationService() {
        try {
            stopService(new Intent(this, AppBaseLocationservice.class));
        } catch (IllegalStateException e) {
        }
    }

}
