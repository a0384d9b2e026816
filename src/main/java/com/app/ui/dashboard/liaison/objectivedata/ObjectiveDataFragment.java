/*
 * Lists the objective notes for one patient episode and sends a tapped note to the screen that
 * fits it. On setup it loads the note list, using the patient and episode passed to `setData`, and
 * fills the header with the patient's name and photo. A tap on `ll_view_code` opens the
 * charge-sheet viewer. Any other tap opens a progress web view for status "2"; otherwise it
 * requests the note's questions, and the reply chooses between two question fragments.
 * `notedataBean` carries the tapped note from the click handler to that reply handler.
 */
package com.app.ui.dashboard.liaison.objectivedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.webrequestmodel.JrsLightBookingRequestModel;
import com.app.model.webresponsemodel.EpiscodeDetailsResposemodel;
import com.app.model.webresponsemodel.ObjectiveDataResponseModel;
import com.app.model.webresponsemodel.ObjectiveQuestionResponseModel;
import com.app.model.webresponsemodel.PatientDetailsResposemodel;
import com.app.ui.dashboard.liaison.episcode.WebViewProgessDataActivity;
import com.app.ui.dashboard.liaison.objectivedata.adapter.ObjectiveAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

public class ObjectiveDataFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    PatientDetailsResposemodel.DataBean patientdeails;
    EpiscodeDetailsResposemodel.DataBean episode_details;
    ObjectiveAdapter adapter;
    /**
     * Rows shown by the adapter, which is built on this same list instance; responses refill it in
     * place.
     */
    ArrayList<ObjectiveDataResponseModel.DataBean.NotedataBean> list = new ArrayList<>();
    TextView tv_user_name;
    ImageView profile_image;
    /**
     * The last tapped note, read again when the question reply arrives. A second tap before that
     * reply changes which note is opened.
     */
    ObjectiveDataResponseModel.DataBean.NotedataBean notedataBean;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_objective_data;
    }


    /**
     * Stores the patient and episode that every request and navigation here reads, so it has to be
     * called before the view is set up.
     */
    public void setData(PatientDetailsResposemodel.DataBean patientdeails, EpiscodeDetailsResposemodel.DataBean episode_details) {
        this.patientdeails = patientdeails;
        this.episode_details = episode_details;

    }

    @Override
    public void initializeComponent() {
        // The list request goes out before the header is filled. The name and photo are set only
        // when a patient was given, and Picasso shows `no_image` both while loading and on
        // failure.
        super.initializeComponent();
        tv_user_name = getView().findViewById(R.id.tv_user_name);
        profile_image = getView().findViewById(R.id.profile_image);
        setupRecyclerView();
        getObjectiveData();
        if (patientdeails != null) {
            Picasso.get()
                    .load(patientdeails.getImage())
                    .error(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(profile_image);
            tv_user_name.setText(patientdeails.getName());
        }
    }

    private void setupRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new ObjectiveAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A status of "2" opens the progress web view. "1" and any other status request
                // the note's questions; both of those branches do the same thing.
                if (v.getId() != R.id.ll_view_code) {
                    notedataBean = list.get(position);
                    if (notedataBean.getNote_status().equalsIgnoreCase("2")) {
                        callProgessData();
                    } else if (notedataBean.getNote_status().equalsIgnoreCase("1")) {
                        getObjectiveQuestion(notedataBean);
                    } else {
                        getObjectiveQuestion(notedataBean);
                    }
                } else {
                    notedataBean = list.get(position);
                    addViewChareSheetCOde(notedataBean);
                }

            }
        });
    }

    /**
     * Passes the patient id, episode id and phase as string extras to the progress web view
     * activity.
     */
    private void callProgessData() {
        Bundle bundle = new Bundle();
        bundle.putString("patientid", "" + patientdeails.getId());
        bundle.putString("episode_id", patientdeails.getEpisode_id());
        bundle.putString("phase", episode_details.getPhaseid());
        Intent intent = new Intent(getActivity(), WebViewProgessDataActivity.class);
        intent.putExtras(bundle);
        startActivity(intent, null);
    }

    private void addViewChareSheetCOde(ObjectiveDataResponseModel.DataBean.NotedataBean item) {
        ViewChargeSheetFragment viewChargeSheetFragment = new ViewChargeSheetFragment();
        // The viewer receives the note id as a string rather than the whole note.
        viewChargeSheetFragment.setData(patientdeails, episode_details, item.getNote_id() + "");
        ((AppBaseActivity) getActivity()).changeFragment(viewChargeSheetFragment, true, false, 0, true);
    }

    private void addObjectiveDataFragment(ObjectiveDataResponseModel.DataBean.NotedataBean item) {
        ObjectiveQuestionFragment objectiveQuestionFragment = new ObjectiveQuestionFragment();
        // This question screen receives the whole note bean.
        objectiveQuestionFragment.setData(patientdeails, episode_details, item);
        ((AppBaseActivity) getActivity()).changeFragment(objectiveQuestionFragment, true, false, 0, true);
    }

    private void addObjectiveData2Fragment(ObjectiveDataResponseModel.DataBean.NotedataBean item) {
        ObjectiveQuestion2Fragment objectiveQuestionFragment = new ObjectiveQuestion2Fragment();
        // This question screen receives only the note id, as a string.
        objectiveQuestionFragment.setData(patientdeails, episode_details, item.getNote_id() + "");
        ((AppBaseActivity) getActivity()).changeFragment(objectiveQuestionFragment, true, false, 0, true);
    }

    /**
     * Sends the user, patient, episode, phase, time zone and type; the reply (request 129) fills
     * the list.
     */
    private void getObjectiveData() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            JrsLightBookingRequestModel requestPojo = new JrsLightBookingRequestModel();
            requestPojo.userid = getUserModel().getUserid() + "";
            requestPojo.patient_id = patientdeails.getId() + "";
            requestPojo.episode = patientdeails.getEpisode_id() + "";
            requestPojo.phase = episode_details.getPhaseid() + "";
            requestPojo.timezone = Utills.getDefaultTimeZone();
            requestPojo.type = getUserModel().getType();
            getWebRequestHelper().getObjectiveDataList(requestPojo, this);
        }
    }

    /**
     * Sends the same fields as the list request plus the tapped note's id; the reply (request 131)
     * decides which question screen opens.
     */
    private void getObjectiveQuestion(ObjectiveDataResponseModel.DataBean.NotedataBean item) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            JrsLightBookingRequestModel requestPojo = new JrsLightBookingRequestModel();
            requestPojo.userid = getUserModel().getUserid() + "";
            requestPojo.patient_id = patientdeails.getId() + "";
            requestPojo.episode = patientdeails.getEpisode_id() + "";
            requestPojo.phase = episode_details.getPhaseid() + "";
            requestPojo.timezone = Utills.getDefaultTimeZone();
            requestPojo.type = getUserModel().getType();
            requestPojo.note_id = item.getNote_id() + "";
            getWebRequestHelper().getObjectiveQuestionList(requestPojo, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every reply, including 401 and failed ones. Only
        // successful replies are routed, by request id.
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // objective data list
                case 129:
                    handelobjectivedataresponse(webRequest);
                    break;
                // objective question list
                case 131:
                    handelobjectivequestion(webRequest);
                    break;
            }
        }
    }

    /**
     * When `is_ques` equals "answer" (case-insensitive), the note opens in
     * `ObjectiveQuestion2Fragment`; any other value opens `ObjectiveQuestionFragment`. Both use
     * `notedataBean`. Error replies open nothing and show no message.
     */
    private void handelobjectivequestion(WebRequest webRequest) {
        ObjectiveQuestionResponseModel responsePojo = webRequest.getResponsePojo(ObjectiveQuestionResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError() && responsePojo.getData() != null) {
            if (responsePojo.getData() == null
                    || responsePojo.getData() == null
                    || responsePojo.getData() == null )
                return;
            if (responsePojo.getData().getIs_ques().equalsIgnoreCase("answer")){
                addObjectiveData2Fragment(notedataBean);
            }else {
                addObjectiveDataFragment(notedataBean);
            }

        }
    }

    /**
     * Replaces the rows in place and redraws, so the adapter's shared list sees the update. A
     * reply with no notes returns early and leaves the previous rows on screen. An error reply
     * shows its message unless the activity is finishing.
     */
    private void handelobjectivedataresponse(WebRequest webRequest) {
        ObjectiveDataResponseModel responsePojo = webRequest.getResponsePojo(ObjectiveDataResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError() && responsePojo.getData() != null) {
            if (responsePojo.getData() == null
                    || responsePojo.getData().getNotedata() == null
                    || responsePojo.getData().getNotedata().size() <= 0)
                return;

            if (list != null && list.size() > 0) {
                list.clear();
            }

            list.addAll(responsePojo.getData().getNotedata());
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

}
