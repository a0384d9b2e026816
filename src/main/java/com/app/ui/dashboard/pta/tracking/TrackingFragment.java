/*
 * Drives a provider's tracking screen for one patient appointment: it shows patient details, draws
 * a route from the provider's location to the patient, and runs a notify, check-in and check-out
 * sequence against the backend. initializeComponent binds the location service, adds the map child
 * fragment, fills the header and asks whether a booking already exists. Each backend reply comes
 * back through onWebRequestResponse, which routes it by request id to a handler; many handlers
 * update the shared dataBean (track id, booking id, check-in id, mode status) and then send the
 * next request. The label of tv_notify_patient holds the step the user is on. setData must run
 * before the view is set up, because setup reads dataBean.
 */
package com.app.ui.dashboard.pta.tracking;

import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentTransaction;

import com.R;
import com.addressfetching.AddressFetchModel;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseMapFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.locationservice.AppBaseLocationservice;
import com.app.model.webrequestmodel.JrsLightBookingRequestModel;
import com.app.model.webresponsemodel.CheckinBookingReponseModel;
import com.app.model.webresponsemodel.JrsLightsBookingModel;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.app.ui.dashboard.pta.model.requestmodel.AddMissBookingReason;
import com.app.ui.dashboard.pta.model.requestmodel.PtaTrakingUpdateLocation;
import com.app.ui.dashboard.pta.model.requestmodel.TrackingNotifictionRequestModel;
import com.app.ui.dashboard.pta.model.resposemodel.DistanceMatrixApis;
import com.app.ui.dialogs.AddMissedReasonDialog;
import com.app.ui.dialogs.ConfirmationTrackingDialog;
import com.customviews.GoogleMapFragment;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives map callbacks through GoogleMapListener and location fixes through LocationListener,
 * and handles clicks and web responses itself.
 */
public class TrackingFragment extends AppBaseFragment implements GoogleMapFragment.GoogleMapListener, LocationListener {
    AppBaseMapFragment mapFragment;
    /**
     * The appointment being tracked. Response handlers overwrite its ids and status as the flow
     * moves on, so later requests pick up the newest values.
     */
    PtaMyAppointmentResposemodel.DataBean dataBean;
    FrameLayout frag_map;
    ImageView profile_image, iv_direction, iv_path, iv_call;
    TextView tv_provider_name, tv_problem, tv_phase, tv_time, tv_date, tv_notify_patient,
            tv_missed_visit_reason,
            tv_checkin, tv_check_out, tv_checking_time;
    LinearLayout ll_missed, ll_completed, ll_notifiction, ll_missed_btn, ll_checkin_btn, ll_checkout_btn, ll_checkin_time;
    Location current_location;
    /**
     * Set once the route and markers are drawn, so repeated location callbacks do not redraw them
     * or ask for the distance again.
     */
    boolean isdrawpath = false;
    String type = "";
    String from_date = "";
    String to_date = "";
    /**
     * Tells handelmyappointment to send the tracking notification once a matching appointment
     * comes back; handeltrakingpatientnotify clears it after a notification succeeds.
     */
    boolean need_send_notifiction = false;

    /**
     * Must be called before the fragment's view is set up, because initializeComponent reads
     * dataBean and checkJrsLightBooking dereferences it without a null check.
     */
    public void setData(PtaMyAppointmentResposemodel.DataBean dataBean, String type, String from_date, String to_date) {
        this.dataBean = dataBean;
        this.type = type;
        this.to_date = to_date;
        this.from_date = from_date;
    }

