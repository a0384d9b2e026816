/*
 * Extends the library location service to keep the latest fix and to expose itself to bound
 * clients. A client binds, calls getLocationService on the returned LocationBinder, and can then
 * ask checkLocationSetting for a settings check built from the Google API helper's request.
 * isRunning tests, without binding, whether this service appears among the running services. A
 * WebRequestHelper is created on start, and both web request callbacks have empty bodies.
 */
package com.app.locationservice;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.locationservice.LocationService;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.GoogleApiClientHelper;

import java.util.List;

public class AppBaseLocationservice extends LocationService implements WebServiceResponseListener, WebRequestConstants {

    private static final String TAG = AppBaseLocationservice.class.getSimpleName();
    private Location lastUpdatedLocation, lastRouteLocation, lastPusherLocation;
    /**
     * One binder per service instance, so every bound client reaches the same service object.
     */
    private IBinder mBinder = new LocationBinder();
    private WebRequestHelper webRequestHelper;
    private long lastLocationUpdateTimeOnServer;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        webRequestHelper = new WebRequestHelper(this);
    }

    /**
     * Matches on both package and class name, so a service with the same class name in another app
     * is not counted. From Android 8.0, getRunningServices reports only the caller's own services.
     */
    public static boolean isRunning(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (ctx.getPackageName().equals(runningServiceInfo.service.getPackageName())) {
                if (AppBaseLocationservice.class.getName().equals(runningServiceInfo.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The base class handles the fix before it is cached here.
        super.onLocationChanged(location);
        printLog("onLocationChanged");
        lastUpdatedLocation = location;

    }

    private void printLog(String s) {
        Log.e(TAG, s);
    }

    /**
     * Check Location setting
     */
    public Task<LocationSettingsResponse> checkLocationSetting() {
        GoogleApiClientHelper apiHelper = getGoogleApiClientHelper();
        // Returns null when the helper is missing or not connected, so callers must check before
        // adding listeners.
        Task<LocationSettingsResponse> task = null;
        if (apiHelper != null && apiHelper.isConnected()) {
            LocationRequest request = apiHelper.getmLocationRequest();
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(request);
            // setAlwaysShow(true) shows the resolution dialog without a "never" choice.
            builder.setAlwaysShow(true);

            SettingsClient client = LocationServices.getSettingsClient(this);

            task = client.checkLocationSettings(builder.build());
        }
        return task;
    }

    @Override
    public void onWebRequestCall(WebRequest webRequest) {

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

    }

    public class LocationBinder extends Binder {
        public AppBaseLocationservice getLocationService() {
            return AppBaseLocationservice.this;
        }
    }
}
