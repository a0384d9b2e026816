/*
 * Second step of objective data entry: it loads the question list for one note, lets the user fill
 * each question's answer, then submits all answers and moves on to ChargeSheetFragment. setData
 * must run before the view initializes, because the initial request reads patientdeails,
 * episode_details and note_id. The list field is shared with ObjectiveQuestion2ListAdapter:
 * responses refill it and the option dialog writes answers into its elements, and each change is
 * followed by notifyDataSetChanged. Pressing Next opens a draft/complete choice whose status is
 * sent with the answers, and a successful submit response triggers navigation.
 */
package com.app.ui.dashboard.liaison.objectivedata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.AnswerModel;
import com.app.model.webrequestmodel.JrsLightBookingRequestModel;
import com.app.model.webrequestmodel.ObjectiveDataSubmitAnswer;
import com.app.model.webresponsemodel.EpiscodeDetailsResposemodel;
import com.app.model.webresponsemodel.ObjectiveQuestionViewResponseModel;
import com.app.model.webresponsemodel.PatientDetailsResposemodel;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.liaison.objectivedata.adapter.ObjectiveQuestion2ListAdapter;
import com.app.ui.dashboard.liaison.patient.patientdetails.PatientDetailsFragment;
import com.app.ui.dialogs.ConfirmationDialogWithTextButton;
import com.app.ui.dialogs.ObjectiveData.ObjectiveAnswerSelectionDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

import org.json.JSONObject;

public class ObjectiveQuestion2Fragment extends AppBaseFragment {
    RecyclerView recycler_view;
    TextView tv_next;
    ObjectiveQuestion2ListAdapter adapter;
    /**
     * Holds the same list instance given to the adapter, so changes made here show up once
     * notifyDataSetChanged is called.
     */
    ArrayList<ObjectiveQuestionViewResponseModel.DataBean.QuestionsBean> list = new ArrayList<>();
    PatientDetailsResposemodel.DataBean patientdeails;
    EpiscodeDetailsResposemodel.DataBean episode_details;
    String note_id = "";

    /**
     * Caller supplies patient, episode and note before the fragment is shown; these values are
     * copied into every request this screen sends.
     */
    public void setData(PatientDetailsResposemodel.DataBean patientdeails, EpiscodeDetailsResposemodel.DataBean episode_details, String note_id) {
        this.patientdeails = patientdeails;
        this.episode_details = episode_details;
        this.note_id = note_id;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The view lookups depend on getView(), so this runs only after the layout has been
        // inflated.
        tv_next = getView().findViewById(com.R.id.tv_next);
        setupRecyclerView();
        tv_next.setOnClickListener(this);
        // Fetching starts only after the adapter exists, so the response handler can always notify
        // it.
        getObjectiveQuestion();
    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.fragment_objective_questionselection_2;
    }

    private void setupRecyclerView() {
        recycler_view = getView().findViewById(com.R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new ObjectiveQuestion2ListAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
        // Clicks are acted on only when the tapped view is tv_select, and the clicked question and
        // its position go to the option dialog.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (v.getId() == com.R.id.tv_select) {
                    showOptionDialog(list.get(position), position);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == com.R.id.tv_next) {
            showConfrimationDialog();
        }
    }

