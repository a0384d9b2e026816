package com.customviews;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.addressfetching.AddressFetchModel;
import com.addressfetching.LocationModelFull;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.utilities.GoogleApiClientHelper;

/**
 * Map fragment that follows the device location given by a GoogleApiClientHelper and reports to a
 * GoogleMapListener: the first fix (onLocationAvailable), every time the camera comes to rest
 * (onCameraIdeal) and a point the user moved the map to (onLocationSelected).
 * <p>
 * getGoogleMap() is null until the map is ready (and again after the view is destroyed); every
 * camera method here does nothing while it is null.
 */
public class GoogleMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    /** Where the camera starts when no location is known yet; subclasses may replace these. */
    public static double DEFAULT_CAMERA_LATITUDE = 39.828175;
    public static double DEFAULT_CAMERA_LONGITUDE = -98.579500;

    private static final float DEFAULT_ZOOM = 12f;
    private static final float LOCATION_ZOOM = 15f;

    private GoogleMap googleMap;
    private GoogleMapListener googleMapListener;
    private GoogleApiClientHelper googleApiClientHelper;
    private Location realCurrentLocation;
    private LatLngBounds bound;
    private int boundPadding;
    private boolean movedByUser;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Gets the device fixes. The first one is announced through onLocationAvailable.
     */
    private final LocationListener realLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) return;
            boolean isFirst = realCurrentLocation == null;
            realCurrentLocation = location;
            if (isFirst) {
                onLocationAvailable(location);
            }
        }
    };

    public interface GoogleMapListener {
        /** The first device location is known (again once the map gets ready, if it was known before). */
        void onLocationAvailable(Location location);

        /** The user moved the map and it came to rest; the model holds the camera target's coordinates. */
        void onLocationSelected(AddressFetchModel addressFetchModel);

        /** The camera came to rest; the location is the camera target. */
        void onCameraIdeal(Location location);
    }

    public void setGoogleMapListener(GoogleMapListener googleMapListener) {
        this.googleMapListener = googleMapListener;
    }

    /**
     * Starts following the helper's fixes (the helper hands over its latest fix at once, if it has
     * one). A previous helper is let go.
     */
    public void setGoogleApiClientHelper(GoogleApiClientHelper googleApiClientHelper) {
        if (this.googleApiClientHelper != null) {
            this.googleApiClientHelper.removeLocationListener(realLocationListener);
        }
        this.googleApiClientHelper = googleApiClientHelper;
        if (googleApiClientHelper != null) {
            googleApiClientHelper.addLocationListener(realLocationListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getMapAsync(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        googleMap = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (googleApiClientHelper != null) {
            googleApiClientHelper.removeLocationListener(realLocationListener);
        }
        super.onDetach();
    }

    /**
     * Keeps the map and listens to its camera. The camera shows the pending bound if there is one,
     * else the device location, else the default point. A location that was already known is
     * announced again right after (posted), so work that needs the map can run then.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                movedByUser = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE;
            }
        });
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                reportCameraIdle();
            }
        });

        if (bound != null) {
            updateMapWithBound(bound, boundPadding);
        } else if (realCurrentLocation == null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(DEFAULT_CAMERA_LATITUDE, DEFAULT_CAMERA_LONGITUDE), DEFAULT_ZOOM));
        }
        // Posted, so a subclass's own onMapReady work (after its super call) comes first.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (GoogleMapFragment.this.googleMap != null && realCurrentLocation != null) {
                    onLocationAvailable(realCurrentLocation);
                }
            }
        });
    }

    /**
     * Called with the first device fix, and again when the map gets ready after it. Moves the
     * camera there unless a bound is shown, then tells the listener.
     */
    public void onLocationAvailable(Location location) {
        if (bound == null && location != null) {
            goToLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        if (googleMapListener != null) {
            googleMapListener.onLocationAvailable(location);
        }
    }

    private void reportCameraIdle() {
        if (googleMap == null) return;
        LatLng target = googleMap.getCameraPosition().target;
        Location cameraLocation = new Location("camera");
        cameraLocation.setLatitude(target.latitude);
        cameraLocation.setLongitude(target.longitude);
        boolean selectedByUser = movedByUser;
        movedByUser = false;
        if (googleMapListener == null) return;
        googleMapListener.onCameraIdeal(cameraLocation);
        if (selectedByUser) {
            LocationModelFull.LocationModel locationModel = new LocationModelFull.LocationModel();
            locationModel.setLatitude(target.latitude);
            locationModel.setLongitude(target.longitude);
            AddressFetchModel addressFetchModel = new AddressFetchModel();
            addressFetchModel.setLocationModel(locationModel);
            googleMapListener.onLocationSelected(addressFetchModel);
        }
    }

    /** Null until the map is ready. */
    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    /** The latest device fix from the helper, or null before the first one. */
    public Location getRealCurrentLocation() {
        return realCurrentLocation;
    }

    public LatLng getRealCurrentLatLng() {
        if (realCurrentLocation == null) return null;
        return new LatLng(realCurrentLocation.getLatitude(), realCurrentLocation.getLongitude());
    }

    /** Animates the camera to the point at street zoom. */
    public void goToLatLng(LatLng latLng) {
        if (googleMap == null || latLng == null) return;
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, LOCATION_ZOOM));
    }

    /** Forgets the shown bound, so new fixes may move the camera again. */
    public void clearBound() {
        bound = null;
        boundPadding = 0;
    }

    /**
     * Shows the whole bound with padding (px) at each edge and keeps it, so the first fix does not
     * move the camera away from it. Before the map is ready the bound waits for onMapReady.
     */
    public void updateMapWithBound(LatLngBounds latLngBounds, int padding) {
        bound = latLngBounds;
        boundPadding = padding;
        if (googleMap == null || latLngBounds == null) return;
        View view = getView();
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,
                    view.getWidth(), view.getHeight(), padding));
        } else {
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    if (googleMap != null && bound != null) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bound, boundPadding));
                    }
                }
            });
        }
    }
}
