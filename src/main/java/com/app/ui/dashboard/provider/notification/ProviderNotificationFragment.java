/*
 * Shows the signed-in user's notifications in a vertical list. initializeComponent finds the views
 * and attaches an adapter over this fragment's own list, then sends the list request with this
 * fragment as the callback. The reply comes back through onWebRequestResponse. It stops early on a
 * 401 and routes request id 109 to handelnotifictionlist. That method refills the shared list and
 * switches between the recycler and the empty-state text. Any failed request shows the empty-state
 * text instead.
 */
package com.app.ui.dashboard.provider.notification;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.NotifictionModel;
import com.app.model.webresponsemodel.NotifictionListModel;
import com.app.ui.dashboard.provider.notification.adapter.ProviderNotifictionListAdapter;
import com.obvavo.retrofitwrapper.WebRequest;

import java.util.ArrayList;

public class ProviderNotificationFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    ProviderNotifictionListAdapter adapter;
    /**
     * The adapter is given this same ArrayList instance, so clearing and refilling it here is what
     * the rows show.
     */
    private ArrayList<NotifictionModel> list=new ArrayList<>();
    TextView tv_no_data;


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_no_data=(TextView)getView().findViewById(R.id.tv_no_data);
        recycler_view=(RecyclerView)getView().findViewById(R.id.recycler_view);
        // The views must be found before the adapter is attached, and the adapter must exist
        // before the request goes out, because the response handler calls adapter.updateData.
        setUpAdatper();
        getNotifictionList();
    }
    private void setUpAdatper() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new ProviderNotifictionListAdapter(getActivity(),list);
        recycler_view.setAdapter(adapter);
    }
    private void getNotifictionList() {
        // With no request helper, nothing is sent and no progress bar is shown, so the list stays
        // empty.
        if(getWebRequestHelper()!=null){
            displayProgressBar(false);
            getWebRequestHelper().notifictaionList(getUserModel(),this);
        }
    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 response stops here after the progress bar is dismissed, leaving the views as they
        // were.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            int webRequestId = webRequest.getWebRequestId();
            switch (webRequestId){
                case 109:
                    handelnotifictionlist(webRequest);
                    break;
            }
        }else{
            webRequest.getErrorMessageFromResponse();
            tv_no_data.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        }

    }

    private void handelnotifictionlist(WebRequest webRequest) {
        NotifictionListModel responsePojo = webRequest.getResponsePojo(NotifictionListModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError() && responsePojo.getData()!=null) {
            // Clearing before addAll makes each response replace the rows rather than append to
            // them, so a reload never duplicates entries.
            if(list!=null && list.size()>0){
                list.clear();
            }
            list.addAll(responsePojo.getData());
            adapter.updateData(list);
            tv_no_data.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }else{
            tv_no_data.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);

        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_notifiction_list;
    }
}