    private void getObjectiveQuestion() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            JrsLightBookingRequestModel mModel = new JrsLightBookingRequestModel();
            mModel.userid = "" + getUserModel().getUserid();
            mModel.patient_id = "" + patientdeails.getId();
            mModel.episode = "" + patientdeails.getEpisode_id();
            mModel.phase = "" + episode_details.getPhaseid();
            mModel.timezone = Utills.getDefaultTimeZone();
            mModel.type = getUserModel().getType();
            mModel.note_id = note_id;
            getWebRequestHelper().getObjectiveQuestionList(mModel, this);

        }
    }

    /**
     * status comes from the confirmation dialog; answers are packed into one JSON object keyed by
     * question id, and questions with an empty answer are left out.
     */
    private void getObjectiveSaveSumit(String status) {
        JSONObject object = new JSONObject();

        try {
            for (int i = 0; i < list.size(); i++) {

                // A select_input question stores its answer under "select" with an empty "input",
                // for example id 7 answered "Left" gives {"7":{"select":"Left","input":""}}; any
                // other type stores it under "input" with an empty "select".
                if (list.get(i).getType().equalsIgnoreCase("select_input")) {
                    if (!TextUtils.isEmpty(list.get(i).getAnswer())) {
                        JSONObject object_answer = new JSONObject();
                        object_answer.put("select", "" + list.get(i).getAnswer());
                        object_answer.put("input", "" + "");
                        object.put("" + list.get(i).getId(), object_answer);
                    }
                } else {
                    if (!TextUtils.isEmpty(adapter.getList().get(i).getAnswer())) {
                        JSONObject object_answer = new JSONObject();
                        object_answer.put("input", "" + adapter.getList().get(i).getAnswer());
                        object_answer.put("select", "" + "");
                        object.put("" + list.get(i).getId(), object_answer);
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("data", object.toString());
        // If no question has an answer the request is not sent and only a toast is shown.
        if (object.length() == 0) {
            showCustomToast("Please select answer ");
            return;
        }

        displayProgressBar(false);
        ObjectiveDataSubmitAnswer mModel = new ObjectiveDataSubmitAnswer();
        mModel.patient_id = "" + patientdeails.getId();
        mModel.phase = "" + episode_details.getPhaseid();
        mModel.timezone = Utills.getDefaultTimeZone();
        mModel.type = getUserModel().getType();
        // The note id is written to both noteid and note_id fields of the request.
        mModel.noteid = mModel.note_id = note_id;
        mModel.userid = "" + getUserModel().getUserid();
        mModel.episode = patientdeails.getEpisode_id();
        // The whole answer object travels as a single JSON string field.
        mModel.answers = "" + object.toString();
        mModel.status = status;
        getWebRequestHelper().getObjectiveSaveSumit(mModel, this);

    }


    /**
     * Opens a single-choice dialog only when the question has at least one option; otherwise the
     * tap does nothing.
     */
    private void showOptionDialog(ObjectiveQuestionViewResponseModel.DataBean.QuestionsBean Model, int postion) {

        if (Model.getOptionList() != null && Model.getOptionList().size() > 0) {
            ObjectiveAnswerSelectionDialog dialog = new ObjectiveAnswerSelectionDialog();
            dialog.setOption(Model.getOptionList(), "Single");
            dialog.setOnDialogClick(new ObjectiveAnswerSelectionDialog.onDialogClick() {
                @Override
                public void OnClick(View view, ArrayList<AnswerModel> answerModel) {
                    if (dialog != null)
                        dialog.dismiss();
                    // Only the title of the first chosen answer is kept as the question's answer.
                    Model.setAnswer(answerModel.get(0).getTitle());
                    // Model is the element taken from list at this position, so set stores it back
                    // in place before the adapter redraws.
                    list.set(postion, Model);
                    adapter.notifyDataSetChanged();
                }
            });
            dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    /**
     * The dialog's cancel button maps to draft and its ok button to complete; both paths dismiss
     * the dialog first and then submit.
     */
    private void showConfrimationDialog() {

        final ConfirmationDialogWithTextButton dialognew = new ConfirmationDialogWithTextButton();
        dialognew.setData("", "Objective Data", "Save As Draft", "Complete");
        dialognew.setOnDialogClick(new ConfirmationDialogWithTextButton.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (dialognew != null)
                    dialognew.dismiss();
                // "2" saves as draft, "1" completes
                switch (view.getId()) {
                    case com.R.id.tv_cancel:
                        getObjectiveSaveSumit("2");
                        break;
                    case com.R.id.tv_ok:
                        getObjectiveSaveSumit("1");
                        break;

                }
            }
        });
        dialognew.show(getFragmentManager(), dialognew.getClass().getSimpleName());
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The progress bar is dismissed for every response, including the 401 case that returns
        // without further handling.
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        // Only successful requests are routed by request id; other outcomes are left to the base
        // class call above.
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {


                case 131:
                    handelobjectivequestion(webRequest);
                    break;


                case 133:
                    handelquestionsubmited(webRequest);
                    break;


            }
        }

    }

    private void changeProfileFragment() {
        PatientDetailsFragment mFragment = new PatientDetailsFragment();
        // Opens the patient details screen for the current patient id.
        mFragment.setpatientid("" + patientdeails.getId());
        ((AppBaseActivity) getActivity()).changeFragment(mFragment, true, false,
                0, false);
    }

    /**
     * A non-error submit response shows the server message and then moves to the charge sheet
     * screen.
     */
    private void handelquestionsubmited(WebRequest webRequest) {

        AppBaseResponseModel mModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (mModel == null)
            return;
        if (!mModel.isError()) {
            showCustomToast(mModel.getMessage());
            addChareListModel();
        }

    }

    private void goToDaskBorad(Bundle bun) {


        // NEW_TASK together with CLEAR_TASK clears the existing task, so the dashboard starts as
        // its only activity, carrying any extras from bun.
        Intent i = new Intent(getActivity(), LiasonDashboardActivity.class);
        if (bun != null)
            i.putExtras(bun);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

    }

    private void handelobjectivequestion(WebRequest webRequest) {
        ObjectiveQuestionViewResponseModel mModel = webRequest.getResponsePojo(ObjectiveQuestionViewResponseModel.class);
        if (mModel == null)
            return;
        // An error flag or missing data shows the server message, unless the activity is
        // finishing.
        if (!mModel.isError() && mModel.getData() != null) {


            if (mModel.getData() != null && mModel.getData() != null && mModel.getData().getQuestions() != null && mModel.getData().getQuestions().size() > 0) {

                // The old questions are cleared only when the response carries at least one
                // question, so an empty response keeps the current list.
                if (list != null && list.size() > 0)
                    list.clear();
                list.addAll(mModel.getData().getQuestions());
                adapter.notifyDataSetChanged();
            }


        } else if (!isFinishing()) {
            showErrorMsg(mModel.getMessage());
        }
    }


    private void addChareListModel() {
        // Hands the same patient, episode and note id forward to the charge sheet step.
        ChargeSheetFragment mFragment = new ChargeSheetFragment();
        mFragment.setData(patientdeails, episode_details, note_id);
        ((AppBaseActivity) getActivity()).changeFragment(mFragment, true, false, 0, true);
    }


}
