/*
 * Lists a PT user's bookings in two tabs, new and pending, which share one RecyclerView and one
 * empty view. One booking request fills both lists, and booking_type records the open tab. That
 * value decides which adapter stays visible after a reload and what a row tap does. In the new
 * tab, accept and decline each go through a confirmation dialog and a status request. After a
 * successful status request an accepted booking opens the heat map calendar, while a decline
 * reloads the lists. Tapping a pending row opens BookingDetailsFragment for that row's episode,
 * patient and phase.
 */
package com.app.ui.dashboard.pta.bookingHistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.webresponsemodel.PtaBookingModelResponse;
import com.app.ui.dashboard.pta.bookingHistory.adapter.MyNewBookingAdapter;
import com.app.ui.dashboard.pta.bookingHistory.adapter.MyPendingBookingAdapter;
import com.app.ui.dashboard.pta.bookingnew.PTaHeatMapCalenderActivity;
import com.app.ui.dialogs.AcceptDeclineBookingPtaDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

public class PtaBookingFragment extends AppBaseFragment {
    TextView tv_new_booking, tv_pending_booking,tv_no_data;
    RecyclerView recycler_view;
    MyNewBookingAdapter newBookingAdapter;
    MyPendingBookingAdapter pendingBookingAdapter;
    /**
     * Both lists are filled only by handelbookinglist. They are shared with their adapters and
     * with the row click handler, which reads them by adapter position.
     */
    ArrayList<PtaBookingModelResponse.DataBean.PendingsBean> pendinglist = new ArrayList<>();
    ArrayList<PtaBookingModelResponse.DataBean.AvailableBean> newbookinglist = new ArrayList<>();
    /**
     * The open tab. It is read at tap time and after each reload, and it starts as "new".
     */
    String booking_type="new";

    @Override
    public void initializeComponent() {
        tv_new_booking = (TextView) getView().findViewById(R.id.tv_new_booking);
        tv_pending_booking = (TextView) getView().findViewById(R.id.tv_pending_booking);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_no_data = (TextView) getView().findViewById(R.id.tv_no_data);
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        tv_new_booking.setOnClickListener(this);
        tv_pending_booking.setOnClickListener(this);
        // No adapter or row listener exists until the list response arrives and handelbookinglist
        // sets them.
        callBookingApi();

    }

    @Override
    public void onClick(View v) {
        // Each tab tap builds a fresh adapter over the list already loaded, so switching tabs
        // sends no request.
        switch (v.getId()) {
            case R.id.tv_new_booking:
                tv_new_booking.setBackground(getActivity().getDrawable(R.drawable.bg_orange_corner_25_left));
                tv_pending_booking.setBackground(null);
                setNewBookingAdapter();
                booking_type="new";
                break;
            case R.id.tv_pending_booking:
                booking_type="pending";
                tv_pending_booking.setBackground(getActivity().getDrawable(R.drawable.bg_orange_corner_25_right));
                tv_new_booking.setBackground(null);
                // setPendingAdapter attaches no listener of its own. Pending taps go to the
                // listener set in setNewBookingAdapter, whose pending branch opens the details
                // screen.
                setPendingAdapter();
                break;
        }
    }

    private void setNewBookingAdapter() {
        newBookingAdapter = new MyNewBookingAdapter(getActivity(), newbookinglist);
        recycler_view.setAdapter(newBookingAdapter);
        // Chooses between the list and the empty view from this tab's own row count.
        if (newbookinglist!=null&&newbookinglist.size()>0) {
            updateViewVisibitity(recycler_view,View.VISIBLE);
            updateViewVisibitity(tv_no_data,View.GONE);
        }else {
            updateViewVisibitity(recycler_view,View.GONE);
            updateViewVisibitity(tv_no_data,View.VISIBLE);

        }
        // The listener is attached again on every call and checks booking_type when a row is
        // tapped, so one listener serves both tabs.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (booking_type.equalsIgnoreCase("new")){
                    switch (v.getId()) {
                        // Accept is reached only through img_accept. Both ll_cancel and ll_repeat
                        // lead to decline.
                        case R.id.img_accept:
                            showAccpetRejectDialog("accept",newbookinglist.get(position),"Accept Booking","Are you sure you want to accept this booking?");
                            break;
                        case R.id.ll_cancel:
                        case R.id.ll_repeat:
                            showAccpetRejectDialog("decline",newbookinglist.get(position),"Decline Booking","Are you sure you want to decline this booking?");
                            break;
                    }
                }else if (booking_type.equalsIgnoreCase("pending")){
                    gotoBookingDetails(""+pendinglist.get(position).getEpisodeid(),""+pendinglist.get(position).getPatient_id(),""+pendinglist.get(position).getPhaseid());

                }
            }
        });
    }
    /**
     * Holds the bean of the last confirmed accept and is set to null by a decline.
     * handelacceptrejectbooking uses it to choose between opening the calendar and reloading.
     */
    PtaBookingModelResponse.DataBean.AvailableBean accept_booking;
