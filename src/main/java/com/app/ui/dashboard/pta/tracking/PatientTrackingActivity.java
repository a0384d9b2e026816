/*
 * Shows live tracking for one appointment. initializeComponent reads the appointment JSON from the
 * intent, fills the header views, binds the location service, adds the map fragment and sends the
 * first tracking-details request. Each successful response (id 128) stores the data, draws the
 * patient and PTA markers and route once, moves the PTA marker and asks for a distance (id 129),
 * whose reply labels that marker with an ETA. The next request is then scheduled through the
 * handler 2000 ms later, so polling continues until onDestroy clears isUpdaterStart and removes
 * the pending message.
 */
package com.app.ui.dashboard.pta.tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.R;
import com.addressfetching.AddressFetchModel;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseMapFragment;
import com.app.locationservice.AppBaseLocationservice;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.app.ui.dashboard.pta.model.requestmodel.TrackingDetailsPatientRequestModel;
import com.app.ui.dashboard.pta.model.resposemodel.DistanceMatrixApis;
import com.app.ui.dashboard.pta.model.resposemodel.TrackingDetailsResponseModel;
import com.app.ui.toolbarmenu.PtaToolbarFragment;
import com.customviews.GoogleMapFragment;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

import java.text.DecimalFormat;

public class PatientTrackingActivity extends AppBaseActivity implements GoogleMapFragment.GoogleMapListener, LocationListener {


    FrameLayout frag_map;

    PtaToolbarFragment toolbarFragment;

    AppBaseMapFragment mapFragment;

    TextView tv_provider_name, tv_problem, tv_phase, tv_time, tv_date;
    ImageView profile_image, iv_direction, iv_path, iv_call;
    TextView tv_notify_patient, tv_checkin, tv_check_out, tv_missed_visit_reason, tv_checking_time;
    LinearLayout ll_checkin_btn, ll_checkout_btn, ll_missed_btn, ll_completed, ll_notifiction, ll_missed, ll_checkin_time;

    /**
     * Appointment decoded from the "data" extra; stays null when the activity is opened without
     * extras, which makes setupUidata and getTrackingDetails do nothing.
     */
    PtaMyAppointmentResposemodel.DataBean dataBean;
    /**
     * Set once DrawPath2 has placed both markers and the route, so later responses only move the
     * PTA marker.
     */
    boolean isdrawpath = false;
    LinearLayout ll_action_view;
    Location current_location;

    /**
     * location update part start
     **/
    private AppBaseLocationservice locationService;
    /**
     * True only between onServiceConnected and onServiceDisconnected or an unbind.
     */
    private boolean isServiceBound = false;
    /**
     * Set as soon as bindService is called, so unBindLocationService still unbinds when the
     * connection callback has not arrived yet.
     */
    private boolean isBindCalled = false;
    /**
     * Latest tracking data; replaced on every successful poll and read by DrawPath2 and the
     * distance handler.
     */
    TrackingDetailsResponseModel.DataBean trakingdetials;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (PtaToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }
        frag_map = (FrameLayout) findViewById(R.id.frag_map);

        tv_provider_name = (TextView) findViewById(R.id.tv_provider_name);
        tv_problem = (TextView) findViewById(R.id.tv_problem);
        tv_phase = (TextView) findViewById(R.id.tv_phase);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_date = (TextView) findViewById(R.id.tv_date);
        profile_image = (ImageView) findViewById(R.id.profile_image);

        iv_direction = (ImageView) findViewById(R.id.iv_direction);
        iv_path = (ImageView) findViewById(R.id.iv_path);
        iv_call = (ImageView) findViewById(R.id.iv_call);

        tv_notify_patient = (TextView) findViewById(R.id.tv_notify_patient);
        ll_completed = (LinearLayout) findViewById(R.id.ll_completed);
        ll_notifiction = (LinearLayout) findViewById(R.id.ll_notifiction);
        ll_missed_btn = (LinearLayout) findViewById(R.id.ll_missed_btn);
        ll_missed = (LinearLayout) findViewById(R.id.ll_missed);

