/*
 * Shows a read-only list of charge sheet answers for one patient, episode and note, loaded from
 * the server, and lets the user open the charge sheet editor with those answers. setData must run
 * before the fragment initializes, because initializeComponent builds the list and sends the
 * request straight away using patientdeails, episode_details and note_id, and calling getId on a
 * null patient would throw. The list field is shared: the adapter shows it, the response handler
 * refills it in place, and the edit action passes the same instance to ChargeSheetFragment. Only
 * responses with id 137 reach the handler.
 */
package com.app.ui.dashboard.liaison.objectivedata;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.webrequestmodel.ChareSheetCodeViewRquestModel;
import com.app.model.webrequestmodel.ViewChareSheetResponeModel;
import com.app.model.webresponsemodel.EpiscodeDetailsResposemodel;
import com.app.model.webresponsemodel.PatientDetailsResposemodel;
import com.app.ui.dashboard.liaison.objectivedata.adapter.ViewChargesSheetAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

public class ViewChargeSheetFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    LinearLayout ll_edit;
    /**
     * A single instance for the fragment's life. It is cleared and refilled rather than replaced,
     * so the adapter built in setupRecyclerView always shows the current rows.
     */
    ArrayList<ViewChareSheetResponeModel.DataBean.AnswerBean> list=new ArrayList<>();
    PatientDetailsResposemodel.DataBean patientdeails;
    EpiscodeDetailsResposemodel.DataBean episode_details;
    ViewChargesSheetAdapter adapter;
   String note_id="";
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_charge_sheet_view;
    }

    /**
     * Stores the identifiers that the request uses and that are later forwarded to the editor.
     * Call this before the fragment is shown.
     */
    public void setData(PatientDetailsResposemodel.DataBean patientdeails, EpiscodeDetailsResposemodel.DataBean episode_details, String note_id) {
        this.patientdeails = patientdeails;
        this.episode_details = episode_details;
        this.note_id=note_id;
    }

    public ViewChargeSheetFragment() {
        // Required empty public constructor
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_edit = getView().findViewById(R.id.ll_edit);
        // The fragment itself is the listener, and onClick routes by view id.
        ll_edit.setOnClickListener(this);
        setupRecyclerView();
        // The adapter is created first because the response handler calls
        // adapter.notifyDataSetChanged when a reply arrives.
        viewChargeSheetCode();
    }

    private void setupRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new ViewChargesSheetAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                v.getId();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_edit:
                addEditChargeList();
                break;


        }
    }

    /**
     * Gives the editor the same identifiers and the list instance this screen shows. If no
     * response has arrived yet, that list is empty.
     */
    private void addEditChargeList() {
       ChargeSheetFragment fragment=new ChargeSheetFragment();
       fragment.setData(patientdeails,episode_details,note_id);
       fragment.setOldChargeList(list);
        ((AppBaseActivity) getActivity())
                .changeFragment(fragment, true, false, 0, true);
    }


    /**
     * The numeric ids are turned into strings by concatenating them with "". If no web request
     * helper is available, nothing is sent and no progress bar appears.
     */
    private void viewChargeSheetCode() {
        if (getWebRequestHelper() != null) {
            ChareSheetCodeViewRquestModel model = new ChareSheetCodeViewRquestModel();
            model.type = getUserModel().getType();
            model.userid = getUserModel().getUserid() + "";
            model.timezone = Utills.getDefaultTimeZone();
            model.patient_id = patientdeails.getId() + "";
            model.episode = episode_details.getEpisodeid() + "";
            model.phase = episode_details.getPhaseid() + "";
            model.note_id = note_id + "";
            // The progress bar shown here is dismissed in onWebRequestResponse.
            displayProgressBar(false);
            getWebRequestHelper().viewCharegSheet(model, this);
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The bar is dismissed before the status checks, so 401 and failed responses also clear
        // it.
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401)
            return;
        if (!webRequest.checkSuccess())
            return;
        switch (webRequest.getWebRequestId()) {
            // Other request ids are ignored here, after the base class has seen them.
            case 137:
                handelchargecoderespone(webRequest);
                break;


        }

    }


    private void handelchargecoderespone(WebRequest webRequest) {
        // A reply that cannot be parsed returns silently and leaves the current rows on screen.
        ViewChareSheetResponeModel responeModel = webRequest.getResponsePojo(ViewChareSheetResponeModel.class);
        if (responeModel == null)
            return;
        // An error flag or missing data shows the server message, unless the host is finishing. A
        // null or empty answer list clears the old rows.
        if (responeModel.isError() || responeModel.getData() == null) {
            if (isFinishing())
                return;
            showErrorMsg(responeModel.getMessage());
        } else {
            list.clear();
            adapter.notifyDataSetChanged();
            if (responeModel.getData() != null)
                if (responeModel.getData() != null)
                    if (responeModel.getData().getAnswer() != null)
                        if (responeModel.getData().getAnswer().size() > 0) {

                            if (list != null) {
                                if (list.size() > 0) {
                                    list.clear();
                                }
                            }

                            // For example, a reply with three answers leaves exactly three rows,
                            // whatever was shown before.
                            list.addAll(responeModel.getData().getAnswer());
                            adapter.notifyDataSetChanged();
                        }

        }


    }

}
