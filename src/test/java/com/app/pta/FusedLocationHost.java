/*
 * Replaces the fused location client's methods in Robolectric tests with static state: a list of
 * the callbacks that asked for updates and the last fix. Requesting updates adds a callback and
 * removing updates drops it, and these two and getLastLocation each return an already completed
 * Task. fix builds a GPS Location and pushes it to every callback then registered. The @Resetter
 * method clears both fields, which Robolectric runs between tests.
 */
package com.app.pta;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host's part: Play services' fused location provider, which hands each GPS fix to the
 * callbacks that asked for updates and keeps the last one.
 */
@Implements(FusedLocationProviderClient.class)
public class FusedLocationHost {
    /**
     * Static, so it is shared by every client instance in the test run; without the reset a
     * callback from one test would still get fixes in the next.
     */
    private static final List<LocationCallback> callbacks = new ArrayList<>();
    private static Location last;

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        callbacks.add(callback);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        callbacks.remove(callback);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        // Completes with null until the first fix, and again after a reset.
        return Tasks.forResult(last);
    }

    /** A GPS fix arrives at the phone. */
    static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        last = location;
        // Iterates over a copy so that a callback that removes or adds itself inside
        // onLocationResult does not break the loop with a ConcurrentModificationException.
        for (LocationCallback callback : new ArrayList<>(callbacks))
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
    }

    @Resetter
    public static void reset() {
        callbacks.clear();
        last = null;
    }
}