        tv_checkin = (TextView) findViewById(R.id.tv_checkin);
        tv_check_out = (TextView) findViewById(R.id.tv_check_out);
        tv_missed_visit_reason = (TextView) findViewById(R.id.tv_missed_visit_reason);

        ll_checkin_btn = (LinearLayout) findViewById(R.id.ll_checkin_btn);
        ll_checkout_btn = (LinearLayout) findViewById(R.id.ll_checkout_btn);
        ll_checkin_time = (LinearLayout) findViewById(R.id.ll_checkin_time);
        tv_checking_time = (TextView) findViewById(R.id.tv_checking_time);
        ll_action_view = (LinearLayout) findViewById(R.id.ll_action_view);


        iv_direction.setOnClickListener(this);
        iv_path.setOnClickListener(this);
        iv_call.setOnClickListener(this);
        tv_notify_patient.setOnClickListener(this);
        tv_missed_visit_reason.setOnClickListener(this);
        ll_checkin_btn.setOnClickListener(this);
        ll_checkout_btn.setOnClickListener(this);
        ll_missed.setOnClickListener(this);


        // The extra holds a DataBean serialised as JSON.
        if (getIntent().getExtras() != null) {
            dataBean = new Gson().fromJson(getIntent().getExtras().getString("data"), PtaMyAppointmentResposemodel.DataBean.class);
            // json pass with intent from last Screen
        }


        // Patients get a read-only view with no action buttons.
        if (getUserModel() != null && getUserModel().isPatient()) {
            ll_action_view.setVisibility(View.GONE);
        }

        // Order matters: the map fragment must exist before setupUidata starts the first request,
        // because the response handler draws on mapFragment.
        bindLocationService();

