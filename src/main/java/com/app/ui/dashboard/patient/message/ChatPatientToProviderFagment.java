/*
 * Shows the patient's recent conversations with providers and opens a chat history on tap.
 * initializeComponent builds the adapter over a shared list, requests the list, and wires
 * pull-to-refresh to the same request; updateUi lets the host activity trigger it as well.
 * onWebRequestResponse stops both indicators, skips 401 replies, and routes request id 22 to
 * handelrecentchat. That method either shows the empty state with the server message, or refills
 * the list and refreshes the adapter. A tap packs the current user as the patient sender and the
 * row's provider as receiver, then starts MessageHistoryList.
 */
package com.app.ui.dashboard.patient.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.LoadHistoryModel;
import com.app.model.RecentMessageModel;
import com.app.model.webrequestmodel.RecentChatRequestModel;
import com.app.model.webresponsemodel.RecentMessageResponseModel;
import com.app.ui.dashboard.liaison.message.MessageHistoryList;
import com.app.ui.dashboard.liaison.message.adapter.MessageInboxAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

public class ChatPatientToProviderFagment extends AppBaseFragment {


    MessageInboxAdapter adapter;

    RecyclerView recycler_view;
    TextView tv_no_data;
    SwipeRefreshLayout  swipe_refresh;


    /**
     * The adapter and the click listener share this one instance, which is cleared and refilled
     * rather than reassigned, so a clicked position always indexes the row shown.
     */
    ArrayList<RecentMessageModel> list = new ArrayList<>();

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_no_data = getView().findViewById(R.id.tv_no_data);
        swipe_refresh = getView().findViewById(R.id.swipe_refresh);

        // The adapter must exist before any response comes back, since handelrecentchat calls
        // adapter.updateData.
        setadapter();
        callRecentChat();

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_refresh.setRefreshing(true);
                callRecentChat();
            }
        });
    }

    private void setadapter() {
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        adapter = new MessageInboxAdapter(getActivity(), list,"");
        recycler_view.setAdapter(adapter);
        // ItemClickSupport gives the listener the tapped row's adapter position, which indexes
        // straight into list.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Bundle mBundle = new Bundle();
                RecentMessageModel model = list.get(position);
                LoadHistoryModel loadHistoryModel = new LoadHistoryModel();
                // The "" prefix turns the user id into a String whatever its type.
                loadHistoryModel.sender_id = "" + getUserModel().getUserid();
                loadHistoryModel.sender_type = "patient";
                loadHistoryModel.sender_images=getUserModel().getAvatar();
                loadHistoryModel.sender_name=getUserModel().getFullname();



                loadHistoryModel.receiver_type = "provider";
                // The row's getLastid value is sent as the receiver id for the history screen.
                loadHistoryModel.reciver_id = list.get(position).getLastid();
                loadHistoryModel.receiver_images=list.get(position).getImage();
                loadHistoryModel.receiver_name=list.get(position).getName();

                loadHistoryModel.msg_type = "patient";
                mBundle.putSerializable("loadmodel", loadHistoryModel);
                goToHistory(mBundle);
            }
        });

        // At first setup the list is still empty, so the no-data view shows until a response fills
        // it.
        if (list.size() == 0) {
            updateViewVisibitity(tv_no_data, View.VISIBLE);
            updateViewVisibitity(recycler_view, View.GONE);

        }
    }

    private void goToHistory(Bundle mBundle) {
        Intent intent = new Intent(getActivity(), MessageHistoryList.class);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        startActivity(intent, null);
    }

    private void callRecentChat() {
        if (getWebRequestHelper() != null) {
            // The progress bar is shown before sending and dismissed in onWebRequestResponse.
            displayProgressBar(false);
            RecentChatRequestModel model = new RecentChatRequestModel();
            model.timezone = Utills.getDefaultTimeZone();
            model.user_id = "" + getUserModel().getUserid();
            model.msg_type = "patient";
            model.login_type="patient";

            getWebRequestHelper().getRecentmessageList(model, ChatPatientToProviderFagment.this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Both indicators stop before any branch, so 401 and error replies clear them too.
        swipe_refresh.setRefreshing(false);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.checkSuccess()) {
            // 22: recent message list request
            if (webRequest.getWebRequestId() == 22) {
                handelrecentchat(webRequest);
            }
        } else {
            // An error is shown only when the response carries a usable message; otherwise the
            // failure passes silently.
            if (isValidString(webRequest.getErrorMessageFromResponse())) showErrorMsg(webRequest.getErrorMessageFromResponse());
        }
    }

    private void handelrecentchat(WebRequest webRequest) {
        RecentMessageResponseModel result = webRequest.getResponsePojo(RecentMessageResponseModel.class);
        // A response that cannot be parsed is ignored and leaves the current rows in place.
        if (result == null) {
            return;
        } else if (result.isError() || result.getData() == null || result.getData().size() <= 0 ) {
            // In the error or empty case the list is not cleared, and the UI is left untouched if
            // the host is finishing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(result.getMessage());
            updateViewVisibitity(tv_no_data, View.VISIBLE);
            updateViewVisibitity(recycler_view, View.GONE);
        } else {
            // Clearing and adding keep the same list instance, so the adapter and the click
            // handler stay in step.
            if (list != null && list.size() > 0)
                list.clear();
            list.addAll(result.getData());
            updateAdapter();

            updateViewVisibitity(tv_no_data, View.GONE);
            updateViewVisibitity(recycler_view, View.VISIBLE);
        }
    }

    private void updateAdapter() {
        // This passes the same list instance back, so updateData only triggers a full redraw.
        adapter.updateData(list);
    }

    /**
     * Entry point for the host activity to reload, as onResume does; it sends a fresh request each
     * time.
     */
    public void updateUi(){
        callRecentChat();
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_recent_groupchat;
    }
}
