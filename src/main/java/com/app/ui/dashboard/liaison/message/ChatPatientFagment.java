/*
 * Shows the user's recent conversations with patients, requested with message type "patient" and
 * login type "provider", and opens the message history screen when a row is tapped.
 * initializeComponent binds the views, sets up the adapter and sends the first request, and
 * pull-to-refresh and updateUi send it again. A response that carries data replaces list and
 * refreshes the adapter. Text in the host activity's search box filters the adapter.
 * callRecentChat shows no progress dialog, although the response handler still calls
 * dismissProgressBar.
 */
package com.app.ui.dashboard.liaison.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.LoadHistoryModel;
import com.app.model.RecentMessageModel;
import com.app.model.webrequestmodel.RecentChatRequestModel;
import com.app.model.webresponsemodel.RecentMessageResponseModel;
import com.app.ui.dashboard.liaison.message.adapter.MessageInboxAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

public class ChatPatientFagment extends AppBaseFragment {
    RecyclerView recycler_view;
    MessageInboxAdapter adapter;
    SwipeRefreshLayout swipe_refresh;
    /**
     * Backing list for the adapter; it is replaced only by a response that holds at least one
     * item.
     */
    ArrayList<RecentMessageModel> list = new ArrayList<>();
    TextView tv_no_data;
    EditText edt_search;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_recent_groupchat;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_no_data = getView().findViewById(R.id.tv_no_data);
        swipe_refresh = getView().findViewById(R.id.swipe_refresh);
        // The search box is found through the activity, not this fragment's view, so the host
        // activity's layout has to provide it.
        edt_search = getActivity().findViewById(R.id.edt_search);
        setadapter();
        callRecentChat();
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_refresh.setRefreshing(true);
                callRecentChat();
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Text [" + s + "]");
                // Filtering waits until the list holds data, so typing before the first load does
                // nothing.
                if (adapter != null && list != null && list.size() > 0)
                    adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

        });

    }

    private void setadapter() {
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        adapter = new MessageInboxAdapter(getActivity(), list, "");
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Bundle bundle = new Bundle();
                RecentMessageModel model = list.get(position);
                LoadHistoryModel loadHistoryModel = new LoadHistoryModel();
                loadHistoryModel.sender_id = "" + getUserModel().getUserid();
                loadHistoryModel.sender_type = "provider";
                loadHistoryModel.sender_images = getUserModel().getAvatar();
                loadHistoryModel.sender_name = getUserModel().getFullname();
                // The tapped row is sent as a patient receiver, and msg_type is set to "patient"
                // to match the list request.
                loadHistoryModel.receiver_type = "patient";
                // The position indexes the adapter's filtered data, which matches the shown row
                // while a search filter is active.
                loadHistoryModel.reciver_id = adapter.getFilteredData().get(position).getLastid();
                loadHistoryModel.receiver_images = adapter.getFilteredData().get(position).getImage();
                loadHistoryModel.receiver_name = adapter.getFilteredData().get(position).getName();
                loadHistoryModel.msg_type = "patient";
                bundle.putSerializable("loadmodel", loadHistoryModel);
                goToHistory(bundle);
            }
        });
        // The list is empty at setup, so the empty-state text stays visible until a response with
        // data arrives.
        if (list.size() == 0) {
            updateViewVisibitity(tv_no_data, View.VISIBLE);
            updateViewVisibitity(recycler_view, View.GONE);
        }
    }

    private void goToHistory(Bundle bundle) {
        Intent intent = new Intent(getActivity(), MessageHistoryList.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent, null);
    }

    private void callRecentChat() {
        if (getWebRequestHelper() != null) {
            RecentChatRequestModel requestModel = new RecentChatRequestModel();
            requestModel.timezone = Utills.getDefaultTimeZone();
            requestModel.user_id = "" + getUserModel().getUserid();
            requestModel.msg_type = "patient";
            requestModel.login_type = "provider";
            getWebRequestHelper().getRecentmessageList(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base handler runs first, and then the refresh spinner and any progress dialog are
        // cleared before the response is examined.
        super.onWebRequestResponse(webRequest);
        swipe_refresh.setRefreshing(false);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
        } else if (webRequest.checkSuccess()) {
            // Only request id 22 reaches the list handler; other successful responses are ignored.
            if (webRequest.getWebRequestId() == 22) {
                handelrecentchat(webRequest);
            }
        } else {
            if (isValidString(webRequest.getErrorMessageFromResponse())) {
            }
        }
    }

    private void handelrecentchat(WebRequest webRequest) {
        RecentMessageResponseModel responseModel = webRequest.getResponsePojo(RecentMessageResponseModel.class);
        if (responseModel == null)
            return;
        // An error flag, or null or empty data, falls to the else branch. That branch shows the
        // server message and the empty-state text and leaves the previous list contents untouched.
        if (!responseModel.isError() && responseModel.getData() != null && responseModel.getData().size() > 0) {
            if (list != null && list.size() > 0)
                list.clear();
            list.addAll(responseModel.getData());
            updateAdapter();
            updateViewVisibitity(tv_no_data, View.GONE);
            updateViewVisibitity(recycler_view, View.VISIBLE);
        } else {
            // Returns without showing a message or changing views when the host is finishing.
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
            updateViewVisibitity(tv_no_data, View.VISIBLE);
            updateViewVisibitity(recycler_view, View.GONE);
        }
    }

    private void updateAdapter() {
        adapter.updateData(list);
    }

    /**
     * Lets the host force a reload; it sends the same request as pull-to-refresh.
     */
    public void updateUi() {
        callRecentChat();
    }
}