        setUpmap();
        setupUidata();


    }

    /**
     * Fills the header from dataBean, starts every status and action panel hidden and sends the
     * first tracking request; any exception is logged so a malformed field does not stop the
     * screen.
     */
    private void setupUidata() {
        if (dataBean == null) return;
        try {

            tv_provider_name.setText(dataBean.getProname());
            // An empty image URL loads the local placeholder drawable instead.
            if (!TextUtils.isEmpty(dataBean.getProimage()))
                Picasso.get().load(dataBean.getProimage()).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(profile_image);
            else
                Picasso.get().load(R.drawable.dummy_user_images).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(profile_image);
            tv_problem.setText(dataBean.getProblem());
            tv_phase.setText("Phase :  " + dataBean.getPhase_type_name());

            tv_date.setText(dataBean.getDateCustom());
            tv_time.setText(dataBean.getTimeCustom());


            tv_checkin.setText("Check-In :" + dataBean.getCheckin());

            tv_checking_time.setText("Check-In :" + dataBean.getCheckin());
            tv_check_out.setText("Check-Out :" + dataBean.getCheckout());


            ll_completed.setVisibility(View.GONE);
            ll_notifiction.setVisibility(View.GONE);
            ll_missed.setVisibility(View.GONE);

            ll_checkin_btn.setVisibility(View.GONE);
            ll_checkout_btn.setVisibility(View.GONE);
            tv_missed_visit_reason.setVisibility(View.GONE);
            ll_checkin_time.setVisibility(View.GONE);


            getTrackingDetails();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Override
    public void onClick(View v) {
        v.getId();


    }


    public void bindLocationService() {
        Intent gpsTrackerIntent = new Intent(this, AppBaseLocationservice.class);
        // BIND_AUTO_CREATE starts the service if it is not already running; the connection arrives
        // later through serviceConnection.
        bindService(gpsTrackerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        isBindCalled = true;
    }

    public void unBindLocationService() {
        // Unbinds only if a bind was requested, and resets both flags so a second call does
        // nothing.
        if (isServiceBound || isBindCalled) {
            unbindService(serviceConnection);
            isServiceBound = false;
            isBindCalled = false;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {

            AppBaseLocationservice.LocationBinder b = (AppBaseLocationservice.LocationBinder) binder;
            // The binder exposes the service instance; its location listener keeps
            // current_location updated with every fix.
            locationService = b.getLocationService();
            isServiceBound = true;
            locationService.getGoogleApiClientHelper().addLocationListener(new com.google.android.gms.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    current_location = location;
                }
            });

        }


        public void onServiceDisconnected(ComponentName name) {
            // isBindCalled is left set, so onDestroy still unbinds after an unexpected disconnect.
            isServiceBound = false;
        }

    };

    /**
     * Gates rescheduling in trackingDetails, so a response arriving after removehadler does not
     * restart polling.
     */
    private boolean isUpdaterStart = true;


    private void removehadler() {
        // The flag is cleared before the pending message is removed, so no new message is queued
        // afterwards.
        isUpdaterStart = false;
        if (handler != null)
            handler.removeMessages(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unBindLocationService();
        removehadler();
    }


    /**
     * location update end
     **/

    /**
     * map part
     */


    private void setUpmap() {
        mapFragment = new AppBaseMapFragment();
        mapFragment.setGoogleMapListener(this);
        // locationService is set only in onServiceConnected, which bindService delivers
        // asynchronously, so it may still be null here.
        if (locationService != null)
            locationService.getGoogleApiClientHelper().addLocationListener(this);


        try {
            FragmentTransaction fragmentTransaction = getNewFragmentTransaction();
            // The map goes into the frag_map container, tagged with the fragment's simple class
            // name.
            fragmentTransaction.add(frag_map.getId(), mapFragment, mapFragment.getClass().getSimpleName());
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Sends the user's timezone, id and type as strings plus the appointment's trackid; the reply
     * comes back through onWebRequestResponse as request id 128.
     */
    private void getTrackingDetails() {
        if (getWebRequestHelper() != null && dataBean != null) {
            TrackingDetailsPatientRequestModel request_model = new TrackingDetailsPatientRequestModel();
            request_model.timezone = Utills.getDefaultTimeZone();
            request_model.userid = "" + getUserModel().getUserid();
            request_model.type = "" + getUserModel().getType();
            request_model.trackid = dataBean.getTrackid();
            getWebRequestHelper().getTrackingDetails(request_model, this);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.actvity_patient_tracking;
    }

    @Override
    public void onLocationAvailable(Location location) {
        Utills.printLog(this, TrackingFragment.class.getName(), "onLocationAvailable");
        DrawPath2();


    }

    @Override
    public void onLocationSelected(AddressFetchModel addrfetchmodel) {
        Utills.printLog(this, TrackingFragment.class.getName(), "onLocationSelected");

    }

    @Override
    public void onCameraIdeal(Location location) {
        Utills.printLog(this, TrackingFragment.class.getName(), "onCameraIdeal");
    }

    @Override
    public void onLocationChanged(Location location) {
        Utills.printLog(this, TrackingFragment.class.getName(), "onLocationChanged");
    }

    /**
     * Runs from both onLocationAvailable and trackingDetails; whichever call happens once tracking
     * data with all four coordinates is present draws, and isdrawpath prevents a second drawing.
     * Coordinates arrive as strings, e.g. "12.97" is parsed to 12.97.
     */
    private void DrawPath2() {

        // Needs tracking data with both patient and both PTA coordinates.
        if (!isdrawpath && trakingdetials != null && !TextUtils.isEmpty(trakingdetials.getPatient_long()) && !TextUtils.isEmpty(trakingdetials.getPatient_lat())
                && !TextUtils.isEmpty(trakingdetials.getPta_lat()) && !TextUtils.isEmpty(trakingdetials.getPta_long())) {
            LatLng pikup = new LatLng(Double.parseDouble(trakingdetials.getPatient_lat()), Double.parseDouble(trakingdetials.getPatient_long()));
            // The "PICKUP" marker is the patient's position, anchored at its bottom centre.
            mapFragment.addMarker("PICKUP", pikup, BitmapDescriptorFactory.fromResource(R.drawable.img_home), false, new float[]{0.5f, 1F});


            LatLng drop = new LatLng(Double.parseDouble(trakingdetials.getPta_lat()), Double.parseDouble(trakingdetials.getPta_long()));
            // The "DROPUP" marker is the PTA position; later responses move it by this same key.
            mapFragment.addDriverMarker("DROPUP", drop, BitmapDescriptorFactory.fromResource(R.drawable.cab_icon));


            mapFragment.drawRoute(pikup, drop, false);
            isdrawpath = true;

        }

    }


    /***********web request*************/

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();

        // A 401 is left to the base class handling and processed no further here.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {

            // Id 128 carries the tracking details, 129 the distance for the ETA.
            if (webRequest.getWebRequestId() == 128) {
                trackingDetails(webRequest);
            } else if (webRequest.getWebRequestId() == 129) {
                handelgoogledistnaces(webRequest);
            }


        } else {

            String msg = webRequest.getErrorMessageFromResponse();
            // A failed distance request still goes through the handler, which shows the response
            // message when the status is not OK.
            if (webRequest.getWebRequestId() == 129) {
                handelgoogledistnaces(webRequest);
            }
            isValidString(msg);
        }
    }


    /**
     * Two decimal places, e.g. 3.106855 becomes "3.11".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private void handelgoogledistnaces(WebRequest webRequest) {
        DistanceMatrixApis responsePojo = webRequest.getResponsePojo(DistanceMatrixApis.class);

        if (responsePojo == null)
            return;
        if (responsePojo.getStatus().equalsIgnoreCase("OK")) {


            // Safe to parse here because the distance request is sent only after trackingDetails
            // checked that both PTA coordinates are non-empty.
            LatLng drop = new LatLng(Double.parseDouble(trakingdetials.getPta_lat()), Double.parseDouble(trakingdetials.getPta_long()));

            // Any exception while reading the nested rows and elements, such as an empty row list,
            // is logged and leaves the marker label unchanged.
            try {
                if (responsePojo.getRows() != null && responsePojo.getRows().get(0).getElements() != null && responsePojo.getRows().get(0).getElements().size() > 0) {
                    // distance value is in meters; converted to miles
                    Double milesRaw = (responsePojo.getRows().get(0).getElements().get(0).getDistance().getValue() / 1000.0) * .621371;
                    String distaneandtime = "ETA :" + decimalFormat.format(milesRaw) + "  miles   -  " + responsePojo.getRows().get(0).getElements().get(0).getDuration().getText();
                    mapFragment.animateDriverMarker(drop, "DROPUP", distaneandtime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            if (isFinishing())
                return;
            showErrorMsg(responsePojo.getMessage());

        }

    }

    private void trackingDetails(WebRequest webRequest) {
        TrackingDetailsResponseModel responsePojo = webRequest.getResponsePojo(TrackingDetailsResponseModel.class);
        if (responsePojo == null)
            return;
        // Only a non-error response with data continues polling; any other response shows its
        // message and no further request is scheduled.
        if (!responsePojo.isError() && responsePojo.getData() != null) {
            trakingdetials = responsePojo.getData();

            // The first response with full coordinates draws the route, provided the map has
            // already reported a location.
            if (!isdrawpath)
                DrawPath2();

            if (!TextUtils.isEmpty(trakingdetials.getPta_lat()) && !TextUtils.isEmpty(trakingdetials.getPta_long())) {
            LatLng drop = new LatLng(Double.parseDouble(trakingdetials.getPta_lat()), Double.parseDouble(trakingdetials.getPta_long()));

            // The label is cleared until the distance reply sets the ETA text.
            mapFragment.animateDriverMarker(drop, "DROPUP", "");
            if (getWebRequestHelper() != null)
                getWebRequestHelper().getDistancesGoogle(trakingdetials.getPta_lat() + "", trakingdetials.getPta_long() + "", trakingdetials.getPatient_lat() + "", trakingdetials.getPatient_long() + "", this);
            }

            // Schedules the next poll; since each response schedules just one message, a single
            // request cycle runs at a time.
            if (isUpdaterStart)
                handler.sendEmptyMessageDelayed(1, BOOKING_UPDATE_INTERVAL);

        } else {
            if (isFinishing())
                return;
            showErrorMsg(responsePojo.getMessage());

        }

    }

    /**
     * Created without a looper, so it runs on the thread that constructs the activity; any message
     * it receives triggers another tracking request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getTrackingDetails();

        }
    };

    /**
     * Delay in milliseconds between a tracking response and the next request.
     */
    public static final int BOOKING_UPDATE_INTERVAL = 2000;
}
