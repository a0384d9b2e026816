/*
 * Shows the user's recent group conversations, requested with message type "group" and login type
 * "provider", and opens the message history screen when a row is tapped. initializeComponent binds
 * the views, builds the adapter and sends the first request. Pull-to-refresh and updateUi send the
 * same request again. Each response that carries data replaces the contents of list and passes it
 * to the adapter. Text typed in the host activity's search box filters the adapter.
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

public class ChatGroupFagment extends AppBaseFragment {
    RecyclerView recycler_view;
    SwipeRefreshLayout swipe_refresh;
    MessageInboxAdapter adapter;
    /**
     * Backing list handed to the adapter; its contents are cleared and refilled only when a
     * response carries at least one item.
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
        // The search box is looked up in the activity's layout, not in this fragment's view, so it
        // must exist in the host activity.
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
                // Filtering is skipped while the list is empty, so typing before the first
                // successful load has no effect.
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
        adapter = new MessageInboxAdapter(getActivity(), list, "group");
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Bundle bundle = new Bundle();
                LoadHistoryModel loadHistoryModel = new LoadHistoryModel();
                loadHistoryModel.sender_id = "" + getUserModel().getUserid();
                loadHistoryModel.sender_type = "provider";
                loadHistoryModel.sender_images = getUserModel().getAvatar();
                loadHistoryModel.sender_name = getUserModel().getFullname();
                loadHistoryModel.receiver_type = "provider";
                // Reading from getFilteredData rather than list ties the position to the row
                // actually shown while a search filter is active.
                loadHistoryModel.reciver_id = adapter.getFilteredData().get(position).getLastid();
                loadHistoryModel.receiver_images = adapter.getFilteredData().get(position).getImage();
                loadHistoryModel.receiver_name = adapter.getFilteredData().get(position).getName();
                loadHistoryModel.msg_type = "group";
                // mark whether the current user is a member of this group
                loadHistoryModel.is_exist = false;
                // is_exist becomes true only when the group's provider list has an entry whose
                // user_id matches the logged-in user id, compared as text and ignoring case. A
                // null group, a null provider list or an empty one leaves it false.
                if (adapter.getFilteredData().get(position).getGroup() != null && adapter.getFilteredData().get(position).getGroup().getProvider() != null && adapter.getFilteredData().get(position).getGroup().getProvider().size() > 0) {
                    for (int i = 0; i < adapter.getFilteredData().get(position).getGroup().getProvider().size(); i++) {
                        if (adapter.getFilteredData().get(position).getGroup().getProvider().get(i).getUser_id().equalsIgnoreCase("" + getUserModel().getUserid())) {
                            loadHistoryModel.is_exist = true;
                            break;
                        }
                    }
                }
                bundle.putSerializable("loadmodel", loadHistoryModel);
                goToHistory(bundle);
            }
        });
        // On first setup the list is still empty, so the empty-state text shows until a response
        // with data arrives.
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
            displayProgressBar(false);
            RecentChatRequestModel requestModel = new RecentChatRequestModel();
            requestModel.timezone = Utills.getDefaultTimeZone();
            requestModel.user_id = "" + getUserModel().getUserid();
            requestModel.msg_type = "group";
            requestModel.login_type = "provider";
            getWebRequestHelper().getRecentmessageList(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress dialog and the pull-to-refresh spinner are both cleared before any
        // branching, so they stop on success, error and 401 replies alike.
        dismissProgressBar();
        swipe_refresh.setRefreshing(false);
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
        } else if (webRequest.checkSuccess()) {
            // Only a response with request id 22 is passed on; a successful response with any
            // other id is ignored here.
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
        // An error flag, or null or empty data, leads to the else branch. In that case the old
        // list contents stay in place but are hidden behind the empty-state text.
        if (!responseModel.isError() && responseModel.getData() != null && responseModel.getData().size() > 0) {
            if (list != null && list.size() > 0)
                list.clear();
            list.addAll(responseModel.getData());
            updateAdapter();
            updateViewVisibitity(tv_no_data, View.GONE);
            updateViewVisibitity(recycler_view, View.VISIBLE);
        } else {
            // Returns before showing a message or changing views when the host is finishing.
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
     * Public hook for the host to reload the list; it sends the same request as pull-to-refresh.
     */
    public void updateUi() {
        callRecentChat();
    }
}
