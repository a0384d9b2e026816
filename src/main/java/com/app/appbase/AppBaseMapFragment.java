/*
 * Hosts a map that binds to a location service, keeps the device's GPS on through the
 * location-settings API, and draws the user's position as a marker over an accuracy circle. It
 * also manages id-keyed markers and ground overlays and draws routes fetched by MapRouteHandler.
 * Lifecycle drives the flow. onAttach creates the route handler and onCreateView starts binding.
 * onServiceConnected hands the service's GoogleApiClientHelper to the base fragment. onMapReady
 * shows a wait dialog. The first onLocationAvailable dismisses it, draws the position and
 * subscribes to updates, which arrive in onLocationChanged. drawRoute ends in onRouteFatchEnd,
 * which draws the polylines and fits the camera.
 */
package com.app.appbase;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.R;
import com.app.locationservice.AppBaseLocationservice;
import com.app.ui.MyApplication;
import com.customviews.GoogleMapFragment;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.utilities.DeviceScreenModel;
import com.utilities.GoogleApiClientHelper;
import com.utilities.MapRouteHandler;
import com.utilities.Utills;
import com.utilities.marker.MarkerAnimation;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppBaseMapFragment extends GoogleMapFragment implements LocationListener, MapRouteHandler.MapRouteListener {


    public MapRouteHandler getMapRouteHandler() {
        return mapRouteHandler;
    }

    public boolean isServiceBound() {
        return isServiceBound;
    }

    /**
     * Set true only in onServiceConnected and false on disconnect or unBindLocationService, so it
     * guards against unbinding twice.
     */
    private boolean isServiceBound = false;
    private AppBaseLocationservice locationservice;
    private Dialog alertDialogProgressBar;
    /**
     * One map object per id: the add methods reuse an existing entry instead of adding a second
     * marker, and removeMarker and clearMap remove from both the map view and this dictionary.
     */
    private Map<String, Marker> markerMap = new HashMap<>();
    private Map<String, GroundOverlay> groundOverlayMap = new HashMap<>();
    private MapRouteHandler mapRouteHandler;

    public ServiceConnection getServiceConnection() {
        return serviceConnection;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast assumes the bound service returns its LocationBinder; any other binder type
            // throws ClassCastException here.
            AppBaseLocationservice.LocationBinder locationBinder = (AppBaseLocationservice.LocationBinder) iBinder;
            locationservice = locationBinder.getLocationService();
            isServiceBound = true;
            // From here on the base fragment works with the service's client helper instead of
            // having none.
            setGoogleApiClientHelper(locationservice.getGoogleApiClientHelper());
            // The settings check runs only while the GPS provider is off, and checkLocationSetting
            // debounces it.
            if (!Utills.isGpsProviderEnabled(getActivity())) {
                checkLocationSetting();
            }
        }
    };

    public void unBindLocationService() {
        // Unbinding goes through the Application context, and the flag makes a repeated call a
        // no-op.
        if (isServiceBound) {
            getActivity().getApplication().unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    public void bindLocationService() {
        // Returns silently when the fragment is not attached. Binding finishes later in
        // onServiceConnected, not before this method returns.
        if (getActivity() == null) return;
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        myApplication.startLocationService(serviceConnection);
    }


    private static final String LOCATION_BROADCAST_ACTION = "android.location.PROVIDERS_CHANGED";
    private BroadcastReceiver gpsStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Any provider-change broadcast re-runs the settings check, but only when GPS ended up
            // disabled; turning GPS on does nothing here.
            if ((intent.getAction().matches(LOCATION_BROADCAST_ACTION)) && (!Utills.isGpsProviderEnabled(getActivity()))) {
                checkLocationSetting();
            }
        }
    };

    private void registerGpsStateReceiver() {
        if (gpsStateReceiver != null) {
            // Registered in onResume and unregistered in onPause, so the receiver only listens
            // while the fragment is in the foreground.
            getActivity().registerReceiver(gpsStateReceiver, new IntentFilter(LOCATION_BROADCAST_ACTION));
        }
    }

    private void unRegisterGpsStateReceiver() {
        if (gpsStateReceiver != null) {
            getActivity().unregisterReceiver(gpsStateReceiver);
        }
    }

    private Marker my_location_marker;
    private GroundOverlay my_location_overlay;
    private int circle_center_color;
    private int circle_edge_color;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The colors must be loaded before getAccuracyCircle runs, because that method builds its
        // gradient from these fields.
        circle_center_color = getResources().getColor(R.color.map_my_location_color);
        circle_edge_color = getResources().getColor(R.color.map_my_location_acc_color);
        // Binding is asynchronous, so locationservice may still be null in onResume; both places
        // therefore check it.
        bindLocationService();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the service connects this is skipped, and onServiceConnected runs the same check
        // once it connects.
        if (locationservice != null) {
            if (!Utills.isGpsProviderEnabled(getActivity())) {
                checkLocationSetting();
            }
        }
        registerGpsStateReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegisterGpsStateReceiver();
    }

    /**
     * Request code passed to startResolutionForResult; the host activity receives the user's
     * choice under this code.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1000;

    private void checkLocationSetting() {
        // Debounce: any pending check is cancelled before a new one is posted 500 ms out. If
        // onResume, the broadcast and the connection all fire within that window, only one
        // settings request is sent.
        gpsCheckHandler.removeCallbacks(gpsRunnable);
        gpsCheckHandler.postDelayed(gpsRunnable, 500);
    }

    OnCompleteListener<LocationSettingsResponse> onCompleteListener = new OnCompleteListener<LocationSettingsResponse>() {
        @Override
        public void onComplete(Task<LocationSettingsResponse> task) {
            try {
                // getResult rethrows a failed task as ApiException; on success nothing more is
                // done.
                task.getResult(ApiException.class);
                // All location settings are satisfied.
            } catch (ApiException exception) {
                switch (exception.getStatusCode()) {
                    // Only RESOLUTION_REQUIRED is handled; other status codes fall out of the
                    // switch and are ignored.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        // Location settings are not satisfied. But could be fixed by showing the
                        // user a dialog.
                        try {
                            // Cast to a resolvable exception.
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            // Show the dialog by calling startResolutionForResult().
                            if (!Utills.isGpsProviderEnabled(getActivity()) && getActivity() != null) {
                                resolvable.startResolutionForResult(getActivity(),
                                        REQUEST_CHECK_SETTINGS);
                            }
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };


    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment.
     */
    Handler gpsCheckHandler = new Handler();

    Runnable gpsRunnable = new Runnable() {
        @Override
        public void run() {
            // The service may have disconnected during the 500 ms delay, in which case the check
            // is dropped.
            if (locationservice != null) {
                locationservice.checkLocationSetting().addOnCompleteListener(onCompleteListener);
            }
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Overrides the inherited default camera coordinates on every attach.
        DEFAULT_CAMERA_LATITUDE = 28.704059;
        DEFAULT_CAMERA_LONGITUDE = 77.102490;
        // A new route handler is created for each attach, using the activity as its context.
        mapRouteHandler = new MapRouteHandler(activity);
    }

    @Override
    public void onDetach() {
        if(locationservice!=null) {
            // Removes this fragment as a listener before unbinding, so the helper stops calling
            // onLocationChanged on a detached fragment.
            locationservice.getGoogleApiClientHelper().removeLocationListener(this);
        }
        unBindLocationService();
        super.onDetach();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // The wait dialog is not cancelable and stays up until the first onLocationAvailable
        // dismisses it.
        displayProgressBar(false, "Please Wait...\nGetting GPS Location");
    }

    @Override
    public void onLocationAvailable(Location location) {
        super.onLocationAvailable(location);
        dismissProgressBar();
        addOrUpdateCurrentLocationMarker();
        try {
            // If the service has not connected yet, locationservice is null. The
            // NullPointerException is caught and logged, and no listener is registered on that
            // call.
            locationservice.getGoogleApiClientHelper().addLocationListener(this);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Adds or updates the marker for id and returns null while the map is not ready. anchor must
     * have at least two entries (u, v). Calling twice with the same id moves and restyles the
     * first marker and shows it again.
     */
    public Marker addMarker(String id, LatLng latLng, BitmapDescriptor bitmapDescriptor, boolean isFlat, float[] anchor) {
        if (getGoogleMap() == null) return null;
        Marker addedMarker = null;
        if (markerMap.containsKey(id)) {
            addedMarker = markerMap.get(id);
            addedMarker.setPosition(latLng);
            addedMarker.setIcon(bitmapDescriptor);
            addedMarker.setFlat(isFlat);
            addedMarker.setAnchor(anchor[0], anchor[1]);
            addedMarker.setVisible(true);
        } else {
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.icon(bitmapDescriptor);
            options.anchor(anchor[0], anchor[1]);
            options.flat(isFlat);
            addedMarker = getGoogleMap().addMarker(options);
            markerMap.put(id, addedMarker);
        }
        return addedMarker;
    }
    /**
     * Same add-or-update as addMarker, but it also sets the title on an existing marker and opens
     * the info window on every call.
     */
    public Marker addMarkerMyCustom(String id, LatLng latLng, BitmapDescriptor bitmapDescriptor, boolean isFlat, float[] anchor, String title)
    {
        if (getGoogleMap() == null) return null;
        Marker addedMarker = null;
        if (markerMap.containsKey(id)) {
            addedMarker = markerMap.get(id);
            addedMarker.setPosition(latLng);
            addedMarker.setTitle(title);
            addedMarker.setIcon(bitmapDescriptor);
            addedMarker.setFlat(isFlat);
            addedMarker.setAnchor(anchor[0], anchor[1]);
            addedMarker.setVisible(true);
            addedMarker.showInfoWindow();
        } else {
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.icon(bitmapDescriptor);
            options.anchor(anchor[0], anchor[1]);
            options.flat(isFlat);
            addedMarker = getGoogleMap().addMarker(options);
            markerMap.put(id, addedMarker);
            addedMarker.showInfoWindow();
        }
        return addedMarker;
    }

    /**
     * Acts only on ids already in markerMap, and title must be non-null. The first call on a
     * marker with no MarkerAnimation tag only attaches one and does not move it; later calls
     * animate toward latLng.
     */
    public void animateDriverMarker(LatLng latLng, String driverId, String title) {
        if (markerMap.containsKey(driverId)) {
            Marker marker = markerMap.get(driverId);
            if (marker == null) return;
            // An empty title keeps the current title and info window as they are.
            if (!title.isEmpty()) {
                marker.setTitle(title);
                marker.showInfoWindow();
            }

            MarkerAnimation pre = (MarkerAnimation) marker.getTag();
            if (pre == null) {
                marker.setTag(new MarkerAnimation(marker));
            } else {
                pre.animateMarkerToGB(latLng);
            }

        }

    }

    /**
     * Insert-only: when id already exists it returns null, not the existing marker. The
     * MarkerAnimation tag lets animateDriverMarker animate it on its first call.
     */
    public Marker addDriverMarker(String id, LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        if (getGoogleMap() == null) return null;
        Marker addedMarker = null;
        if (!markerMap.containsKey(id)) {
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.icon(bitmapDescriptor);
            options.anchor(0.5f, 0.5f);
            options.flat(false);
            addedMarker = getGoogleMap().addMarker(options);
            addedMarker.setTag(new MarkerAnimation(addedMarker));
            markerMap.put(id, addedMarker);
        }
        return addedMarker;
    }


    /**
     * Add-or-update keyed by id, centered on latLng. Width and height are in meters, as
     * GroundOverlayOptions.position takes them.
     */
    public GroundOverlay addGroundOverlay(String id, LatLng latLng, float width, float height, BitmapDescriptor bitmapDescriptor) {
        if (getGoogleMap() == null) return null;
        GroundOverlay addedGroundOverlay = null;
        if (groundOverlayMap.containsKey(id)) {
            addedGroundOverlay = groundOverlayMap.get(id);
            addedGroundOverlay.setPosition(latLng);
            addedGroundOverlay.setDimensions(width, height);
            addedGroundOverlay.setImage(bitmapDescriptor);
            addedGroundOverlay.setVisible(true);
        } else {
            GroundOverlayOptions options = new GroundOverlayOptions();
            options.position(latLng, width, height);
            options.image(bitmapDescriptor);
            options.anchor(0.5f, 0.5f);
            addedGroundOverlay = getGoogleMap().addGroundOverlay(options);
            groundOverlayMap.put(id, addedGroundOverlay);
        }
        return addedGroundOverlay;
    }


    /**
     * An unknown id is a no-op.
     */
    public void removeMarker(String id) {
        if (markerMap.containsKey(id)) {
            Marker addedMarker = markerMap.get(id);
            addedMarker.remove();
            markerMap.remove(id);
        }
    }

    public void removeGroundOverlay(String id) {
        if (groundOverlayMap.containsKey(id)) {
            GroundOverlay addedGroundOverlay = groundOverlayMap.get(id);
            addedGroundOverlay.remove();
            groundOverlayMap.remove(id);
        }
    }

    /**
     * Clears only the id-keyed markers, overlays and the route polyline. The current-location
     * marker and circle are kept in their own fields, so they survive.
     */
    public void clearMap() {
        if (getGoogleMap() == null) return;
        if (markerMap != null && markerMap.size() > 0) {
            for (Marker marker : markerMap.values()) {
                marker.remove();
            }
            markerMap.clear();
        }
        if (groundOverlayMap != null && groundOverlayMap.size() > 0) {
            for (GroundOverlay groundOverlay : groundOverlayMap.values()) {
                groundOverlay.remove();
            }
            groundOverlayMap.clear();
        }

        if(mapRouteHandler!=null) {
            mapRouteHandler.removePreviousPolyLine();
        }
    }

    /**
     * The overlay is twice the GPS accuracy wide, so the circle's radius equals the accuracy:
     * accuracy 15 m gives a 30 m overlay. The marker and overlay are created together, so a
     * non-null marker means the overlay exists too.
     */
    public void addOrUpdateCurrentLocationMarker() {
        if (getGoogleMap() == null) return;
        Location currentLocation = getRealCurrentLocation();
        if (currentLocation == null) return;
        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        if (my_location_marker != null) {
            my_location_marker.setPosition(latLng);
            my_location_overlay.setPosition(latLng);
            my_location_overlay.setDimensions(currentLocation.getAccuracy() * 2);
        } else {
            GroundOverlayOptions options = new GroundOverlayOptions();
            options.position(latLng, currentLocation.getAccuracy() * 2);
            options.image(BitmapDescriptorFactory.fromBitmap(getAccuracyCircle()));
            options.anchor(0.5f, 0.5f);
            my_location_overlay = getGoogleMap().addGroundOverlay(options);
            // Z-index 9 keeps the circle under the position marker at 10.
            my_location_overlay.setZIndex(9f);

            Bitmap smallMarker  = getMyCustomMarker();
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.flat(true);
            my_location_marker = getGoogleMap().addMarker(markerOptions);
            my_location_marker.setZIndex(10f);
        }
    }

    /**
     * Renders the launcher icon into a square bitmap of dp20 plus one pixel. For size 40 the rect
     * is 41×41 with center 20.5, so the bounds become 0..40 after int truncation. Any exception
     * returns null.
     */
    public Bitmap getMyCustomMarker()
    {
        Bitmap bitmap = null;
        try {
            int size  = (int) getActivity().getResources().getDimensionPixelSize(R.dimen.dp20);
            Drawable markerDrawable = getActivity().getResources().getDrawable(R.mipmap.ic_launcher);
            RectF rect = new RectF(0, 0 , size + 1, size + 1);
            markerDrawable.setBounds((int) (rect.centerX() - size * 0.5), (int) (rect.centerY() - size * 0.5), (int) (rect.centerX() + size * 0.5), (int) (rect.centerY() + size * 0.5));

            // From API 17 the DisplayMetrics overload gives the bitmap the screen's density.
            if (Build.VERSION.SDK_INT >= 17) {
                bitmap = Bitmap.createBitmap(DeviceScreenModel.getInstance().getDisplayMetrics(), (int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            markerDrawable.draw(canvas);
        }catch(Exception e)
        {
            return null;
        }

        return  bitmap;
    }

    /**
     * Draws a dp150-square bitmap holding a circle that fills the square. The radial gradient runs
     * from the center color to the edge color over the full radius, and the corners stay
     * transparent. The shader supplies the fill's colors.
     */
    public Bitmap getAccuracyCircle() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFC83C6E);
        paint.setStyle(Paint.Style.FILL);
        int width = getActivity().getResources().getDimensionPixelSize(R.dimen.dp150);

        Bitmap bitmap = null;
        RectF rect = new RectF(0, 0, (float) width, (float) width);

        if (Build.VERSION.SDK_INT >= 17) {
            bitmap = Bitmap.createBitmap(DeviceScreenModel.getInstance().getDisplayMetrics(), (int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        paint.setShader(new RadialGradient(rect.centerX(), rect.centerY(), (float) (0.50 * rect.width()), circle_center_color, circle_edge_color, Shader.TileMode.MIRROR));
        canvas.drawCircle(rect.centerX(), rect.centerY(), (float) (0.50 * rect.width()), paint);
        return bitmap;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Called by the helper once onLocationAvailable has registered this fragment, and moves
        // the existing marker and circle.
        addOrUpdateCurrentLocationMarker();
    }

    public AppBaseLocationservice getLocationservice() {
        return locationservice;
    }

    public GoogleApiClientHelper getGoogleApiClientHelper() {
        // Null until the service connects.
        if (getLocationservice() != null)
            return getLocationservice().getGoogleApiClientHelper();
        return null;
    }

    public boolean isNeedRouteFatchAgain(LatLng newLatLng) {
        if (mapRouteHandler != null) {
            return mapRouteHandler.isNeedRouteFatchAgain(newLatLng);
        }
        // Without a route handler, no refetch is requested.
        return false;
    }

    /**
     * Null endpoints are ignored. The handler reports back through this listener, so drawing
     * happens in onRouteFatchEnd and not here.
     */
    public void drawRoute(LatLng start, LatLng dest, boolean isJustAnim) {
        if (mapRouteHandler != null && start != null && dest != null) {
            int color = getResources().getColor(R.color.map_route_start_color);
            mapRouteHandler.drawRoute(start, dest, color, -1, this, isJustAnim);
        }
    }

    private void drawPolylines() {
        GoogleMap googleMap = getGoogleMap();
        if (getActivity() == null || googleMap == null) return;
        // The handler's options-to-polyline map. Each options key is drawn here and its resulting
        // Polyline is stored back under that key.
        LinkedHashMap<PolylineOptions, Polyline> routeMapList = mapRouteHandler.getPolylineList();
        if (routeMapList != null) {
            for (PolylineOptions routeOptions : routeMapList.keySet()) {
                if (routeOptions == null) continue;
                Polyline polyline = googleMap.addPolyline(routeOptions);
                // The route's points are attached to the polyline as its tag.
                polyline.setTag(routeOptions.getPoints());
                routeMapList.put(routeOptions, polyline);
            }
        }
        LatLngBounds latLngBounds = mapRouteHandler.getBound();
        LatLng currentLatLng = getRealCurrentLatLng();
        // With a route bound, the camera fits the route plus the current position, padded by dp20.
        // With no route it centers on the current position.
        if (latLngBounds != null) {
            if (currentLatLng != null) {
                latLngBounds = latLngBounds.including(currentLatLng);
            }
            updateMapWithBound(latLngBounds, getResources().getDimensionPixelSize(R.dimen.dp20));
        } else {
            if (currentLatLng != null) {
                clearBound();
                goToLatLng(currentLatLng);
            }
        }
        // Runs after the camera move, even when no polylines were drawn.
        mapRouteHandler.startAnim();
    }


    public void displayProgressBar(boolean isCancelable) {
        // Delegates with an empty text.
        displayProgressBar(isCancelable, "");
    }

    public void displayProgressBar(boolean isCancelable, String text) {
        // Any dialog already open is dismissed first, so only one wait dialog shows at a time.
        dismissProgressBar();
        if (getActivity() == null) return;
        alertDialogProgressBar = new Dialog(getActivity(), R.style.CustomAlertDialogStyle);
        alertDialogProgressBar.setCancelable(isCancelable);
        // Android requires window features to be requested before setContentView.
        alertDialogProgressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogProgressBar.setContentView(R.layout.dialog_wait);
        alertDialogProgressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogProgressBar.show();
    }

    public void dismissProgressBar() {
        // Only dismisses the dialog; the reference is kept and replaced on the next display.
        if (getActivity() == null) return;
        if (alertDialogProgressBar != null && alertDialogProgressBar.isShowing())
            alertDialogProgressBar.dismiss();
    }

    @Override
    public void onRouteFatchStart(boolean isJustAnim) {

    }

    /**
     * The wait dialog is dismissed before the fetched route is drawn and the camera is moved.
     */
    @Override
    public void onRouteFatchEnd() {
        dismissProgressBar();
        drawPolylines();
    }
}