    /**
     * Looks up the views and registers this fragment as their click listener, then starts the
     * location binding, map, header and booking check in that order. setUpmap needs frag_map
     * already resolved, because it uses that view's id as the container.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        frag_map = getView().findViewById(R.id.frag_map);
        tv_provider_name = getView().findViewById(R.id.tv_provider_name);
        tv_problem = getView().findViewById(R.id.tv_problem);
        tv_phase = getView().findViewById(R.id.tv_phase);
        tv_time = getView().findViewById(R.id.tv_time);
        tv_date = getView().findViewById(R.id.tv_date);
        profile_image = getView().findViewById(R.id.profile_image);
        iv_direction = getView().findViewById(R.id.iv_direction);
        iv_path = getView().findViewById(R.id.iv_path);
        iv_call = getView().findViewById(R.id.iv_call);
        tv_notify_patient = getView().findViewById(R.id.tv_notify_patient);
        ll_completed = getView().findViewById(R.id.ll_completed);
        ll_notifiction = getView().findViewById(R.id.ll_notifiction);
        ll_missed_btn = getView().findViewById(R.id.ll_missed_btn);
        ll_missed = getView().findViewById(R.id.ll_missed);
        tv_checkin = getView().findViewById(R.id.tv_checkin);
        tv_check_out = getView().findViewById(R.id.tv_check_out);
        tv_missed_visit_reason = getView().findViewById(R.id.tv_missed_visit_reason);
        ll_checkin_btn = getView().findViewById(R.id.ll_checkin_btn);
        ll_checkout_btn = getView().findViewById(R.id.ll_checkout_btn);
        ll_checkin_time = getView().findViewById(R.id.ll_checkin_time);
        tv_checking_time = getView().findViewById(R.id.tv_checking_time);
        iv_direction.setOnClickListener(this);
        iv_path.setOnClickListener(this);
        iv_call.setOnClickListener(this);
        tv_notify_patient.setOnClickListener(this);
        tv_missed_visit_reason.setOnClickListener(this);
        ll_checkin_btn.setOnClickListener(this);
        ll_checkout_btn.setOnClickListener(this);
        ll_missed.setOnClickListener(this);
        bindLocationService();
        setUpmap();
        setupUidata();
        // The reply decides the first state of the notify button: a confirmation prompt if no
        // booking exists, otherwise the "Complete" label.
        checkJrsLightBooking();

    }

    /**
     * Fills the header from dataBean and does nothing when it is null. It runs again after a
     * refreshed appointment arrives; any exception is logged and the rest of the header is
     * skipped.
     */
    private void setupUidata() {
        if (dataBean != null) {
            try {
                tv_provider_name.setText(dataBean.getPatientname());
                if (!TextUtils.isEmpty(dataBean.getPatientimage())) {
                    // Uses the placeholder drawable both while loading and on error, and loads it
                    // directly when the patient has no image URL.
                    Picasso.get().load(dataBean.getPatientimage()).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(profile_image);
                } else {
                    Picasso.get().load(R.drawable.dummy_user_images).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(profile_image);
                }
                tv_problem.setText(dataBean.getProblem());
                // Example: phase 2 with phase type name "Acute" gives "Phase :  2-Acute".
                tv_phase.setText("Phase :  " + dataBean.getPhase() + "-" + dataBean.getPhase_type_name());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_pta_traking;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens driving directions in TrackingWebView. It does nothing until the map has a
            // real current location and the patient has both coordinates.
            case R.id.iv_path:
                if (mapFragment.getRealCurrentLocation() != null) {
                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getPatient_long()) && !TextUtils.isEmpty(dataBean.getPatient_lat())) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("https://www.google.com/maps").append("?").append("saddr").append("=").append(mapFragment.getRealCurrentLocation().getLatitude()).append(",").append(mapFragment.getRealCurrentLocation().getLongitude())
                                .append("&").append("daddr").append("=").append(dataBean.getPatient_lat()).append(",").append(dataBean.getPatient_long()).append("&directionsmode=driving");
                        Bundle bundle = new Bundle();
                        bundle.putString("url", stringBuilder.toString());
                        goTotrackingWebviewActivity(bundle);
                    }
                }
                break;
            // The check-in and check-out buttons both open the same time picker. The chosen time
            // is sent with whatever pta_mode_status dataBean holds at that moment.
            case R.id.ll_checkin_btn:
                showTimePiker();
                break;
            case R.id.ll_checkout_btn:
                showTimePiker();
                break;
            // The flag is set on both branches, so a later appointment refresh will also trigger
            // the notification.
            case R.id.tv_notify_patient:
                need_send_notifiction = true;
                // The match is on the exact text "Notify  Patient " (two spaces and a trailing
                // space), ignoring case. Once a booking is found or a notification succeeds, the
                // label becomes "Complete", so later taps take the check-in branch below.
                if (tv_notify_patient.getText().toString().equalsIgnoreCase("Notify  Patient ")) {
                    CreateJrsLightBooking();
                } else {
                    // Forces mode "1" so ptaBookingCheckInStatus sends a check-in with the current
                    // time; handelcheckbooking then follows up with the check-out.
                    long miliseond = Calendar.getInstance().getTimeInMillis();
                    dataBean.setPta_mode_status("1");
                    ptaBookingCheckInStatus("" + miliseond);
                }
                break;
            case R.id.ll_missed:
                // "add" lets the user submit a reason, while "view" only shows one; see the check
                // in showDialog.
                showDialog(dataBean, "add");
                break;
            case R.id.tv_missed_visit_reason:
                showDialog(dataBean, "view");
                break;
        }
    }

    private void goTotrackingWebviewActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), TrackingWebView.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Opens the missed-visit dialog for the given appointment. The reason is sent only when OK is
     * pressed in "add" mode; the compare ignores case, so "add" matches "Add". In "view" mode any
     * button just closes the dialog.
     */
    private void showDialog(PtaMyAppointmentResposemodel.DataBean dataBean, String type) {
        AddMissedReasonDialog dialog = new AddMissedReasonDialog();
        dialog.setData(dataBean, type);
        dialog.setOnDialogClick(new AddMissedReasonDialog.onDialogClick() {
            @Override
            public void OnClick(View view, String reason) {
                if (dialog != null)
                    dialog.dismiss();
                if (view.getId() == R.id.tv_ok && type.equalsIgnoreCase("Add"))
                    callAddMissedReson(dataBean, reason);
            }
        });
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    private AppBaseLocationservice locationService;
    private LocationListener trackingListener;
    private boolean isServiceBound = false;
    /**
     * Once bound, keeps the service reference and adds a listener that stores each fix in
     * current_location and posts it to the backend.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            AppBaseLocationservice.LocationBinder binder = (AppBaseLocationservice.LocationBinder) iBinder;
            locationService = binder.getLocationService();
            isServiceBound = true;
            // This listener is the only place that records current_location; the listener added in
            // setUpmap only forwards updates. Both are removed when the view is destroyed.
            locationService.getGoogleApiClientHelper().addLocationListener(trackingListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    current_location = location;
                    PtaTrakingUpdateLocation(location);
                }
            });
        }
    };

    /**
     * Binding is asynchronous: onServiceConnected runs later on the main thread. isServiceBound
     * records whether the bind request was accepted, not whether the connection is up.
     */
    public void bindLocationService() {
        Intent intent = new Intent(getActivity(), AppBaseLocationservice.class);
        isServiceBound = getActivity().bindService(intent, serviceConnection, getActivity().BIND_AUTO_CREATE);
    }


    public void unBindLocationService() {
        // isServiceBound is set when the bind request succeeds, so a connection still pending is
        // also unbound. The guard keeps unbindService from being called a second time, which would
        // throw IllegalArgumentException.
        if (isServiceBound) {
            getActivity().unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    /**
     * Removes both listeners before unbinding, so no location callbacks reach the fragment after
     * its views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (locationService != null) {
            locationService.getGoogleApiClientHelper().removeLocationListener(trackingListener);
            locationService.getGoogleApiClientHelper().removeLocationListener(this);
        }
        unBindLocationService();
    }

    /**
     * Creates the map as a child fragment inside frag_map and makes this fragment its listener, so
     * onLocationAvailable can draw the route.
     */
    private void setUpmap() {
        mapFragment = new AppBaseMapFragment();
        mapFragment.setGoogleMapListener(this);
        // bindService delivers its connection after initializeComponent returns, so this branch
        // only adds the fragment as a listener when locationService is still held from an earlier
        // connection.
        if (locationService != null) {
            locationService.getGoogleApiClientHelper().addLocationListener(TrackingFragment.this);
        }
        try {
            // A failed transaction is logged and the screen continues without a map.
            FragmentTransaction fragmentTransaction = getNewChildFragmentTransaction();
            fragmentTransaction.add(frag_map.getId(), mapFragment, mapFragment.getClass().getSimpleName());
            fragmentTransaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shown when no booking exists yet. Choosing yes sets the notification flag and creates the
     * booking, which starts the drive-and-notify chain.
     */
    private void showConfrimationDialog() {
        ConfirmationTrackingDialog dialognew = new ConfirmationTrackingDialog();
        dialognew.setData("Are you starting the drive to patient’s location and  want to notify the patient ?", getResources().getString(R.string.app_name));
        dialognew.setOnDialogClick(new ConfirmationTrackingDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (dialognew != null) {
                    dialognew.dismiss();
                }
                if (view.getId() == R.id.tv_yes) {
                    need_send_notifiction = true;
                    CreateJrsLightBooking();
                }
            }
        });
        dialognew.show(getFragmentManager(), dialognew.getClass().getSimpleName());
    }

    /**
     * Asks the backend to start the drive for this booking. The reply goes to handeldrive, which
     * stores the new ids and sends the notification.
     */
    private void patBookingDriver() {
        displayProgressBar(false);
        String pta_user_id = getUserModel().getUserid() + "";
        String type = getUserModel().getType();
        String patient_id = dataBean.getPatientid() + "";
        String booking_id = dataBean.getBooking_id();
        // Defaults used when no location fix has arrived yet. Patient coordinates fall back to
        // these, e.g. no fix and no patient latitude gives "0.0".
        String current_lat = "0.0", current_long = "0.0";
        if (current_location != null) {
            current_lat = current_location.getLatitude() + "";
            current_long = current_location.getLongitude() + "";
        }
        String patient_lat = !TextUtils.isEmpty(dataBean.getPatient_lat()) ? dataBean.getPatient_lat() : current_lat;
        String patient_long = !TextUtils.isEmpty(dataBean.getPatient_long()) ? dataBean.getPatient_long() : current_long;
        getWebRequestHelper().ptaBookingDrive(pta_user_id, type, patient_id, booking_id, patient_lat, patient_long, TrackingFragment.this);
    }

    /**
     * Opens a 24-hour time picker preset to the current hour and minute.
     */
    private void showTimePiker() {
        final Calendar cldr = Calendar.getInstance();
        int hour = cldr.get(Calendar.HOUR_OF_DAY);
        int minutes = cldr.get(Calendar.MINUTE);
        TimePickerDialog picker = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        // Applies the chosen hour and minute to today's date with seconds and
                        // milliseconds cleared. For example, picking 14:30 sends the local epoch
                        // milliseconds for today at 14:30:00.000.
                        Calendar cldr = Calendar.getInstance();
                        cldr.set(Calendar.HOUR_OF_DAY, sHour);
                        cldr.set(Calendar.MINUTE, sMinute);
                        cldr.set(Calendar.SECOND, 0);
                        cldr.set(Calendar.MILLISECOND, 0);
                        long miliseond = cldr.getTimeInMillis();
                        Log.e("miliseond", miliseond + "");
                        ptaBookingCheckInStatus(miliseond + "");
                    }
                }, hour, minutes, true);
        picker.setTitle("Select Time");
        picker.show();
    }

    /**
     * Sends a check-in or check-out with the given epoch-millisecond time, depending on dataBean's
     * pta_mode_status. Mode "1" is a check-in with check-in id "0"; mode "2" is a check-out
     * carrying the stored check-in id. Any other mode sends nothing. It does nothing when the
     * request helper or user model is missing.
     */
    private void ptaBookingCheckInStatus(String time) {
        if (getWebRequestHelper() != null && getUserModel() != null) {
            displayProgressBar(false);
            String pta_user_id = getUserModel().getUserid() + "";
            String type = getUserModel().getType();
            String check_in_status = dataBean.getPta_mode_status();
            String checkinid = "0";
            String patient_id = dataBean.getPatientid() + "";
            String booking_id = dataBean.getBooking_id();
            String current_lat = "0.0";
            String current_long = "0.0";

            if (current_location != null) {
                current_lat = current_location.getLatitude() + "";
                current_long = current_location.getLongitude() + "";
            }
            String booking_date_time = time + "";
            String patient_lat = !TextUtils.isEmpty(dataBean.getPatient_lat()) ? dataBean.getPatient_lat() : current_lat;
            String patient_long = !TextUtils.isEmpty(dataBean.getPatient_long()) ? dataBean.getPatient_long() : current_long;
            // The status sent is always "Scheduled", whether this is a check-in or a check-out.
            String status = "Scheduled";
            if (dataBean.getPta_mode_status().equalsIgnoreCase("1")) {
                check_in_status = dataBean.getPta_mode_status();
                checkinid = "0";
                getWebRequestHelper().ptaBookingCheckInStatus(pta_user_id, type, check_in_status, checkinid, patient_id, booking_id, patient_lat, patient_long, status, booking_date_time, TrackingFragment.this);

            } else if (dataBean.getPta_mode_status().equalsIgnoreCase("2")) {
                // This id comes from the check-in reply that handelcheckbooking saved.
                check_in_status = dataBean.getPta_mode_status();
                checkinid = dataBean.getCheckinid();
                getWebRequestHelper().ptaBookingCheckInStatus(pta_user_id, type, check_in_status, checkinid, patient_id, booking_id, patient_lat, patient_long, status, booking_date_time, TrackingFragment.this);

            }
        }

    }

    /**
     * Posts a location only after the appointment has a track id. Until the booking and drive
     * steps supply one, location fixes are not sent.
     */
    private void PtaTrakingUpdateLocation(Location location) {
        if (getWebRequestHelper() != null && location != null && dataBean != null && !TextUtils.isEmpty(dataBean.getTrackid())) {
            PtaTrakingUpdateLocation ptaTrakingUpdateLocation = new PtaTrakingUpdateLocation();
            ptaTrakingUpdateLocation.patient_id = dataBean.getPatientid() + "";
            ptaTrakingUpdateLocation.track_lat = location.getLatitude() + "";
            ptaTrakingUpdateLocation.track_long = location.getLongitude() + "";
            ptaTrakingUpdateLocation.userid = getUserModel().getUserid() + "";
            ptaTrakingUpdateLocation.timezone = Utills.getDefaultTimeZone();
            ptaTrakingUpdateLocation.type = getUserModel().getType();
            ptaTrakingUpdateLocation.trackid = dataBean.getTrackid();
            getWebRequestHelper().PtaTrakingUpdateLocation(ptaTrakingUpdateLocation, TrackingFragment.this);
        }
    }


    /**
     * Sends the patient a tracking notification that carries the appointment, the provider and the
     * latest location. It needs a track id; without one only the toast and the log lines run.
     */
    private void trackingNotifyToPatient() {
        showCustomToast("notifiction sending");
        Log.e("tracking_id", "" + dataBean.getTrackid());
        Log.e("notifiction_send", "" + dataBean.getTrackid());
        if (getWebRequestHelper() != null && dataBean != null && !TextUtils.isEmpty(dataBean.getTrackid())) {
            displayProgressBar(false);
            TrackingNotifictionRequestModel trackingNotifictionRequestModel = new TrackingNotifictionRequestModel();
            // The whole JSON object is sent as a string in the request's data field, alongside the
            // top-level fields set below.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("checkinid", dataBean.getCheckinid());
                jsonObject.put("problem", dataBean.getProblem());
                jsonObject.put("episode", dataBean.getEpisode());
                jsonObject.put("booking_id", dataBean.getBooking_id());
                jsonObject.put("id", dataBean.getId());
                jsonObject.put("patientname", dataBean.getPatientname());
                jsonObject.put("episodeid", dataBean.getEpisodeid());
                jsonObject.put("patient_long", dataBean.getPatient_long());
                jsonObject.put("patient_lat", dataBean.getPatient_lat());
                jsonObject.put("patientimage", dataBean.getPatientimage());
                // With no location fix, the tracking coordinates are sent as "0.0".
                if (current_location != null) {
                    jsonObject.put("track_lat", current_location.getLatitude() + "");
                    jsonObject.put("track_long", current_location.getLongitude() + "");
                } else {
                    jsonObject.put("track_lat", "0.0");
                    jsonObject.put("track_long", "0.0");
                }
                jsonObject.put("trackid", dataBean.getTrackid() + "");
                jsonObject.put("provider_name", getUserModel().getFullname());
                jsonObject.put("patient_id", dataBean.getPatientid() + "");
                jsonObject.put("phase_type", dataBean.getPhase_type() + "");
                jsonObject.put("phase_type_name", dataBean.getPhase_type_name() + "");
                jsonObject.put("proimage", getUserModel().getAvatar() + "");
                jsonObject.put("proname", getUserModel().getFullname() + "");
                jsonObject.put("datetime", dataBean.getDatetime() + "");
                jsonObject.put("notifiction_type", "tracking");
                trackingNotifictionRequestModel.data = jsonObject.toString();
                trackingNotifictionRequestModel.msg_type = "tracking";
                trackingNotifictionRequestModel.notifiction_type = "tracking";
                trackingNotifictionRequestModel.timezone = Utills.getDefaultTimeZone();
                trackingNotifictionRequestModel.patient_name = dataBean.getPatientname();
                trackingNotifictionRequestModel.message = "\uD83D\uDCCD Location of " + getUserModel().getFullname() + " is available now";
                trackingNotifictionRequestModel.provider_name = getUserModel().getFullname();
                trackingNotifictionRequestModel.provider_id = getUserModel().getUserid() + "";
                trackingNotifictionRequestModel.provider_type = "pta";
                trackingNotifictionRequestModel.patientid = dataBean.getPatientid() + "";
                // The room name is built from the patient id; for example, patient 57 gives
                // "patient_57".
                trackingNotifictionRequestModel.room_name = "patient_" + dataBean.getPatientid();
                getWebRequestHelper().trackingNotifyToPatient(trackingNotifictionRequestModel, TrackingFragment.this);
                // This toast appears once the request is handed to the helper, not when the reply
                // arrives. handeltrakingpatientnotify handles the reply.
                showCustomToast("Notification Sent");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Sends the missed-visit reason for the booking. The reply only shows a message if the server
     * reports an error.
     */
    private void callAddMissedReson(PtaMyAppointmentResposemodel.DataBean booking, String reason) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            AddMissBookingReason model = new AddMissBookingReason();
            model.userid = getUserModel().getUserid() + "";
            model.type = getUserModel().getType() + "";
            model.reason = reason;
            model.booking_id = booking.getBooking_id();
            getWebRequestHelper().ptaMissBookingReason(model, TrackingFragment.this);
        }
    }

    /**
     * Creates the booking for the appointment's episode and phase. It needs an episode id and does
     * nothing without one. handeljrbooking decides whether to start a drive or to notify the
     * patient right away.
     */
    private void CreateJrsLightBooking() {
        if (getWebRequestHelper() != null && !TextUtils.isEmpty(dataBean.getEpisodeid())) {
            displayProgressBar(false);
            JrsLightBookingRequestModel model = new JrsLightBookingRequestModel();
            model.userid = getUserModel().getUserid() + "";
            model.patient_id = dataBean.getPatientid();
            model.episode = dataBean.getEpisodeid();
            model.timezone = Utills.getDefaultTimeZone();
            model.type = getUserModel().getType();
            model.phase = dataBean.getPhaseid();
            getWebRequestHelper().CreateJrsLigtBooking(model, TrackingFragment.this);
        }
    }

    /**
     * Sends the same fields as CreateJrsLightBooking but only asks whether a booking already
     * exists. It also needs an episode id.
     */
    private void checkJrsLightBooking() {
        if (getWebRequestHelper() != null && !TextUtils.isEmpty(dataBean.getEpisodeid())) {
            displayProgressBar(false);
            JrsLightBookingRequestModel model = new JrsLightBookingRequestModel();
            model.userid = getUserModel().getUserid() + "";
            model.patient_id = dataBean.getPatientid();
            model.episode = dataBean.getEpisodeid();
            model.timezone = Utills.getDefaultTimeZone();
            model.type = getUserModel().getType();
            model.phase = dataBean.getPhaseid();
            getWebRequestHelper().checkJrsLightBooking(model, TrackingFragment.this);
        }
    }


    /**
     * The map reports its first real location here, which is the earliest point at which the route
     * can be drawn.
     */
    @Override
    public void onLocationAvailable(Location location) {
        Utills.printLog(getActivity(), TrackingFragment.class.getName(), "onLocationAvailable");
        DrawPath();
    }

    @Override
    public void onLocationSelected(AddressFetchModel addressFetchModel) {
        Utills.printLog(getActivity(), TrackingFragment.class.getName(), "onLocationSelected");

    }

    @Override
    public void onCameraIdeal(Location location) {
        Utills.printLog(getActivity(), TrackingFragment.class.getName(), "onCameraIdeal");

    }

    /**
     * Fires only when setUpmap registered the fragment with the service. It posts the fix but,
     * unlike the service-connection listener, does not update current_location.
     */
    @Override
    public void onLocationChanged(Location location) {
        Utills.printLog(getActivity(), TrackingFragment.class.getName(), "onLocationChanged");
        PtaTrakingUpdateLocation(location);
    }

    /**
     * Draws the provider and patient markers and the route between them, then asks for the driving
     * distance. It runs once, after the map has a real location and the patient has both
     * coordinates.
     */
    private void DrawPath() {
        if (!isdrawpath && mapFragment.getRealCurrentLocation() != null && dataBean != null && !TextUtils.isEmpty(dataBean.getPatient_long()) && !TextUtils.isEmpty(dataBean.getPatient_lat())) {
            Log.e("draw path", dataBean.toString());
            LatLng cl = new LatLng(mapFragment.getRealCurrentLocation().getLatitude(), mapFragment.getRealCurrentLocation().getLongitude());
            mapFragment.addMarker("PICKUP", cl, BitmapDescriptorFactory.fromResource(R.drawable.pickup_location), false, new float[]{0.5f, 1f});
            // The patient coordinates are stored as strings and parsed here as doubles.
            LatLng pl = new LatLng(Double.parseDouble(dataBean.getPatient_lat()), Double.parseDouble(dataBean.getPatient_long()));
            mapFragment.addMarker("DROPUP", pl, BitmapDescriptorFactory.fromResource(R.drawable.img_home), false, new float[]{0.5f, 1f});
            mapFragment.drawRoute(cl, pl, false);
            isdrawpath = true;
            // The distance reply goes to handelgoogledistnaces, which replaces the provider marker
            // with one that shows the ETA.
            if (getWebRequestHelper() != null)
                getWebRequestHelper().getDistancesGoogle(mapFragment.getRealCurrentLocation().getLatitude() + "", mapFragment.getRealCurrentLocation().getLongitude() + "", dataBean.getPatient_lat() + "", dataBean.getPatient_long() + "", this);
        }
    }

    /**
     * Hides the progress bar first, so every reply, whether it succeeds or fails, ends the spinner
     * started by the request.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // A 401 reply stops here, after the base class has handled it, so no handler below runs.
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 41:
                    handelmyappointment(webRequest);
                    break;
                case 54:
                    handeldrive(webRequest);
                    break;
                case 42:
                    handeltrakingpatientnotify(webRequest);
                    break;
                case 51:
                    handelcheckbooking(webRequest);
                    break;
                case 53:
                    handeladdmissingreason(webRequest);
                    break;
                case 129:
                    handelgoogledistnaces(webRequest);
                    break;
                case 128:
                    handeljrbooking(webRequest);
                    break;
                case 130:
                    handelcheckjrsbooking(webRequest);
                    break;
            }
        } else {
            // A failed distance request still goes to its handler, so it can show the error from
            // the reply.
            String errorMsg = webRequest.getErrorMessageFromResponse();
            if (webRequest.getWebRequestId() == 129)
                handelgoogledistnaces(webRequest);
            isValidString(errorMsg);
        }
    }

    /**
     * Handles the startup booking check: an empty booking id means no booking exists, so the user
     * is asked to start the drive. Otherwise the ids are stored and the button switches to
     * "Complete", so the next tap runs check-in.
     */
    private void handelcheckjrsbooking(WebRequest webRequest) {
        JrsLightsBookingModel result = webRequest.getResponsePojo(JrsLightsBookingModel.class);
        if (result == null)
            return;
        if (!result.isError() && result.getData() != null) {
            if (TextUtils.isEmpty(result.getData().getBooking_id())) {
                showConfrimationDialog();
            } else {
                dataBean.setTrackid(result.getData().getTrackid());
                dataBean.setBooking_id(result.getData().getBooking_id());
                tv_notify_patient.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_5));
                tv_notify_patient.setText("Complete");
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(result.getMessage());
        }
    }

    /**
     * A track id of "0" means the booking has no tracking yet, so patBookingDriver starts the
     * drive first. Any other id is stored and the patient is notified directly.
     */
    private void handeljrbooking(WebRequest webRequest) {
        JrsLightsBookingModel result = webRequest.getResponsePojo(JrsLightsBookingModel.class);
        if (result == null)
            return;
        if (!result.isError() && result.getData() != null) {
            // The trackid from the reply is compared without a null check.
            if (result.getData().getTrackid().equalsIgnoreCase("0")) {
                dataBean.setBooking_id(result.getData().getBooking_id());
                patBookingDriver();
            } else {
                dataBean.setTrackid(result.getData().getTrackid());
                dataBean.setBooking_id(result.getData().getBooking_id());
                trackingNotifyToPatient();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(result.getMessage());
        }
    }

    /**
     * Converts the metre distance to miles and shows it with the duration text on the provider
     * marker.
     */
    private void handelgoogledistnaces(WebRequest webRequest) {
        DistanceMatrixApis result = webRequest.getResponsePojo(DistanceMatrixApis.class);
        if (result == null)
            return;
        // Only an "OK" status adds the marker. Any other status shows the reply's message unless
        // the activity is finishing.
        if (result.getStatus().equalsIgnoreCase("OK")) {
            LatLng cl = new LatLng(mapFragment.getRealCurrentLocation().getLatitude(), mapFragment.getRealCurrentLocation().getLongitude());
            double miles = 0;
            String eta_title = "";
            try {
                if (result.getRows() != null && result.getRows().get(0).getElements() != null && result.getRows().get(0).getElements().size() > 0) {
                    // metres to kilometres, then to miles
                    miles = (result.getRows().get(0).getElements().get(0).getDistance().getValue()) / 1000.0 * 0.621371;
                    // Example: 16093 m gives 16.093 km × 0.621371 ≈ 9.9997, which formats as
                    // "10.00", so the title becomes "ETA :10.00  miles   -  " followed by the
                    // duration text.
                    DecimalFormat df = new DecimalFormat("0.00");
                    eta_title = "ETA :" + df.format(miles) + "  miles   -  " + result.getRows().get(0).getElements().get(0).getDuration().getText();
                    mapFragment.addMarkerMyCustom("PICKUP", cl, BitmapDescriptorFactory.fromResource(R.drawable.pickup_location), false, new float[]{0.5f, 1f}, eta_title);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(result.getMessage());
        }
    }

    /**
     * Finds the reply entry whose id matches the current appointment and replaces dataBean with
     * it. It sends the pending notification if one is flagged and refreshes the header; entries
     * after the first match are ignored.
     */
    private void handelmyappointment(WebRequest webRequest) {
        PtaMyAppointmentResposemodel result = webRequest.getResponsePojo(PtaMyAppointmentResposemodel.class);
        if (result == null)
            return;
        if (!result.isError() && result.getData() != null && result.getData().size() > 0) {
            for (int i = 0; i < result.getData().size(); i++) {
                if (dataBean.getId() == result.getData().get(i).getId()) {
                    dataBean = result.getData().get(i);
                    if (need_send_notifiction) {
                        trackingNotifyToPatient();
                    }
                    setupUidata();
                    return;
                }
            }
        }
    }


    /**
     * Stays silent on success; on error it shows the reply's message unless the activity is
     * finishing.
     */
    private void handeladdmissingreason(WebRequest webRequest) {
        AppBaseResponseModel result = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (result == null)
            return;
        if (result.isError()) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(result.getMessage());
        }

    }

    /**
     * On success the flag is cleared and the label changes to "Complete"; that label switches the
     * next tap of the notify button to the check-in branch.
     */
    private void handeltrakingpatientnotify(WebRequest webRequest) {
        AppBaseResponseModel result = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (result == null)
            return;
        if (!result.isError()) {
            need_send_notifiction=false;
            tv_notify_patient.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_5));
            tv_notify_patient.setText("Complete");
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(result.getMessage());
        }

    }

    /**
     * Stores the track id and booking id from the drive reply, then notifies the patient. On error
     * it shows the message as a toast.
     */
    private void handeldrive(WebRequest webRequest) {
        JrsLightsBookingModel result = webRequest.getResponsePojo(JrsLightsBookingModel.class);
        if (result == null)
            return;
        if (!result.isError() && result.getData() != null) {
            dataBean.setTrackid(result.getData().getTrackid());
            dataBean.setBooking_id(result.getData().getBooking_id());
            trackingNotifyToPatient();
        } else {
            showCustomToast(result.getMessage());
        }
    }

    /**
     * Runs check-in and check-out as two requests. After the first success in mode "1", it saves
     * the check-in id, moves to mode "2" and sends the check-out with the current time. The
     * success in mode "2" ends the visit and leaves the screen.
     */
    private void handelcheckbooking(WebRequest webRequest) {
        CheckinBookingReponseModel result = webRequest.getResponsePojo(CheckinBookingReponseModel.class);
        if (result == null)
            return;
        if (!result.isError()) {
            // The check-in id is read from the reply's data without a null check.
            if (dataBean.getPta_mode_status().equalsIgnoreCase("1")) {
                dataBean.setCheckinid(result.getData().getCheckinid());
                long miliseond = Calendar.getInstance().getTimeInMillis();
                dataBean.setPta_mode_status("2");
                ptaBookingCheckInStatus(miliseond + "");
            } else {
                showCustomToast("Booking completed ");
                getActivity().onBackPressed();
            }
        } else {
            showCustomToast(result.getMessage());
        }
    }
}
