/*
 * Shows the signed-in user's appointments for today, this week or a custom date range. From each
 * row the user can open tracking, add or view a missed-visit reason, or rebook on a calendar
 * screen. Tab clicks clear the shared list, request appointments for the chosen stype and record
 * that choice in type. Responses arrive in onWebRequestResponse and are routed by request id. A
 * successful response handled by handelcheckbooking reloads the list, using the stored type and,
 * for custom, the text of the two date fields.
 */
package com.app.ui.dashboard.pta.ptamyappointment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.webrequestmodel.PtaMyAppointmentRequestmodel;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.app.ui.dashboard.pta.bookingnew.PTaHeatMapCalenderActivity;
import com.app.ui.dashboard.pta.model.requestmodel.AddMissBookingReason;
import com.app.ui.dashboard.pta.ptamyappointment.adapter.MyAppointmentAdapter;
import com.app.ui.dashboard.pta.tracking.TrackingFragment;
import com.app.ui.dialogs.AddMissedReasonDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.DatePickerUtil;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyAppointmentFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    MyAppointmentAdapter adapter;

    LinearLayout ll_today,ll_this_week,ll_custom,ll_custom_view;
    TextView tv_from_date,tv_todate,tv_no_data;

    /**
     * These strings are sent as the request's stype. handelcheckbooking also compares them,
     * ignoring case, against type to decide which range to reload.
     */
    String STYPE_TODAY = "today";
    String STYPE_WEEK = "week";
    String STYPE_CUSTOM = "custom";

    /**
     * The adapter is built on this same list, and the list is cleared and refilled in place. That
     * keeps the row positions given to the click handler pointing at the data the adapter shows.
     */
    ArrayList<PtaMyAppointmentResposemodel.DataBean> list = new ArrayList<>();

    /**
     * The currently selected filter. It is read when reloading after a booking response and is
     * passed on to TrackingFragment.
     */
    String type = STYPE_TODAY;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_my_appointment;
    }

    @Override
    public void initializeComponent() {
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        ll_today = (LinearLayout) getView().findViewById(R.id.ll_today);
        ll_this_week  = (LinearLayout) getView().findViewById(R.id.ll_this_week);
        ll_custom  = (LinearLayout) getView().findViewById(R.id.ll_custom);
        ll_custom_view = (LinearLayout) getView().findViewById(R.id.ll_custom_view);
        tv_from_date = (TextView) getView().findViewById(R.id.tv_from_date);
        tv_todate = (TextView) getView().findViewById(R.id.tv_todate);
        tv_no_data = (TextView) getView().findViewById(R.id.tv_no_data);
        ll_custom.setOnClickListener(this);
        ll_today.setOnClickListener(this);
        ll_this_week.setOnClickListener(this);
        tv_todate.setOnClickListener(this);
        tv_from_date.setOnClickListener(this);
        setupAdapter();
        // The first load uses the today filter with empty from and to dates, matching the default
        // value of type.
        callTodayAppintment(STYPE_TODAY,"","");
        type = STYPE_TODAY;

    }

    private void setupAdapter() {
        adapter = new MyAppointmentAdapter(getActivity() , list);
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Branches on the id of the clicked view, so img_checkin and ll_main both open
                // tracking. A click anywhere else in the row that matches no case is ignored.
                switch (v.getId()){

                    case R.id.img_checkin:
                    case R.id.ll_main:
                        goToTrackingFragment(list.get(position));
                        break;

                    case R.id.ll_missed:

                        // Only two statuses open the dialog. "Incomplete" always opens it in add
                        // mode. "Missed Visit" opens it in view mode if the stored reason has more
                        // than two characters, otherwise in add mode. Any other status does
                        // nothing.
                        if(list.get(position).getBooking_status().equalsIgnoreCase("Incomplete")){
                            showDialog(list.get(position),"add");
                        }else if(list.get(position).getBooking_status().equalsIgnoreCase("Missed Visit")){
                            // a reason already stored is shown read-only
                            if(list.get(position).getMissed_reasion().length() > 2){
                                showDialog(list.get(position),"view");
                            }else {
                                showDialog(list.get(position),"add");
                            }
                        }
                        break;
                    case R.id.ll_repeat:
                        goToheatMap(list.get(position));
                        break;
                }
            }
        });

    }

    private void goToheatMap(PtaMyAppointmentResposemodel.DataBean dataBean) {
        if(dataBean != null){
                        Bundle bundle = new Bundle();
                        bundle.putString("booking_id",dataBean.getBooking_id());
                        // Concatenating with an empty string turns each value into its string form
                        // before it goes into the bundle.
                        bundle.putString("Episodeid",""+dataBean.getEpisodeid());
                        bundle.putString("Patient_id",""+dataBean.getPatientid());
                        bundle.putString("Phaseid",""+dataBean.getPhaseid());
                        // ptid is proid in two cases: the provider type is PTA and the visit is
                        // Follow Up, or the provider type is PT. For example, PTA with a visit
                        // type other than Follow Up sends "0", and so does any other provider
                        // type.
                        bundle.putString("ptid",(dataBean.getProtype().equalsIgnoreCase("PTA") && dataBean.getVisit_type_name().equalsIgnoreCase("Follow Up") ? dataBean.getProid() : dataBean.getProtype().equalsIgnoreCase("PT") ? dataBean.getProid() : "0"));
                        // The rescheduling flag travels as the string "true", not as a boolean
                        // extra.
                        bundle.putString("reshechuled","true");
                        Intent intent = new Intent(getActivity(), PTaHeatMapCalenderActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);

        }


    }

    /**
     * The mode is "add" or "view". Every click on the dialog dismisses it first. A reason is
     * submitted only when the OK view is clicked in a mode equal to "Add" ignoring case, which
     * matches the lowercase "add" passed from the row handler.
     */
    private void showDialog(PtaMyAppointmentResposemodel.DataBean dataBean, String type) {
        AddMissedReasonDialog dialog = new AddMissedReasonDialog();
        dialog.setData(dataBean,type);
        dialog.setOnDialogClick(new AddMissedReasonDialog.onDialogClick() {
            @Override
            public void OnClick(View v, String reason) {
                if(dialog != null)
                    dialog.dismiss();
                if(v.getId() == R.id.tv_ok){
                    if(type.equalsIgnoreCase("Add")){
                        callAddMissedReson(dataBean,reason);
                    }
                }
            }
        });
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // The custom tab only empties the list and shows the date fields. No request is sent
            // until both dates have been picked, via checkCallApi.
            case R.id.ll_custom:
                updateAdapter();
                updateViewVisibitity(ll_custom_view,View.VISIBLE);
                ll_this_week.setBackground(null);
                ll_today.setBackground(null);
                ll_custom.setBackground(getActivity().getDrawable(R.color.colorYellow));
                type = STYPE_CUSTOM;
                break;

            case R.id.ll_this_week:
                // Clearing before the request removes rows from the previous filter while the new
                // range loads.
                updateAdapter();
                callTodayAppintment(STYPE_WEEK,"","");
                updateViewVisibitity(ll_custom_view,View.GONE);
                ll_this_week.setBackground(getActivity().getDrawable(R.color.colorYellow));
                ll_today.setBackground(null);
                ll_custom.setBackground(null);
                type = STYPE_WEEK;
                break;

            case R.id.ll_today:
                updateAdapter();
                // Selecting today re-requests even if today is already selected, then highlights
                // only this tab.
                callTodayAppintment(STYPE_TODAY,"","");
                updateViewVisibitity(ll_custom_view,View.GONE);
                ll_this_week.setBackground(null);
                ll_today.setBackground(getActivity().getDrawable(R.color.colorYellow));
                ll_custom.setBackground(null);
                type = STYPE_TODAY;
                break;

            case R.id.tv_from_date:
                showDobPicker(tv_from_date);
                break;

            case R.id.tv_todate:
                showDobPicker(tv_todate);
                break;
        }
    }

    /**
     * Only clears when there are rows. The adapter is handed the same, now empty, list object.
     */
    private void updateAdapter() {
        if(list != null && list.size()>0){
            list.clear();
            adapter.updateData(list);
        }
    }


    /**
     * Sends nothing and shows no progress when there is no web request helper. Each request asks
     * for page 1 with a limit of 100, and no further pages are requested here. Physician and phase
     * are sent empty.
     */
    private void callTodayAppintment(String stype,String from,String to) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            PtaMyAppointmentRequestmodel request = new PtaMyAppointmentRequestmodel();
            request.userid = ""+getUserModel().getUserid();
            request.type = ""+getUserModel().getType();
            request.page = "1";
            request.limit = "100";
            request.timezone = Utills.getDefaultTimeZone();
            request.stype = stype;
            request.from = from;
            request.to = to;
            request.physician = "";
            request.phase = "";

            getWebRequestHelper().ptaMyUpcommingAppointment(request, this);
        }
    }

    /**
     * Posts the typed reason for this booking id. The outcome comes back through
     * onWebRequestResponse.
     */
    private void callAddMissedReson(PtaMyAppointmentResposemodel.DataBean dataBean,String reason) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            AddMissBookingReason request = new AddMissBookingReason();
            request.userid = ""+getUserModel().getUserid();
            request.type = ""+getUserModel().getType();
            request.reason = reason;
            request.booking_id = dataBean.getBooking_id();

            getWebRequestHelper().ptaMissBookingReason(request, this);
        }
    }


    @Override
    public void onResume() {
        Log.e("DEBUG","onResume of Appointment");
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("DEBUG","onResume of Appointment");


    }

    /**
     * Opens a date picker anchored to the custom range container. The chosen date is written into
     * the given field as zero-padded year-month-day, so month 3 day 5 gives the pattern
     * yyyy-03-05. Every pick then tries to load the custom range.
     */
    private void showDobPicker(TextView editText) {

        hideKeyboard();
        Calendar mcurrentDate = Calendar.getInstance();
        DatePickerUtil.getDatePicker(getActivity(), ll_custom_view,
                new DatePickerUtil.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Calendar calendar) {
                        Date date = calendar.getTime();
                        @SuppressLint("SimpleDateFormat") String selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        editText.setText(selectedDate);

                        checkCallApi();
                    }
                }).show();
    }

    /**
     * A request fires only when both fields hold text. Picking just the from date loads nothing,
     * and every later pick re-requests. The order of the two dates is not checked here.
     */
    private void checkCallApi() {
        if(!TextUtils.isEmpty(tv_from_date.getText().toString()) && !TextUtils.isEmpty(tv_todate.getText().toString()))
        callTodayAppintment(STYPE_CUSTOM,tv_from_date.getText().toString(),tv_todate.getText().toString());
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);
        dismissProgressBar();

        // A 401 response stops here, after the progress bar has been dismissed.
        if (request.getResponseCode() == 401)
            return;
        if (request.checkSuccess()) {
            // Id 41 fills the appointment list, and ids 51 and 53 share the booking handler.
            switch (request.getWebRequestId()) {

                case 41:
                    handelmyappointment(request);
                    break;
                case 51:
                case 53:
                    handelcheckbooking(request);
                    break;
            }
        } else {
            String message = request.getErrorMessageFromResponse();
            if (isValidString(message)) {
                // Failures with a message show a toast only for ids 41 and 51. A failure for 41
                // also switches to the empty state, and other ids fail silently.
                switch (request.getWebRequestId()) {
                    case 51:
                        Utills.displayToast(getActivity(), message);
                        break;
                    case 41:
                        Utills.displayToast(getActivity(), message);
                        updateViewVisibitity(tv_no_data,View.VISIBLE);
                        updateViewVisibitity(recycler_view,View.GONE);
                        break;

                }
            }
        }
    }


    /**
     * If the response body can't be read, nothing is shown. A non-error response shows its message
     * and reloads the current filter; custom reuses the text in the two date fields.
     */
    private void handelcheckbooking(WebRequest request) {
        AppBaseResponseModel responsemodel = request.getResponsePojo(AppBaseResponseModel.class);
        if (responsemodel == null)
            return;
        if (!responsemodel.isError()) {
            showCustomToast(responsemodel.getMessage());
            if(type.equalsIgnoreCase("today")){
                callTodayAppintment(STYPE_TODAY,"","");
            }else if(type.equalsIgnoreCase("week")){
                callTodayAppintment(STYPE_WEEK,"","");
            }else if(type.equalsIgnoreCase("custom")){
                callTodayAppintment(STYPE_CUSTOM,tv_from_date.getText().toString(),tv_todate.getText().toString());
            }
        } else {
            showCustomToast(responsemodel.getMessage());
        }
    }

    private void handelmyappointment(WebRequest request) {
        PtaMyAppointmentResposemodel resopnse = request.getResponsePojo(PtaMyAppointmentResposemodel.class);

        if(resopnse == null)
            return;

        // The list is replaced only by a non-error response with at least one row. Otherwise the
        // old rows stay in the list while the recycler view is hidden and the no-data text is
        // shown, unless the screen is finishing, in which case views are left untouched.
        if (!resopnse.isError() && resopnse.getData() != null && resopnse.getData().size() >0) {
            if(list != null && list.size()>0){
                list.clear();
            }
            list.addAll(resopnse.getData());
            adapter.updateData(list);
            updateViewVisibitity(tv_no_data,View.GONE);
            updateViewVisibitity(recycler_view,View.VISIBLE);
        } else {
            if(isFinishing()){
                return;
            }
            showErrorMsg(resopnse.getMessage());
            updateViewVisibitity(tv_no_data,View.VISIBLE);
            updateViewVisibitity(recycler_view,View.GONE);
        }
    }



    /**
     * Passes the selected filter and both date strings along with the row's data to the tracking
     * screen.
     */
    public void goToTrackingFragment(PtaMyAppointmentResposemodel.DataBean bean){
        TrackingFragment fragment = new TrackingFragment();
        fragment.setData(bean,type,tv_from_date.getText().toString(),tv_todate.getText().toString());
         ((AppBaseActivity)getActivity()).changeFragment(fragment, true,false,0,false);
    }

}
