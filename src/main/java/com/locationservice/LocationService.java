package com.locationservice;

import android.app.Service;
import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.utilities.GoogleApiClientHelper;

/**
 * Background service that owns the app's one GoogleApiClientHelper: it connects the location
 * updates while it runs and listens to them itself. Subclasses give the binder (onBind) and react
 * to fixes by overriding onLocationChanged.
 */
public abstract class LocationService extends Service implements LocationListener {

    private GoogleApiClientHelper googleApiClientHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        googleApiClientHelper = new GoogleApiClientHelper(this);
        googleApiClientHelper.addLocationListener(this);
        googleApiClientHelper.connect();
    }

    @Override
    public void onDestroy() {
        if (googleApiClientHelper != null) {
            googleApiClientHelper.removeLocationListener(this);
            googleApiClientHelper.disconnect();
        }
        super.onDestroy();
    }

    /** The helper every bound screen registers its location listener on. */
    public GoogleApiClientHelper getGoogleApiClientHelper() {
        return googleApiClientHelper;
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
