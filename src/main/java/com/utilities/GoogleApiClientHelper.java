package com.utilities;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.addressfetching.AddressFetchModel;
import com.addressfetching.AddressResultReceiver;
import com.addressfetching.LocationModelFull;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.permissions.PermissionHelperNew;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Location updates from the fused location provider, shared by every screen that listens: the
 * location service connects it once and each listener gets every new fix on the main thread. It
 * also fills in the details of a place picked from the address autocomplete.
 */
public class GoogleApiClientHelper {

    private static final long UPDATE_INTERVAL_MS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_MS = 5000;
    /** A US state code with an optional ZIP code, e.g. "NY" or "NY 10118" or "NY 10118-0110". */
    private static final Pattern STATE_ZIP = Pattern.compile("[A-Z]{2}(\\s+\\d{5}(-\\d{4})?)?");

    private final Context context;
    private final FusedLocationProviderClient fusedLocationProviderClient;
    private final LocationRequest mLocationRequest;
    private final List<LocationListener> locationListeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Location lastLocation;
    private boolean connected;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult != null && locationResult.getLastLocation() != null) {
                dispatchLocation(locationResult.getLastLocation());
            }
        }
    };

    public GoogleApiClientHelper(Context context) {
        this.context = context.getApplicationContext();
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this.context);
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL_MS)
                .setFastestInterval(FASTEST_UPDATE_INTERVAL_MS);
    }

    /**
     * Starts the updates when location permission is held; the last known fix, if any, goes out
     * first. Does nothing when already connected.
     */
    public void connect() {
        if (connected || !PermissionHelperNew.hasLocationPermission(context)) {
            return;
        }
        try {
            fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper());
            connected = true;
            fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null && lastLocation == null) {
                        dispatchLocation(location);
                    }
                }
            });
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /** Stops the updates; listeners stay registered for a later connect. */
    public void disconnect() {
        if (connected) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            connected = false;
        }
    }

    /** True while location updates are requested. */
    public boolean isConnected() {
        return connected;
    }

    /** The request the updates use; also what the location-settings check asks for. */
    public LocationRequest getmLocationRequest() {
        return mLocationRequest;
    }

    /** Adds a listener once; it gets the latest known fix right away (posted), then every new one. */
    public void addLocationListener(final LocationListener locationListener) {
        if (locationListener == null || locationListeners.contains(locationListener)) {
            return;
        }
        locationListeners.add(locationListener);
        if (lastLocation != null) {
            final Location location = lastLocation;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (locationListeners.contains(locationListener)) {
                        locationListener.onLocationChanged(location);
                    }
                }
            });
        }
    }

    public void removeLocationListener(LocationListener locationListener) {
        locationListeners.remove(locationListener);
    }

    private void dispatchLocation(Location location) {
        lastLocation = location;
        for (LocationListener listener : new ArrayList<>(locationListeners)) {
            listener.onLocationChanged(location);
        }
    }

    /**
     * Fills in the details of a place picked from the address autocomplete, whose description is
     * the formatted address ("350 Fifth Avenue, New York, NY 10118, USA"): the full address is the
     * description; city, state and postal code come from the device geocoder when it knows the
     * address, else from the description's parts (city, then "ST zip"); coordinates come from the
     * geocoder only. The result goes to resultReceiver.onAddressFetch on the main thread. Returns
     * false, and fetches nothing, when there is no description.
     */
    public boolean fetchPlaceDetail(final LocationModelFull.LocationModel locationModel, final AddressResultReceiver resultReceiver) {
        if (locationModel == null || resultReceiver == null || TextUtils.isEmpty(locationModel.getDescription())) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fillPlaceDetail(locationModel);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AddressFetchModel addressFetchModel = new AddressFetchModel();
                        addressFetchModel.setLocationModel(locationModel);
                        resultReceiver.onAddressFetch(true, addressFetchModel);
                    }
                });
            }
        }).start();
        return true;
    }

    private void fillPlaceDetail(LocationModelFull.LocationModel locationModel) {
        String description = locationModel.getDescription().trim();
        locationModel.setFulladdress(description);

        List<String> parts = new ArrayList<>();
        for (String part : description.split(",")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        String city = "";
        String state = "";
        String postalCode = "";
        // "ST" or "ST 12345" is the last part, or the one before a country name.
        int stateIndex = parts.size() - 1;
        if (stateIndex >= 0 && !STATE_ZIP.matcher(parts.get(stateIndex)).matches()) {
            stateIndex--;
        }
        if (stateIndex >= 1 && STATE_ZIP.matcher(parts.get(stateIndex)).matches()) {
            String[] stateZip = parts.get(stateIndex).split("\\s+");
            state = stateZip[0];
            postalCode = stateZip.length > 1 ? stateZip[1] : "";
            city = parts.get(stateIndex - 1);
        }

        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(description, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    locationModel.setLatitude(address.getLatitude());
                    locationModel.setLongitude(address.getLongitude());
                    if (!TextUtils.isEmpty(address.getLocality())) city = address.getLocality();
                    if (!TextUtils.isEmpty(address.getAdminArea())) state = address.getAdminArea();
                    if (!TextUtils.isEmpty(address.getPostalCode())) postalCode = address.getPostalCode();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        locationModel.setCity(city);
        locationModel.setStateFull(state);
        locationModel.setPostalCode(postalCode);
    }
}
