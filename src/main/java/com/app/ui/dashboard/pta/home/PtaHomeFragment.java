/*
 * Home screen that loads the signed-in user's patients, appointments and providers from the web
 * helper, and shows appointments either as a list or as markers on a child map fragment.
 * initializeComponent wires the views, sends the three requests and binds the location service.
 * onWebRequestResponse sends each successful reply by its request id to a handler. Each handler
 * refills a list field that an adapter or the map reads. Typing in the search box swaps the
 * appointment list for a filtered patient list. The filter dialog reloads patients with the chosen
 * criteria.
 */
package com.app.ui.dashboard.pta.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.addressfetching.AddressFetchModel;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseMapFragment;
import com.app.locationservice.AppBaseLocationservice;
import com.app.model.PatientModel;
import com.app.model.ProviderModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.PtaMyAppointmentRequestmodel;
import com.app.model.webresponsemodel.PatientListResposeModel;
import com.app.model.webresponsemodel.ProviderListResponseModel;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.app.ui.dashboard.liaison.home.adapter.PatientListAdapter;
import com.app.ui.dashboard.liaison.patient.patientdetails.PatientDetailsFragment;
import com.app.ui.dashboard.pta.bookingHistory.PtaBookingFragment;
import com.app.ui.dashboard.pta.home.adapter.MyAppointmentHomeAdapter;
import com.app.ui.dashboard.pta.tracking.TrackingFragment;
import com.app.ui.dialogs.FillterPatientDialog;
import com.customviews.GoogleMapFragment;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.DatePickerUtil;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PtaHomeFragment extends AppBaseFragment implements GoogleMapFragment.GoogleMapListener, LocationListener {
    LinearLayout ll_filter;
    TextView tv_date;
    Location current_location;
    /**
     * Full patient list, shared by reference with patientAdapter; hadndelpatientlist refills it in
     * place so the adapter keeps the same instance.
     */
    ArrayList<PatientModel> list = new ArrayList<>();
    /**
     * Appointments shared with homeAdapter, the row click handler and updateMapMarker, so row
     * positions and marker order follow this list.
     */
    ArrayList<PtaMyAppointmentResposemodel.DataBean> appointmentlist = new ArrayList<>();
    RecyclerView recycler_view;
    RecyclerView rv_patientlist;
    PatientListAdapter patientAdapter;
    MyAppointmentHomeAdapter homeAdapter;
    LinearLayout ll_booking, ll_new_booking;
    TextView tv_name, tv_filter;
    ImageView img_list, img_map;
    private AppBaseLocationservice locationService;
    AppBaseMapFragment mapFragment;
    EditText edt_search;
    /**
     * Holds what bindService returned, so unBindLocationService only unbinds a connection that was
     * actually requested.
     */
    private boolean isServiceBound = false;
    FrameLayout frag_map;
    String short_by = "";
    /**
     * Set when the filter row is tapped, so the next non-empty patient reply also reveals the
     * patient list; it is cleared only on that success path.
     */
    boolean ispatientlist = false;
    /**
     * Reassigned wholesale by handelproviderlist; until that reply arrives it is the empty list
     * created here.
     */
    ArrayList<ProviderModel> providerlist = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_pta_home;
    }

    @Override
    public void initializeComponent() {

        // All views are looked up on getView(), so this must run after the fragment's view exists.
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        rv_patientlist = (RecyclerView) getView().findViewById(R.id.rv_patientlist);
        ll_filter = (LinearLayout) getView().findViewById(R.id.ll_filter);
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        rv_patientlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        frag_map = (FrameLayout) getView().findViewById(R.id.frag_map);


        tv_date = (TextView) getView().findViewById(R.id.tv_date);
        ll_booking = (LinearLayout) getView().findViewById(R.id.ll_booking);
        ll_new_booking = (LinearLayout) getView().findViewById(R.id.ll_new_booking);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        edt_search = (EditText) getView().findViewById(R.id.edt_search);
        tv_filter = (TextView) getView().findViewById(R.id.tv_filter);
        img_list = (ImageView) getView().findViewById(R.id.img_list);
        img_map = (ImageView) getView().findViewById(R.id.img_map);
        tv_date.setOnClickListener(this);
        ll_new_booking.setOnClickListener(this);

        tv_filter.setOnClickListener(this);
        ll_filter.setOnClickListener(this);

        img_list.setOnClickListener(this);
        img_map.setOnClickListener(this);

        setUserName();
        // Starts with descending order and no physician, speciality or phase filter.
        callgetPatientList("desc", "", "", "");
        Calendar calendar = Calendar.getInstance();
        Date dt1 = calendar.getTime();
        DateFormat target = new SimpleDateFormat("yyyy-MM-dd");
        // The label shows UPCOMING until a date is picked; the matching request sends empty from
        // and to dates.
        tv_date.setText("UPCOMING");
        callTodayAppintment("", "");
        getProviderList();
        homeAdapter = new MyAppointmentHomeAdapter(getActivity(), appointmentlist);
        recycler_view.setAdapter(homeAdapter);
        // Positions index appointmentlist directly, which is the same list the adapter shows.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                goToTrackingFragment(appointmentlist.get(position));
            }
        });
        patientAdapter = new PatientListAdapter(getActivity(), list);
        rv_patientlist.setAdapter(patientAdapter);
        ItemClickSupport.addTo(rv_patientlist).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Reads from the adapter's filtered data rather than list, so the position matches
                // the visible row after a search has narrowed it.
                PatientModel patient = (PatientModel) patientAdapter.getFilteredData().get(position);
                changeProfileFragment(patient);
            }
        });


        edt_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // A length of 0 or 1 restores the appointment list without clearing the adapter's
            // filter. The filter runs only when patients have loaded, so typing before the reply
            // arrives just swaps the views.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than one character switches from the appointments to the filtered patient list
                if (s.length() > 1) {
                    updateViewVisibitity(rv_patientlist, View.VISIBLE);
                    updateViewVisibitity(recycler_view, View.GONE);
                    System.out.println("Text [" + s + "]");
                    if (patientAdapter != null && list != null && list.size() > 0)
                        patientAdapter.getFilter().filter(s.toString());
                } else {

                    updateViewVisibitity(recycler_view, View.VISIBLE);
                    updateViewVisibitity(rv_patientlist, View.GONE);
                }
            }
        });


        // Binding is asynchronous, so setUpmap usually runs before onServiceConnected has set
        // locationService.
        bindLocationService();
        setUpmap();

    }

    /**
     * Opens tracking for one appointment, tagging it with "today" and two empty strings.
     */
    public void goToTrackingFragment(PtaMyAppointmentResposemodel.DataBean selected) {
        TrackingFragment fragment = new TrackingFragment();
        fragment.setData(selected, "today", "", "");

        ((AppBaseActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }

    private void setUpmap() {
        mapFragment = new AppBaseMapFragment();
        mapFragment.setGoogleMapListener(this);
        // locationService is set only in onServiceConnected, so if the connection hasn't arrived
        // yet this fragment is not registered as a listener here. Only the anonymous listener
        // added on connection receives updates then.
        if (locationService != null) {
            locationService.getGoogleApiClientHelper().addLocationListener(this);
        }
        // The map is added as a child fragment into frag_map. Any exception from building or
        // committing the transaction is printed, not rethrown, leaving the screen without a map.
        try {
            FragmentTransaction transaction = getNewChildFragmentTransaction();
            transaction.add(frag_map.getId(), mapFragment, mapFragment.getClass().getSimpleName());
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindLocationService() {
        Intent intent = new Intent(getActivity(), AppBaseLocationservice.class);
        isServiceBound = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinding is skipped when bindService returned false or unbinding already happened, because
     * unbindService throws for a connection that is not bound.
     */
    public void unBindLocationService() {
        if (isServiceBound) {
            getActivity().unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with bindLocationService in initializeComponent, so each view creation binds once
        // and each view destruction unbinds once.
        unBindLocationService();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            AppBaseLocationservice.LocationBinder locationBinder = (AppBaseLocationservice.LocationBinder) service;
            locationService = locationBinder.getLocationService();
            isServiceBound = true;
                // Every update from the service's helper overwrites current_location with the
                // latest fix.
                locationService.getGoogleApiClientHelper().addLocationListener(new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        current_location=location;
                    }
                });

        }
    };


    /**
     * The map and location callbacks below only write a log line, tagged with TrackingFragment's
     * class name.
     */
    @Override
    public void onLocationAvailable(Location location) {
        Utills.printLog(getActivity(), TrackingFragment.class.getName(), "onLocationAvailable");
    }

    @Override
    public void onLocationSelected(AddressFetchModel address) {
        Utills.printLog(getActivity(), TrackingFragment.class.getName(), "onLocationSelected");
    }

    @Override
    public void onCameraIdeal(Location location) {
        Utills.printLog(getActivity(), TrackingFragment.class.getName(), "onCameraIdeal");
    }

    @Override
    public void onLocationChanged(Location location) {
        Utills.printLog(getActivity(), TrackingFragment.class.getName(), "onLocationChanged");
    }

    /**
     * The list and map icons toggle only recycler_view and frag_map. A patient list shown by
     * search or filter stays as it is.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                showDobPicker(tv_date);
                break;
            case R.id.ll_new_booking:
                goToMyBooking();
                break;
            // The flag is set before the dialog opens, so the reload that the dialog triggers also
            // makes the patient list visible.
            case R.id.ll_filter:

                ispatientlist = true;
                showFilterDialog();
                break;
            case R.id.img_list:
                recycler_view.setVisibility(View.VISIBLE);
                frag_map.setVisibility(View.GONE);
                break;
            case R.id.img_map:
                recycler_view.setVisibility(View.GONE);
                frag_map.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showFilterDialog() {
        int[] location = new int[2];
        // Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y.
        tv_filter.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];
        Log.e("x", x + "");
        Log.e("y", y + "");

        final FillterPatientDialog dialog = new FillterPatientDialog();
        // The dialog receives the provider list as it stands when it opens, which is empty if the
        // provider reply has not arrived yet.
        dialog.setData(location, providerlist);
        dialog.setOnDialogClick(new FillterPatientDialog.onDialogClick() {
            @Override
            public void OnClick(View v, String orderby, String speciality_id, String physician_id, String shortby, String phase) {
                // The dialog closes itself before reloading. The chosen sort key is stored in
                // short_by, and the other choices go straight into a new patient request.
                if (dialog != null) {
                    dialog.dismiss();
                }
                short_by = shortby;
                callgetPatientList(orderby, physician_id, speciality_id, phase);

            }
        });

        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * Opens the booking history screen on the host activity.
     */
    public void goToMyBooking() {
        PtaBookingFragment acceptAssignFragment = new PtaBookingFragment();
        ((AppBaseActivity) getActivity()).changeFragment(acceptAssignFragment, true, false, 0, false);
    }

    private void setUserName() {
        // Without a user model the name label keeps its layout text.
        if (getUserModel() == null) {
            return;
        }
        tv_name.setText(getUserModel().getFullname());


    }

    /**
     * The dob argument is not read; the picker always targets tv_date. The chosen day is formatted
     * as yyyy-MM-dd and sent as both from and to, so the request covers that single day.
     */
    private void showDobPicker(TextView dob) {
        hideKeyboard();
        Calendar calendar = Calendar.getInstance();


        DatePickerUtil.getDatePicker(getActivity(), tv_date, new DatePickerUtil.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                Date dt1 = calendar.getTime();
                DateFormat target = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = target.format(dt1);
                tv_date.setText(dateString);
                callTodayAppintment(dateString, dateString);
            }
        }).show();
    }

    private void callgetPatientList(String orderby, String speciality_id, String physician_id, String shortby) {
        if (getWebRequestHelper() != null) {
            // Without a user model the request is silently skipped, and no progress bar is shown.
            if (getUserModel() == null) {
                return;
            }
            UserModel user = getUserModel();
            // Each request opens the progress bar, and every response dismisses it in
            // onWebRequestResponse, whatever its id or outcome.
            displayProgressBar(false);
            getWebRequestHelper().getptientList(user.getUserid() + "", user.getType() + "", "1000", "1", orderby, speciality_id, physician_id, shortby, this);

        }
    }

    private void callTodayAppintment(String from_date, String to_date) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            PtaMyAppointmentRequestmodel json = new PtaMyAppointmentRequestmodel();

            // getUserModel() is dereferenced without a check, so a user model must exist before
            // this call.
            json.userid = getUserModel().getUserid() + "";
            json.type = getUserModel().getType() + "";
            json.page = "1";
            json.limit = "100";
            json.timezone = Utills.getDefaultTimeZone();
            // stype stays "today" for both the initial empty-date call and a picked date; only
            // from and to change.
            json.stype = "today";
            json.from = from_date;
            json.to = to_date;
            json.physician = "";
            json.phase = "";

            getWebRequestHelper().ptaMyUpcommingAppointment(json, this);


        }
    }

    private void getProviderList() {
        // The provider request shows no progress bar; its reply still dismisses one, which may
        // close the bar opened by another pending request.
        if (getWebRequestHelper() != null) {
            getWebRequestHelper().getListAllprovider(getUserModel().getUserid() + "",
                    getUserModel().getType(),
                    "4", this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // A 401 stops here after the base class has seen the response, so no handler runs and the
        // lists keep their old contents.
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.checkSuccess()) {
            // Successful replies go by request id: 2 refills the patients, 41 the appointments and
            // 19 the providers. Any other id is ignored.
            switch (webRequest.getWebRequestId()) {
                case 2:
                    hadndelpatientlist(webRequest);
                    break;
                case 41:
                    handelmyappointment(webRequest);
                    break;
                case 19:
                    handelproviderlist(webRequest);

                    break;
            }
        } else {
            if (isValidString(webRequest.getErrorMessageFromResponse())) {
                switch (webRequest.getWebRequestId()) {

                }
            }
        }
    }

    private void handelproviderlist(WebRequest webRequest) {
        ProviderListResponseModel model = (ProviderListResponseModel) webRequest.getResponsePojo(ProviderListResponseModel.class);
        if (model == null) {
            return;
        }
        // Only a non-empty, error-free reply replaces the provider list. An error or empty reply
        // keeps the previous list and shows the server message unless the activity is finishing.
        if (!model.isError() && model.getData() != null && model.getData() != null && model.getData().size() > 0) {
            if (providerlist != null && providerlist.size() > 0) {
                // Clears the old list object before the field points to the new one, so anything
                // still holding the old reference sees it empty.
                providerlist.clear();
            }
            providerlist = model.getData();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        }
    }

    private void handelmyappointment(WebRequest webRequest) {
        PtaMyAppointmentResposemodel model = (PtaMyAppointmentResposemodel) webRequest.getResponsePojo(PtaMyAppointmentResposemodel.class);
        if (model == null) {
            return;
        }
        // An error or empty response clears the earlier appointments and markers, and no
        // message is shown.
        if (!model.isError() && model.getData() != null && model.getData().size() > 0) {
            if (appointmentlist != null && appointmentlist.size() > 0) {
                appointmentlist.clear();
            }
            appointmentlist.addAll(model.getData());
            homeAdapter.updateData(appointmentlist);
            // Markers are rebuilt after every appointment reply, so the map always mirrors
            // appointmentlist.
            updateMapMarker();
        } else {
            appointmentlist.clear();
            homeAdapter.updateData(appointmentlist);
            updateMapMarker();

            if (isFinishing()) {
                return;
            }

        }
    }

    private void hadndelpatientlist(WebRequest webRequest) {
        PatientListResposeModel model = (PatientListResposeModel) webRequest.getResponsePojo(PatientListResposeModel.class);
        if (model == null) {
            return;
        }
        // A non-empty, error-free reply replaces the patient list in place and pushes it to the
        // adapter. An error or empty reply leaves it cleared.
        if (!model.isError() && model.getData() != null && model.getData().size() > 0) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(model.getData());
            updateAdapter();
            // The patient list is revealed only after a filter tap, and ispatientlist resets so
            // later plain reloads don't reveal it.
            if (ispatientlist) {
                if (list.size() > 0) {
                    updateViewVisibitity(rv_patientlist, View.VISIBLE);
                }
            }
            ispatientlist = false;

        } else {
            // On failure ispatientlist stays set, so the next successful reload still reveals the
            // patient list.
            list.clear();
            updateAdapter();

            if (isFinishing()) {
                return;
            }

        }
    }

    private void updateAdapter() {
        patientAdapter.updateData(list);

    }

    /**
     * Each call clears the whole map and redraws one marker per appointment whose patient latitude
     * and longitude are both valid strings. The tag is the appointment id plus "_1", the anchor is
     * bottom-centre, and the patient name is passed as the marker title.
     */
    private void updateMapMarker() {
        if (mapFragment != null) {
            mapFragment.clearMap();
            if (appointmentlist != null && appointmentlist.size() > 0) {
                Marker marker;
                for (int i = 0; i < appointmentlist.size(); i++) {
                    if (isValidString(appointmentlist.get(i).getPatient_lat()) &&
                            isValidString(appointmentlist.get(i).getPatient_long())) {
                        LatLng newLatLong = new LatLng(Double.parseDouble(appointmentlist.get(i).getPatient_lat()),
                                Double.parseDouble(appointmentlist.get(i).getPatient_long()));
                        marker = mapFragment.addMarkerMyCustom(appointmentlist.get(i).getId() + "_1",
                                newLatLong, BitmapDescriptorFactory.fromResource(R.drawable.pickup_location), false, new float[]{0.5f, 1f},appointmentlist.get(i).getPatientname());
                        printLog("appointment",appointmentlist.get(i).getPatientname());
                        // The camera moves only for the appointment at index 0. If that
                        // appointment has no valid coordinates, the camera stays where it was even
                        // when later appointments get markers.
                        if (i == 0) {
                            if (marker != null) {
                                mapFragment.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(
                                        marker.getPosition(), 14.0f));
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Opens patient details for the tapped row, passing the patient id as a string.
     */
    private void changeProfileFragment(PatientModel patientModel) {
        PatientDetailsFragment fragment = new PatientDetailsFragment();
        fragment.setpatientid(patientModel.getId() + "");
        ((AppBaseActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }
}
