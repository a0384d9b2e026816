/*
 * Shows one patient episode's booking details: a header with patient, problem, phase, episode and
 * therapist names, and below it the episode's bookings. setData must run before the view is set
 * up, because initializeComponent sends both requests at once using the episode, patient, phase
 * and pt ids stored there. Each response arrives in onWebRequestResponse, which sends id 47 to the
 * header handler and id 48 to the booking list handler. Tapping a booking whose status is not
 * final or already scheduled opens the heat map calendar for that booking.
 */
package com.app.ui.dashboard.pta.bookingHistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.ui.dashboard.pta.bookingHistory.adapter.EvalutionBookingAdapter;
import com.app.ui.dashboard.pta.bookingnew.PTaHeatMapCalenderActivity;
import com.app.ui.dashboard.pta.model.resposemodel.BookingReviewResposemodel;
import com.app.ui.dashboard.pta.model.resposemodel.PtaPendingEvelBookingModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

public class BookingDetailsFragment extends AppBaseFragment {


    TextView tv_user_name, tv_problem, tv_phase_name, tv_episcode_name, tv_completed, tv_physican_thypist_name, physician_name;
    RecyclerView recycler_view;
    /**
     * Filled by setData. They stay empty strings until then and are sent as they are in both
     * requests.
     */
    String Episodeid = "", Patient_id = "", Phaseid = "";
    /**
     * Rows shown by the adapter. The click handler reads this same list by adapter position, so
     * the two must keep pointing at one list.
     */
    ArrayList<PtaPendingEvelBookingModel.DataBean.BookingsBean> list = new ArrayList<>();
    EvalutionBookingAdapter adapter;
    BookingReviewResposemodel.DataBean reviewmodel;
    /**
     * Stays "0" unless setData sets it. In this file it is sent only with the booking list
     * request.
     */
    String pt_id="0";
    /**
     * Only stores the ids. Call it before the fragment's view is initialized, because
     * initializeComponent reads these fields straight away to build its requests.
     */
    public void setData(String episodeid, String patient_id, String phaseid,String ptid) {
        this.Episodeid = episodeid;
        this.Patient_id = patient_id;
        this.Phaseid = phaseid;
        this.pt_id=ptid;

    }

    @Override
    public void initializeComponent() {
        tv_user_name = (TextView) getView().findViewById(R.id.tv_user_name);
        tv_problem = (TextView) getView().findViewById(R.id.tv_problem);
        tv_phase_name = (TextView) getView().findViewById(R.id.tv_phase_name);
        tv_episcode_name = (TextView) getView().findViewById(R.id.tv_episcode_name);
        tv_completed = (TextView) getView().findViewById(R.id.tv_completed);
        tv_physican_thypist_name = (TextView) getView().findViewById(R.id.tv_physican_thypist_name);
        physician_name = (TextView) getView().findViewById(R.id.physician_name);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        adapter = new EvalutionBookingAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
        // Both requests start together. Each handler updates only its own views, so the order in
        // which the responses arrive does not matter.
        callreviewFollowupbooking();
        reviewFollowupBooking();
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()){
                    case R.id.ll_main:
                        // Statuses are compared ignoring case. For example "Scheduled" or
                        // "COMPLETED" does nothing on tap, and any status outside the five listed
                        // opens the calendar.
                        String status=list.get(position).getStatusname();
                        // Bookings in a final or already scheduled state do not open the calendar
                        if (status.equalsIgnoreCase("Incomplete")||status.equalsIgnoreCase("completed")||status.equalsIgnoreCase("Missed")||status.equalsIgnoreCase("Cancelled")||status.equalsIgnoreCase("Scheduled")){
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putString("booking_id",list.get(position).getBooking_id());
                            bundle.putString("Episodeid", Episodeid);
                            bundle.putString("Patient_id", Patient_id);
                            bundle.putString("Phaseid", Phaseid);
                            // The pt id sent here comes from the tapped booking, not from the
                            // pt_id field given to setData.
                            bundle.putString("ptid",list.get(position).getPt_id());
                            // This screen always sends "reshechuled" as "false".
                            bundle.putString("reshechuled","false");
                            goToNextActivity(bundle);
                        }

                        break;
                }
            }
        });

    }

    /**
     * A null bundle still starts the calendar activity, just with no extras.
     */
    private void goToNextActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), PTaHeatMapCalenderActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private void callreviewFollowupbooking() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().reviewFollowUp("" + getUserModel().getUserid(), Episodeid, getUserModel().getType(), Patient_id, BookingDetailsFragment.this);
        }
    }
    private void reviewFollowupBooking() {
        if (getWebRequestHelper() != null) {
            getWebRequestHelper().reviewFollowupBooking("" + getUserModel().getUserid(), Episodeid, getUserModel().getType(), Patient_id, Phaseid, pt_id, BookingDetailsFragment.this);
        }
    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The progress bar is dismissed for every response, whatever its result or code.
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {

        } else {
            if (webRequest.checkSuccess()) {
                int apiID = webRequest.getWebRequestId();
                switch (apiID) {
                    case 47:
                        handelbookingreview(webRequest);
                        break;
                    case 48:
                        handelbookingpending(webRequest);
                        break;
                }

            } else {
                // On a failed request the server's error text is toasted only when it is a valid
                // string. The header and list keep whatever they showed before.
                String errorMessage = webRequest.getErrorMessageFromResponse();
                if (isValidString(errorMessage))
                    Utills.displayToast(getActivity(), errorMessage);
            }
        }
    }

    private void handelbookingpending(WebRequest webRequest) {
        PtaPendingEvelBookingModel model = webRequest.getResponsePojo(PtaPendingEvelBookingModel.class);
        if (model == null) {
            return;
        }
        // Rows are appended, not replaced, and only when the response has no error and holds at
        // least one booking. An empty booking array shows the server message instead.
        if (!model.isError() && model.getData() != null && model.getData().getBookings() != null && model.getData().getBookings().size() > 0) {
            list.addAll(model.getData().getBookings());
            adapter.updateData(list);
        } else {
            // The error message is skipped when the host is already finishing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        }
    }
    private void handelbookingreview(WebRequest webRequest) {
        BookingReviewResposemodel model = webRequest.getResponsePojo(BookingReviewResposemodel.class);
        if (model == null) {
            return;
        }
        if (!model.isError() && model.getData() != null) {
            reviewmodel=model.getData();
            setUidata();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        }
    }

    private void setUidata() {
        // Guarded against a header response that never arrived. The labels are prefixed here, so a
        // phase value of 2 shows as "Phase : 2".
        if (reviewmodel!=null){
            tv_user_name.setText(reviewmodel.getPatinetname());
            tv_problem.setText(reviewmodel.getProblem());
            tv_phase_name.setText("Phase : "+reviewmodel.getPhase());
            tv_episcode_name.setText("Episode : "+reviewmodel.getEpisode());
            tv_completed.setText("Completed :"+reviewmodel.getCompleted());
            tv_physican_thypist_name.setText(reviewmodel.getPtname());
            physician_name.setText(reviewmodel.getPhysician());
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_pat_booking_details;
    }

}
