/*
 * Shows the patient's notifications in a list. initializeComponent binds the views and attaches
 * the adapter to this fragment's own list. It then asks for the current user's notifications. A
 * successful reply with request id 109 replaces the list contents and refreshes the adapter. A
 * failed request, an error flag or missing data shows the empty-state text and hides the list.
 */
package com.app.ui.dashboard.patient.notification;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.NotifictionModel;
import com.app.model.webresponsemodel.NotifictionListModel;
import com.app.ui.dashboard.patient.notification.adapter.NotifictionListAdapter;
import com.obvavo.retrofitwrapper.WebRequest;

import java.util.ArrayList;

public class NotificationFragment extends AppBaseFragment {
    /**
     * The same list object is handed to the adapter at setup and again in updateData, so clearing
     * and refilling it here changes what the adapter shows.
     */
    private ArrayList<NotifictionModel> list = new ArrayList<>();
    RecyclerView recycler_view;
    NotifictionListAdapter adapter;
    TextView tv_no_data;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_notifiction_list;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_no_data = (TextView) getView().findViewById(R.id.tv_no_data);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        // The adapter must exist before the request is sent, because the response handler calls
        // adapter.updateData.
        setUpAdatper();

        getNotifictionList();

    }

    private void setUpAdatper() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NotifictionListAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
    }

    private void getNotifictionList() {

        if (getWebRequestHelper() != null) {
            // Without a helper no request is sent and the view keeps its layout state.
            displayProgressBar(false);
            getWebRequestHelper().notifictaionList(getUserModel(), this);
        }
    }



    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 reply stops here after the progress bar is hidden, and the view is left as it was.
        if(webRequest.getResponseCode() == 401)
            return;

        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {

                case 109:
                    handelnotifictionlist(webRequest);
                    break;
            }
        } else {
            webRequest.getErrorMessageFromResponse();
            // Any failed request shows the empty-state text in place of the list.
            tv_no_data.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);

        }
    }

    private void handelnotifictionlist(WebRequest webRequest) {
        NotifictionListModel data = webRequest.getResponsePojo(NotifictionListModel.class);

        // A null body leaves the current view state unchanged.
        if (data == null)
            return;

        if (!data.isError() && data.getData() != null) {

            // Clearing and then adding keeps the same list object, so each reply replaces the rows
            // rather than appending. An empty data list still shows the recycler, with no rows.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(data.getData());
            adapter.updateData(list);

            tv_no_data.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);

        } else {
            tv_no_data.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        }
    }



}
