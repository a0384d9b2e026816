/*
 * Lists a patient's past episodes and opens the visit list for one when its view button is tapped.
 * setpatientid must be called before initializeComponent, because that method sends the request
 * with the stored id. The reply arrives in onWebRequestResponse, which routes request 13 to
 * handlepastepiscode. That method either replaces the list's contents and refreshes the adapter,
 * or shows the empty state. The adapter and the click handler share one list object, so a tapped
 * position indexes the same entry the row displays.
 */
package com.app.ui.dashboard.liaison.episcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.PastEpiscodeListResposeModel;
import com.app.ui.dashboard.liaison.episcode.adapter.PastEpisodeAdapter;
import com.app.ui.dashboard.liaison.visit.VisitListActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class PastEpisodeFragment extends AppBaseFragment {
    RecyclerView recycler_view;
    TextView tv_no_data;
    /**
     * The list starts empty, and its contents are replaced in place rather than swapping in a new
     * object, so the adapter's reference stays valid.
     */
    ArrayList<PastEpiscodeListResposeModel.DataBean> list = new ArrayList<>();
    PastEpisodeAdapter adapter;
    /**
     * If setpatientid is never called, the request and the visit extras carry this empty value.
     */
    String patientid = "";


    public void setpatientid(String id) {
        patientid = id;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_past_episode_list;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_no_data = (TextView) getView().findViewById(R.id.tv_no_data);
        // The reply is handled in onWebRequestResponse, which calls updateData on the adapter
        // created a few lines below.
        callgetPastEpiscode();
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PastEpisodeAdapter(getContext(), list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Only taps on the row's tv_view child open the visit list; taps elsewhere in the
                // row do nothing.
                switch (v.getId()) {
                    case R.id.tv_view:
                        Bundle bundle = new Bundle();
                        PastEpiscodeListResposeModel.DataBean model = list.get(position);
                        bundle.putString("id", patientid);
                        bundle.putString("episode_id", model.getEpisodeid());
                        bundle.putString("phase", model.getPhase_name());
                        bundle.putString("phase_id", model.getPhaseid());
                        callVisistList(bundle);
                        break;
                }
            }
        });

    }

    private void callVisistList(Bundle bundle) {
        Intent intent = new Intent(getActivity(), VisitListActivity.class);
        // A null bundle is tolerated, and the visit list then opens with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void callgetPastEpiscode() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            // The user id is turned into a string by appending an empty string.
            getWebRequestHelper().getPastEpisocdeDetails(getUserModel().getUserid() + "", patientid, getUserModel().getType(), PastEpisodeFragment.this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The spinner is dismissed before any check, so it never stays up, even on a 401.
        dismissProgressBar();

        // 401: unauthorized
        if (webRequest.getResponseCode() == 401) {
            // On a 401, the list and the visibility of its views are left as they were.
            return;
        }
        if (webRequest.checkSuccess()) {
            // 13: past episode list request
            if (webRequest.getWebRequestId() == 13) {
                handlepastepiscode(webRequest);
            }
        } else {
            // A failed request switches to the empty state only when a usable error message came
            // back; otherwise the views stay as they were.
            if (isValidString(webRequest.getErrorMessageFromResponse())) {
                updateViewVisibitity(tv_no_data, View.VISIBLE);
                updateViewVisibitity(recycler_view, View.GONE);
            }
        }
    }

    private void handlepastepiscode(WebRequest webRequest) {
        PastEpiscodeListResposeModel responsePojo = webRequest.getResponsePojo(PastEpiscodeListResposeModel.class);
        if (responsePojo != null) {
            // A reply that succeeds but has no rows is treated like an error: its message is shown
            // and the empty state is displayed.
            if (!responsePojo.isError() && responsePojo.getData() != null &&
                    responsePojo.getData().size() > 0) {
                // Clearing first makes a repeated reply replace the rows instead of adding to
                // them.
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                list.addAll(responsePojo.getData());
                updateAdapter();
                updateViewVisibitity(tv_no_data, View.GONE);
                updateViewVisibitity(recycler_view, View.VISIBLE);

            } else {
                // If the host is finishing, the message and the view changes are skipped.
                if (isFinishing()) {
                    return;
                }
                showErrorMsg(responsePojo.getMessage());
                updateViewVisibitity(tv_no_data, View.VISIBLE);
                updateViewVisibitity(recycler_view, View.GONE);
            }
        }
    }

    private void updateAdapter() {
        adapter.updateData(list);
    }
}