private void showAccpetRejectDialog(String action_type,PtaBookingModelResponse.DataBean.AvailableBean bean,String title,String message){
    AcceptDeclineBookingPtaDialog dialognew = new AcceptDeclineBookingPtaDialog();
    dialognew.setData(message,title);
    dialognew.setOnDialogClick(new AcceptDeclineBookingPtaDialog.onDialogClick() {
        @Override
        public void OnClick(View view) {

            // The dialog is dismissed before the status request starts.
            if (dialognew != null)
                dialognew.dismiss();
            if (action_type.equalsIgnoreCase("decline")){
                accept_booking=null;
                // A decline is sent to the server with the status string "reject". An accept is
                // sent as "accept".
                callacceptRejectBooking("reject",bean);
            }else if (action_type.equalsIgnoreCase("accept")){
                accept_booking=bean;
                callacceptRejectBooking("accept",accept_booking);
            }
        }
    });
    dialognew.show(getFragmentManager(), dialognew.getClass().getSimpleName());
}

    public void gotoBookingDetails(String episodeid,String patient_id,String phaseid) {
        BookingDetailsFragment appBaseFragment = new BookingDetailsFragment();
        // The pt id is always passed as "0" from this screen.
        appBaseFragment.setData(episodeid,patient_id,phaseid,"0");
        ((AppBaseActivity) getActivity()).changeFragment(appBaseFragment, true, false, 0,false);
    }

    private void setPendingAdapter() {
        pendingBookingAdapter = new MyPendingBookingAdapter(getActivity(), pendinglist);
        recycler_view.setAdapter(pendingBookingAdapter);
        if (pendinglist!=null&&pendinglist.size()>0) {
            updateViewVisibitity(recycler_view,View.VISIBLE);
            updateViewVisibitity(tv_no_data,View.GONE);
        }else {
            updateViewVisibitity(recycler_view,View.GONE);
            updateViewVisibitity(tv_no_data,View.VISIBLE);

        }
    }

    private void callBookingApi() {
        if (getWebRequestHelper() != null && getUserModel() != null) {
            displayProgressBar(false);
            getWebRequestHelper().ptaBooking("" + getUserModel().getUserid(),getUserModel().getType(), PtaBookingFragment.this);
        }
    }
/**
 * Does nothing unless a booking was accepted. The ids are turned into strings with "" + value, and
 * ptid is fixed to "0" and "reshechuled" to "false".
 */
private void goToheatMap(){
    if (accept_booking!=null){
        Bundle bundle = new Bundle();
        bundle.putString("booking_id", accept_booking.getBooking_id());
        bundle.putString("Episodeid", ""+accept_booking.getEpisodeid());
        bundle.putString("Patient_id", ""+accept_booking.getPatient_id());
        bundle.putString("Phaseid", ""+accept_booking.getPhaseid());
        bundle.putString("ptid","0");
        bundle.putString("reshechuled","false");
        Intent intent = new Intent(getActivity(), PTaHeatMapCalenderActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
    private void callacceptRejectBooking(String booking_status,PtaBookingModelResponse.DataBean.AvailableBean bean) {
        // Nothing is sent when the helper or the user model is missing, so no status response and
        // no navigation follow.
        if (getWebRequestHelper() != null && getUserModel() != null) {
            String userid = "" + getUserModel().getUserid();
            String type = "" + getUserModel().getType();
            displayProgressBar(true);
            getWebRequestHelper().ptaNewBookingStats(userid,bean.getBooking_id(), booking_status,type, PtaBookingFragment.this);
        }
    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
        } else {
            if (webRequest.checkSuccess()) {
                int apiID = webRequest.getWebRequestId();
                switch (apiID) {
                    case 44:
                       handelbookinglist(webRequest);
                        break;
                    case 45:
                         handelacceptrejectbooking(webRequest);
                        break;
                }
            } else {
                String errorMessage = webRequest.getErrorMessageFromResponse();
                if (isValidString(errorMessage)){
                    Utills.displayToast(getActivity(), errorMessage);
                    // A failed booking list request that carries a message hides the list and shows
                    // the empty view. A failed accept or decline leaves the list as it is.
                    if (webRequest.getWebRequestId() == 44) {
                        updateViewVisibitity(tv_no_data,View.VISIBLE);
                        updateViewVisibitity(recycler_view,View.GONE);
                    }
                }
            }
        }
    }

    private void handelacceptrejectbooking(WebRequest webRequest) {
        AppBaseResponseModel model = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (model == null) {
            return;
        }
        // Only a non-error response goes on. It toasts the server message, then an accept opens
        // the calendar and a decline reloads both lists.
        if (model.isError()){}else{
            Utills.displayToast(getActivity(),model.getMessage());
            if (accept_booking!=null){
                goToheatMap();
            }else{
                callBookingApi();
            }
        }
    }

    private void handelbookinglist(WebRequest webRequest) {
        PtaBookingModelResponse responseModel = webRequest.getResponsePojo(PtaBookingModelResponse.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError() && responseModel.getData() != null) {
            // A missing array keeps the previous rows instead of clearing them. The same
            // holds for pendings below.
            if (responseModel.getData().getAvailable()!=null){
                // Clearing before addAll makes each non-null array replace the old rows instead of
                // adding to them.
                if (newbookinglist != null && newbookinglist.size() > 0)
                    newbookinglist.clear();
                newbookinglist.addAll(responseModel.getData().getAvailable());
            }
            if (responseModel.getData().getPendings()!=null){
                if (pendinglist != null && pendinglist.size() > 0)
                    pendinglist.clear();
                pendinglist.addAll(responseModel.getData().getPendings());
            }
            // The new adapter is always rebuilt. When the pending tab is open, setPendingAdapter
            // runs after it so its visibility settings win. For example, with 3 new and 0 pending
            // rows on the pending tab, the list is hidden and the empty view shown.
            setNewBookingAdapter();
            if (booking_type.equalsIgnoreCase("pending"))
                setPendingAdapter();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
            // On an error response the empty view is shown whichever tab is open, and the previous
            // rows stay in the lists.
            updateViewVisibitity(tv_no_data,View.VISIBLE);
            updateViewVisibitity(recycler_view,View.GONE);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.pta_booking_fargment;
    }
}
