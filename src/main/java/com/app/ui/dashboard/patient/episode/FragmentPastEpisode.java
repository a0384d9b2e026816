/*
 * Shows the signed-in user's past episodes in a vertical list fetched from the server.
 * initializeComponent binds the views, takes the patient id from the user model, sends the request
 * and attaches a PastEpisodeAdapter to the shared list field. The reply arrives in
 * onWebRequestResponse, which passes request 118 to handlepastepiscode to refill that list, or
 * shows the no-data text on failure.
 */
package com.app.ui.dashboard.patient.episode;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.PastEpiscodeListResposeModel;
import com.app.ui.dashboard.liaison.episcode.adapter.PastEpisodeAdapter;
import com.obvavo.retrofitwrapper.WebRequest;

import java.util.ArrayList;

public class FragmentPastEpisode extends AppBaseFragment {

    RecyclerView recycler_view;
    PastEpisodeAdapter adapter;
    ArrayList<PastEpiscodeListResposeModel.DataBean>  list=new ArrayList<>();
    /**
     * Stays empty when there is no user model, so the request is then sent with an empty id.
     */
    String patientid="";
    TextView tv_no_data;


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Views are looked up through getView(), so this must run after the layout has been
        // inflated.
        recycler_view=getView().findViewById(R.id.recycler_view);
        tv_no_data=getView().findViewById(R.id.tv_no_data);

        if(getUserModel()!=null)
        {
            patientid=getUserModel().getUserid()+"";
        }

        callgetPastEpiscode();
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter=new PastEpisodeAdapter(getContext(),list);
        recycler_view.setAdapter(adapter);

    }

    private void callgetPastEpiscode() {
        if(getWebRequestHelper()!=null)
        {
            displayProgressBar(false);
            getWebRequestHelper().pastEpiscodeMy(patientid,this);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_past_episode_list;
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 stops handling here and leaves the list and the no-data text as they were.
        if(webRequest.getResponseCode()==401)
        {
            return;
        }
        if(webRequest.checkSuccess())
        {
            // 118: past episode list request
            if(webRequest.getWebRequestId()==118)
            {
                handlepastepiscode(webRequest);
            }
        }
        else{
            // On failure the list is swapped for the no-data text only if the response carries an
            // error message.
            if(isValidString(webRequest.getErrorMessageFromResponse()))
            {
                updateViewVisibitity(tv_no_data,View.VISIBLE);
                updateViewVisibitity(recycler_view,View.GONE);
            }
        }
    }

    private void handlepastepiscode(WebRequest webRequest) {
        PastEpiscodeListResposeModel  model=webRequest.getResponsePojo(PastEpiscodeListResposeModel.class);
        if(model==null)
        return;
        if (!model.isError()&&model.getData()!=null&&model.getData().size()>0)
        {
            // Clearing before addAll keeps a repeated response from appending duplicates to the
            // list the adapter shows.
            if(list!=null&&list.size()>0)
            {
                list.clear();
            }

            list.addAll(model.getData());
            updateAdapter();
            updateViewVisibitity(tv_no_data,View.GONE);
            updateViewVisibitity(recycler_view,View.VISIBLE);
        }
        else
        {
            if(isFinishing())
                return;
            // An error flag and a missing or empty data array both end here, showing the server
            // message along with the no-data text.
            showErrorMsg(model.getMessage());
            updateViewVisibitity(tv_no_data,View.VISIBLE);
            updateViewVisibitity(recycler_view,View.GONE);
        }
    }

    private void updateAdapter() {
        adapter.updateData(list);
    }

}
