/*
 * Application-wide base that owns the shared state the screens read: the cached logged-in user
 * kept in step with UserPrefs through its listener callbacks, a one-second repeating timer that
 * fans out to registered MatchTimerListener objects, and the PickUpRequestService binding.
 * onCreate builds these in order, then fires three list requests whose replies come back to
 * onWebRequestResponse, are picked by request id and are written into UserPrefs. Screens must call
 * startTimer to begin ticking and stopTimer to end it, since creating the timer does not post it.
 */
package com.app.appbase;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.R;
import com.app.MatchTimerListener;
import com.app.callingservices.PickUpRequestService;
import com.app.fcm.AppNotificationMessagingService;
import com.app.model.UserModel;
import com.app.model.VideocallModel;
import com.app.model.webresponsemodel.CountryListResponseModel;
import com.app.model.webresponsemodel.HospitalResponseModel;
import com.app.model.webresponsemodel.TimeZoneResposeModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.base.BaseApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.model.DeviceInfoModal;
import com.rest.WebRequestHelper;
import com.utilities.MediaplayerHandler;
import com.utilities.Utills;

import java.util.ArrayList;
import java.util.List;

public abstract class AppBaseApplication extends BaseApplication implements UserPrefs.UserPrefsListener,
        WebServiceResponseListener {

    /**
     * Request code handed to the Play Services error dialog, so the calling activity can recognise
     * the resolution result in onActivityResult.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1100;
    /**
     * Filled in onCreate from resources with a trailing space, ready to prefix an amount; empty
     * until then.
     */
    public String currency_symbol = "";
    /**
     * Cached copy of the logged-in user, null when logged out; the UserPrefs listener callbacks
     * below keep it current.
     */
    private UserModel userModel;
    private UserPrefs userPrefs;
    /**
     * Set only by serviceConnection's callbacks.
     */
    private boolean isServiceBound = false;
    private List<MatchTimerListener> matchTimerListeners = new ArrayList<>();
    private Handler handler;
    private Runnable runnable;
    MediaplayerHandler mediaplayerHandler;
    WebRequestHelper webRequestHelper;
    DeviceInfoModal deviceInfoModal;
    VideocallModel videocallInfo;
    /**
     * Plain flag that other code sets and reads.
     */
    boolean need_dashboad = false;

    public boolean isNeed_dashboad() {
        return need_dashboad;
    }

    public void setNeed_dashboad(boolean need_dashboad) {
        this.need_dashboad = need_dashboad;
    }

    public DeviceInfoModal getDeviceInfoModal() {
        return deviceInfoModal;
    }

    public VideocallModel getVideocallInfo() {
        return videocallInfo;
    }

    public void setVideocallInfo(VideocallModel videocallInfo) {
        this.videocallInfo = videocallInfo;
    }

    public PickUpRequestService getPickUpRequestService() {
        return pickUpRequestService;
    }

    public void setPickUpRequestService(PickUpRequestService pickUpRequestService) {
        this.pickUpRequestService = pickUpRequestService;
    }

    private PickUpRequestService pickUpRequestService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so the handler and runnable exist before any screen can call startTimer.
        setupTimer();
        AppNotificationMessagingService.createNotificationChannel(this);
        // For example, a resource value of "$" gives "$ ".
        currency_symbol = getResources().getString(R.string.currency_symbol) + " ";
        userPrefs = new UserPrefs(this);
        // Registers this object so later login, update and logout in prefs reach the three
        // callbacks below.
        userPrefs.addListener(this);
        userModel = userPrefs.getLoggedInUser();
        mediaplayerHandler = MediaplayerHandler.getInstance(this);
        // Must exist before the three list requests, which skip silently while it is null.
        webRequestHelper = new WebRequestHelper(this);
        deviceInfoModal = new DeviceInfoModal(this);
        // Each request passes this object as listener, so replies land in onWebRequestResponse.
        getTimeZoneList();
        getHopitalList();
        getstateList();
    }

    @Override
    public void userLoggedIn(UserModel user) {
        this.userModel = user;
    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {
        this.userModel = userModel;
    }

    @Override
    public void loggedInUserClear() {
        this.userModel = null;
    }

    public UserPrefs getUserPrefs() {
        return userPrefs;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    /**
     * Writes the cached model back to prefs; does nothing when no user is cached.
     */
    public void updateUserInPrefs() {
        if (userModel != null)
            userPrefs.updateLoggedInUser(userModel);
    }

    /**
     * The contains check stops a listener from being added twice and so getting two callbacks per
     * tick.
     */
    public void addMatchTimerListener(MatchTimerListener matchTimerListener) {
        if (!matchTimerListeners.contains(matchTimerListener))
            matchTimerListeners.add(matchTimerListener);
    }

    public void removeMatchTimerListener(MatchTimerListener matchTimerListener) {
        if (matchTimerListeners.contains(matchTimerListener))
            matchTimerListeners.remove(matchTimerListener);
    }


    private final Object lock = new Object();

    /**
     * Builds the repeating task without posting it.
     */
    private void setupTimer() {
        matchTimerListeners.clear();
        // Created inside onCreate, so ticks run on the main thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (matchTimerListeners != null && matchTimerListeners.size() > 0) {
                        // Iterates over a copy so a listener may add or remove listeners inside
                        // its callback without breaking the loop.
                        for (MatchTimerListener matchTimerListener : new ArrayList<>(matchTimerListeners)) {
                            matchTimerListener.onMatchTimeUpdate();
                        }
                    }
                    // ticks once per second until stopTimer() is called
                    handler.postDelayed(runnable, 1000);
                }
            }
        };
    }

    /**
     * Exposes the monitor held during each tick, so outside code can keep its changes apart from a
     * running fan-out.
     */
    public Object getLock() {
        return lock;
    }

    public void startTimer() {
        // Clears any pending tick first, so repeated calls never start a second chain and double
        // the rate.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    public void stopTimer() {
        handler.removeCallbacks(runnable);
    }

    public MediaplayerHandler getMediaplayerHandler() {
        return mediaplayerHandler;
    }

    /**
     * Checks Google Play Service Availability
     *
     * @return status
     */
    public int getGooglePlayServicesAvailableStatus() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int status = googleAPI.isGooglePlayServicesAvailable(this);
        return status;
    }

    /**
     * Check if google play service is updated
     *
     * @return boolean to status of the service
     */
    public boolean isPlayServiceUpdated() {
        int status = getGooglePlayServicesAvailableStatus();
        return status == ConnectionResult.SUCCESS;
    }

    /**
     * This Method Checks Google Play Service Availability and, if the error
     * is resolvable by the user, shows the resolution dialog.
     *
     * @param activity instance of activity which called this method
     * @return status if resolvable
     */
    public boolean isPlayServiceErrorUserResolvable(AppBaseActivity activity) {

        int status = getGooglePlayServicesAvailableStatus();
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        if (googleAPI.isUserResolvableError(status)) {
            // Shows the dialog as a side effect; the return value only reports whether it was
            // shown.
            Dialog dialog = googleAPI.getErrorDialog(activity, status,
                    PLAY_SERVICES_RESOLUTION_REQUEST);
            dialog.show();
            return true;
        } else
            return false;

    }

    /**
     * Public so callers can pass it to startPickUpRequestService to get the bound service.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder iBinder) {
            // Assumes the binder comes from PickUpRequestService; any other binder would fail this
            // cast.
            PickUpRequestService.PickUpRequestBinder pickUpRequestBinder
                    = (PickUpRequestService.PickUpRequestBinder) iBinder;

            pickUpRequestService = pickUpRequestBinder.getPickUpRequestService();
            // Stores the service in the application singleton too, so code reading it there sees
            // the same instance.
            MyApplication.getInstance().setPickUpRequestService(pickUpRequestService);
            // As soon as the binding exists, builds a booking notification from the notification
            // data saved in prefs.
            pickUpRequestService.generateNewBookingNotification(MyApplication.getInstance().getUserPrefs().getNotifictionData());

            isServiceBound = true;
        }

    };

    /**
     * With a null connection the service is only started and no reference to it is obtained; with
     * a connection it is bound, and BIND_AUTO_CREATE creates it if needed.
     */
    public void startPickUpRequestService(ServiceConnection serviceConnection) {

        // Without a logged-in user the service is stopped and nothing is started.
        if (getUserPrefs().getLoggedInUser() == null) {
            stopPickUpRequestService();
            return;
        }
        // Stops any running instance before each start or bind.
        stopPickUpRequestService();
        Intent intent = new Intent(this, PickUpRequestService.class);
        if (PickUpRequestService.isRunning(this)) {
            if (serviceConnection != null) {
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else
                startService(intent);
        } else {
            // startService can throw IllegalStateException when the app is not allowed to start a
            // background service; the failure is ignored and no service runs.
            try {
                if (serviceConnection == null) {
                    startService(intent);
                } else {
                    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            } catch (IllegalStateException ignored) {
            }

        }


    }

    public void stopPickUpRequestService() {

        Intent intent = new Intent(this, PickUpRequestService.class);
        try {
            // The same IllegalStateException from stopService is ignored, so stopping never throws
            // to callers.
            stopService(intent);
        } catch (IllegalStateException ble) {
        }
    }


    public void getTimeZoneList() {
        if (webRequestHelper != null)
            webRequestHelper.getTimeZoneList(this);
    }

    public void getHopitalList() {
        if (webRequestHelper != null)
            webRequestHelper.getHospitalList(this);
    }

    public void getstateList() {
        if (webRequestHelper != null)
            webRequestHelper.getstateList(this);
    }

    @Override
    public void onWebRequestCall(WebRequest request) {
        // The debug flag ends up true for every outgoing request, logged in or not.
        request.isDebug = true;
        UserModel userModel = getUserModel();
        if (userModel != null) {
            request.isDebug = true;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {

        // unauthorized responses are ignored here
        if (request.getResponseCode() == 401) {
            return;
        }

        // Only successful replies update prefs; ids not listed fall through and are ignored.
        if (request.checkSuccess()) {
            switch (request.getWebRequestId()) {
                case 121: // time zone list
                    handeltimeZonelist(request);
                    break;
                case 120: // hospital list
                    handelhopitallist(request);
                    break;
                case 88: // country list
                    handelcountrylist(request);
                    break;
            }
        } else {
            Utills.isValidString(request.getErrorMessageFromResponse());
        }
    }

    private void handelhopitallist(WebRequest request) {
        HospitalResponseModel responsePojo = request.getResponsePojo(HospitalResponseModel.class);
        // An unparsable body leaves the saved list as it was.
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            // An empty or missing list is not saved, so a reply with no hospitals keeps the
            // earlier saved list.
            if (responsePojo.getData() != null && responsePojo.getData().size() > 0) {
                userPrefs.saveHospitalList(responsePojo);
            }
        }
    }

    private void handelcountrylist(WebRequest request) {
        CountryListResponseModel responsePojo = request.getResponsePojo(CountryListResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            // Unlike the hospital and time zone lists, an empty country list is still saved and
            // replaces the stored one.
            if (responsePojo.getData() != null) {
                userPrefs.saveCountryList(responsePojo);
            }
        }
    }

    private void handeltimeZonelist(WebRequest request) {
        TimeZoneResposeModel responsePojo = request.getResponsePojo(TimeZoneResposeModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            // Same rule as hospitals: only a non-empty list replaces the saved time zones.
            if (responsePojo.getData() != null && responsePojo.getData().size() > 0) {
                userPrefs.saveTimeZoneList(responsePojo);
            }
        }
    }
}
