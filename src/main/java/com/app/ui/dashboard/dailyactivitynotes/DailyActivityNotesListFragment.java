/*
 * Lists the user's daily activity entries for today and drives a three-request chain that ends on
 * the charges screen. The list request (id 123) fills the list. A tap on an entry's ll_notes_start
 * view records that entry in selected_bean and sends the create-notes request (124). A non-empty
 * notes id in that response triggers the charges request (125) and is stored in notesid. A charges
 * response with at least one code opens NotesChagresFragment with the selected entry, the charges
 * data and that notes id. selected_bean and notesid are the state carried between these steps, so
 * each must be set before the next response arrives.
 */
package com.app.ui.dashboard.dailyactivitynotes;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.webrequestmodel.CreateNotesModelRequestmodel;
import com.app.model.webrequestmodel.DailyActivityNotesListRequestmodel;
import com.app.model.webresponsemodel.DailyActivityCharegsListResponseModel;
import com.app.model.webresponsemodel.DailyActivityCreateNotesResponsemodel;
import com.app.model.webresponsemodel.DailyActivityListResponseModel;
import com.app.ui.dashboard.dailyactivitynotes.adapter.DailyActvityListAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DailyActivityNotesListFragment extends AppBaseFragment {
    RecyclerView recycler_view;
    TextView tv_no_data;
    DailyActvityListAdapter adapter;
    /**
     * Holds today's date as a two-digit month, two-digit day and four-digit year joined by
     * slashes. It is set once in initializeComponent and sent as the list request's date.
     */
    String current_date = "";
    /**
     * The entry last tapped; it stays null until the first tap, which blocks the create and
     * charges requests.
     */
    DailyActivityListResponseModel.DataBean.DailyBean selected_bean;
    ArrayList<DailyActivityListResponseModel.DataBean.DailyBean> list = new ArrayList<>();
    /**
     * Set from the create response's id when the charges request is sent, then handed on to the
     * charges screen.
     */
    String notesid = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_daily_activity_notes;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_no_data = getView().findViewById(R.id.tv_no_data);
        recycler_view = getView().findViewById(R.id.recycler_view);
        setRecyclerView();
        // The date comes from the device clock and default time zone, and it is formatted before
        // getDailyNotes because that request reads current_date.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        current_date = format.format(date);
        getDailyNotes();
    }


    private void setRecyclerView() {
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new DailyActvityListAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // The selection is updated on any tap, even outside ll_notes_start. The
                        // index reads the list field, which after a list response is the
                        // response's own list object.
                        selected_bean = list.get(position);
                        if (v.getId() == R.id.ll_notes_start) {
                            createDailyNotes();
                        }
                    }
                });
    }


    private void getDailyNotes() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            DailyActivityNotesListRequestmodel model = new DailyActivityNotesListRequestmodel();
            model.type = getUserModel().getType();
            model.timezone = Utills.getDefaultTimeZone();
            // Appending an empty string turns the user id into the String the request model
            // expects.
            model.userid = getUserModel().getUserid() + "";
            model.date = current_date;
            getWebRequestHelper().getDailyActivityList(model, this);
        }
    }

    private void createDailyNotes() {
        if (getWebRequestHelper() != null && selected_bean != null) {
            displayProgressBar(false);
            CreateNotesModelRequestmodel createnotesrequestmodel = new CreateNotesModelRequestmodel();
            // getDetail() is not null-checked, so an entry without detail would throw here.
            createnotesrequestmodel.booking_id = selected_bean.getDetail().getBooking_id();
            createnotesrequestmodel.userid = getUserModel().getUserid() + "";
            createnotesrequestmodel.protype = selected_bean.getDetail().getProtype();
            createnotesrequestmodel.type = getUserModel().getType();
            getWebRequestHelper().createDailyNotes(createnotesrequestmodel, this);
        }
    }


    private void DailyNotesChargesList(String notesid) {
        if (getWebRequestHelper() != null && selected_bean != null) {
            displayProgressBar(false);
            // notesid is stored before sending so it is already set when response 125 reaches
            // goToChargesListFragment.
            this.notesid = notesid;
            getWebRequestHelper().DailyNotesChargesList(notesid, this);
        }
    }

    /**
     * opens the charges screen for the selected entry
     */
    private void goToChargesListFragment(DailyActivityCharegsListResponseModel.DataBean dataBean) {
        NotesChagresFragment fragment = new NotesChagresFragment();
        // The selected entry and charges data are passed as references, not copies.
        fragment.setData(selected_bean, dataBean, notesid);
        ((AppBaseActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base class handles the response first, then the progress bar is dismissed.
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return;
        }
        if (webRequest.getResponseCode() == HttpURLConnection.HTTP_OK) {
            switch (webRequest.getWebRequestId()) {
                // 123 is the list response, 124 the create-notes response and 125 the charges list
                // response; other ids on HTTP 200 are ignored.
                case 123:
                    handeldailyactivity(webRequest);
                    break;
                case 124:
                    handelcreatenotes(webRequest);
                    break;

                case 125:
                    handelchargeslist(webRequest);
                    break;
            }
        } else {
            if (isValidString(webRequest.getErrorMessageFromResponse())) {
                showErrorMsg(webRequest.getErrorMessageFromResponse());
            }
        }
    }

    private void handelchargeslist(WebRequest webRequest) {
        DailyActivityCharegsListResponseModel responsePojo = (DailyActivityCharegsListResponseModel) webRequest.getResponsePojo(DailyActivityCharegsListResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        // The charges screen opens only when the response is not an error and has at least one
        // code. Otherwise its message is shown unless the activity is finishing.
        if (!responsePojo.isError() && responsePojo.getData() != null && responsePojo.getData().getCodes() != null && responsePojo.getData().getCodes().size() > 0) {
            goToChargesListFragment(responsePojo.getData());
        } else if (isFinishing()) {
            return;
        } else {
            // This also runs when the error flag is false but the codes are null or empty.
            showErrorMsg(responsePojo.getMessage());
        }
    }

    private void handelcreatenotes(WebRequest webRequest) {
        DailyActivityCreateNotesResponsemodel responsePojo = (DailyActivityCreateNotesResponsemodel) webRequest.getResponsePojo(DailyActivityCreateNotesResponsemodel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            // An empty notes id ends the chain silently, with no charges request and no message.
            if (!TextUtils.isEmpty(responsePojo.getData())) {
                DailyNotesChargesList(responsePojo.getData());
            }
        } else if (isFinishing()) {
            return;
        }
    }


    private void handeldailyactivity(WebRequest webRequest) {
        DailyActivityListResponseModel responsePojo = (DailyActivityListResponseModel) webRequest.getResponsePojo(DailyActivityListResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            if (responsePojo.getData() != null) {
                if (responsePojo.getData().getDaily() != null && responsePojo.getData().getDaily().size() > 0) {
                    // clear() empties the old list object, which the adapter still holds until
                    // updateData receives the new one.
                    if (list != null && list.size() > 0)
                        list.clear();
                    // The field now points at the response's own list, so later taps index into
                    // it.
                    list = responsePojo.getData().getDaily();
                    adapter.updateData(list);
                }
            }
        } else if (isFinishing()) {
            return;
        }
    }
}
