package com.utilities.marker;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves one map marker smoothly to each new position it is given (e.g. a provider on the way).
 */
public class MarkerAnimation {

    private static final long DURATION_MS = 1000;
    private static final long FRAME_MS = 16;

    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private Runnable running;

    public MarkerAnimation(Marker marker) {
        this.marker = marker;
    }

    /**
     * Glides the marker from where it is now to finalPosition in one second, on the main thread. A
     * newer call takes over from the point the marker has reached.
     */
    public void animateMarkerToGB(final LatLng finalPosition) {
        if (finalPosition == null) {
            return;
        }
        if (running != null) {
            handler.removeCallbacks(running);
        }
        final LatLng startPosition = marker.getPosition();
        final long start = SystemClock.uptimeMillis();
        running = new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) DURATION_MS);
                float v = interpolator.getInterpolation(t);
                marker.setPosition(interpolate(v, startPosition, finalPosition));
                if (t < 1f) {
                    handler.postDelayed(this, FRAME_MS);
                } else {
                    running = null;
                }
            }
        };
        handler.post(running);
    }

    /** Straight-line step between a and b; longitude takes the short way across the 180th meridian. */
    private static LatLng interpolate(float fraction, LatLng a, LatLng b) {
        double lat = (b.latitude - a.latitude) * fraction + a.latitude;
        double lngDelta = b.longitude - a.longitude;
        if (Math.abs(lngDelta) > 180) {
            lngDelta -= Math.signum(lngDelta) * 360;
        }
        double lng = lngDelta * fraction + a.longitude;
        return new LatLng(lat, lng);
    }
}
