package com.utilities;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Builds the route line between two points for the tracking maps. No directions service is part of
 * the app, so the route is the straight segment from start to destination. The map fragment adds
 * the stored PolylineOptions to its map, puts the Polylines back into getPolylineList(), fits the
 * camera to getBound() and then calls startAnim(), which draws the line out from the start.
 */
public class MapRouteHandler {

    /** Distance from the route's start beyond which a new position needs a new route. */
    private static final float ROUTE_REFRESH_DISTANCE_M = 100;
    private static final float DEFAULT_WIDTH_DP = 5;
    private static final long ANIM_DURATION_MS = 1000;
    private static final long FRAME_MS = 16;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedHashMap<PolylineOptions, Polyline> polylineList = new LinkedHashMap<>();
    private LatLngBounds bound;
    private LatLng routeStart;
    private Runnable animation;

    public MapRouteHandler(Activity activity) {
        this.activity = activity;
    }

    public interface MapRouteListener {
        void onRouteFatchStart(boolean isJustAnim);

        void onRouteFatchEnd();
    }

    /**
     * Replaces the previous route with start → dest in color; width is in pixels, -1 for the
     * default. The listener hears onRouteFatchStart at once and onRouteFatchEnd, on the main thread,
     * once the route is ready to be added to the map.
     */
    public void drawRoute(LatLng start, LatLng dest, int color, int width, final MapRouteListener listener, boolean isJustAnim) {
        if (listener != null) {
            listener.onRouteFatchStart(isJustAnim);
        }
        removePreviousPolyLine();
        float lineWidth = width > 0 ? width : DEFAULT_WIDTH_DP * activity.getResources().getDisplayMetrics().density;
        PolylineOptions options = new PolylineOptions()
                .add(start, dest)
                .color(color)
                .width(lineWidth)
                .geodesic(true);
        polylineList.put(options, null);
        routeStart = start;
        bound = new LatLngBounds.Builder().include(start).include(dest).build();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRouteFatchEnd();
                }
            }
        });
    }

    /** The route lines: options to draw, and the Polyline each became once the fragment added it. */
    public LinkedHashMap<PolylineOptions, Polyline> getPolylineList() {
        return polylineList;
    }

    /** Bounds of the current route, or null when there is none. */
    public LatLngBounds getBound() {
        return bound;
    }

    /** Draws each added line out from its first point to its last over one second. */
    public void startAnim() {
        if (animation != null) {
            handler.removeCallbacks(animation);
        }
        final List<Polyline> polylines = new ArrayList<>();
        final List<List<LatLng>> fullPoints = new ArrayList<>();
        for (PolylineOptions options : polylineList.keySet()) {
            Polyline polyline = polylineList.get(options);
            if (polyline != null && options.getPoints().size() >= 2) {
                polylines.add(polyline);
                fullPoints.add(new ArrayList<>(options.getPoints()));
            }
        }
        if (polylines.isEmpty()) {
            return;
        }
        final long start = SystemClock.uptimeMillis();
        animation = new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) ANIM_DURATION_MS);
                for (int i = 0; i < polylines.size(); i++) {
                    polylines.get(i).setPoints(partOf(fullPoints.get(i), t));
                }
                if (t < 1f) {
                    handler.postDelayed(this, FRAME_MS);
                } else {
                    animation = null;
                }
            }
        };
        handler.post(animation);
    }

    /** The leading fraction t of the line through points. */
    private static List<LatLng> partOf(List<LatLng> points, float t) {
        List<LatLng> part = new ArrayList<>();
        float segments = points.size() - 1;
        float position = t * segments;
        int whole = (int) Math.floor(position);
        for (int i = 0; i <= whole && i < points.size(); i++) {
            part.add(points.get(i));
        }
        if (whole < segments) {
            LatLng a = points.get(whole);
            LatLng b = points.get(whole + 1);
            float f = position - whole;
            part.add(new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f));
        }
        return part;
    }

    /** Takes the current route off the map and forgets it. */
    public void removePreviousPolyLine() {
        if (animation != null) {
            handler.removeCallbacks(animation);
            animation = null;
        }
        for (Polyline polyline : polylineList.values()) {
            if (polyline != null) {
                polyline.remove();
            }
        }
        polylineList.clear();
        bound = null;
        routeStart = null;
    }

    /** True when there is no route yet or newLatLng is more than 100 m from where the route starts. */
    public boolean isNeedRouteFatchAgain(LatLng newLatLng) {
        if (routeStart == null || newLatLng == null) {
            return true;
        }
        float[] distance = new float[1];
        Location.distanceBetween(routeStart.latitude, routeStart.longitude, newLatLng.latitude, newLatLng.longitude, distance);
        return distance[0] > ROUTE_REFRESH_DISTANCE_M;
    }
}
