/*
 * First step of objective data entry: it loads question groups for a note, lets the user mark
 * questions, and can pull in follow-up questions based on chosen options. A tapped question whose
 * next value is not "0" opens a multi-select option dialog; the chosen titles are sent to the
 * server, and the returned child questions are inserted into the same group right after the tapped
 * question. Other questions simply toggle their selected flag. child_position and parent_pos carry
 * the tapped question from the tap, through the dialog, to the child-data request and its
 * response. Next submits the ids of all selected questions, and success opens
 * ObjectiveQuestion2Fragment for the same note.
 */
package com.app.ui.dashboard.liaison.objectivedata;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.AnswerModel;
import com.app.model.ObjectiveQuestionChildResponseModel;
import com.app.model.webrequestmodel.JrsLightBookingRequestModel;
import com.app.model.webrequestmodel.ObjectiveChildRequestModel;
import com.app.model.webrequestmodel.ObjectiveDataSelectQestion;
import com.app.model.webresponsemodel.EpiscodeDetailsResposemodel;
import com.app.model.webresponsemodel.ObjectiveDataResponseModel;
import com.app.model.webresponsemodel.ObjectiveQuestionResponseModel;
import com.app.model.webresponsemodel.PatientDetailsResposemodel;
import com.app.ui.dashboard.liaison.objectivedata.adapter.ObjectiveQuestionHeaderAdapter;
import com.app.ui.dialogs.ObjectiveData.ObjectiveAnswerSelectionDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectiveQuestionFragment extends AppBaseFragment {
    RecyclerView recycler_view;
    TextView tv_next;
    ObjectiveQuestionHeaderAdapter adapter;
    /**
     * Each element is a group whose getQuestion() list holds the tappable questions; the adapter
     * shares this list.
     */
    ArrayList<ObjectiveQuestionResponseModel.DataBean.QuestionsBean> list = new ArrayList<>();
    PatientDetailsResposemodel.DataBean patientdeails;
    EpiscodeDetailsResposemodel.DataBean episode_details;
    String note_id = "";
    /**
     * Kept from setData so the next screen can be opened with this note once the selection is
     * accepted.
     */
    ObjectiveDataResponseModel.DataBean.NotedataBean notedataBean;
    /**
     * Both positions start at -1 and are set only by a tap that opens the option dialog; the
     * child-data request and response index with them.
     */
    int child_position = -1;
    int parent_pos = -1;
    /**
     * Static, so it is shared by every instance; code here only ever sets it to true, on each
     * question tap.
     */
    public static boolean is_default;

    public void setData(PatientDetailsResposemodel.DataBean patientdeails, EpiscodeDetailsResposemodel.DataBean episode_details, ObjectiveDataResponseModel.DataBean.NotedataBean mModel) {
        this.patientdeails = patientdeails;
        this.episode_details = episode_details;
        // The note id is stored as a string built from the note object, and the object itself is
        // kept for later navigation.
        this.note_id = "" + mModel.getNote_id();
        this.notedataBean = mModel;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_next = getView().findViewById(com.R.id.tv_next);
        setupRecyclerView();
        // Questions are requested after the adapter is attached, so the response can refresh it.
        getObjectiveQuestion();
        tv_next.setOnClickListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.fragment_objective_questionselection;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.R.id.tv_next) {
            getObjectiveSelectSubmit();
        }
    }

    private void setupRecyclerView() {
        recycler_view = getView().findViewById(com.R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new ObjectiveQuestionHeaderAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
        // An anonymous ItemClickSupport subclass is used to get onChildItemClicked, which reports
        // the group position (last_position) and the question position inside it.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int last_position, int position, View v) {
                switch (v.getId()) {
                    case com.R.id.tv_question:
                        is_default = true;
                        // questions with a "next" other than "0" open their options; others just toggle selection
                        if (!list.get(last_position).getQuestion().get(position).getNext().equalsIgnoreCase("0")) {
                            child_position = position;
                            parent_pos = last_position;
                            showOptionDialog(list.get(last_position).getQuestion().get(position));
                        } else {
                            // Flips the selected flag, so tapping the same question twice leaves
                            // it unselected.
                            if (list.get(last_position).getQuestion().get(position).isIsseleted()) {
                                list.get(last_position).getQuestion().get(position).setIsseleted(false);
                            } else {
                                list.get(last_position).getQuestion().get(position).setIsseleted(true);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }


            }


        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            }
        });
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
     * The parameter list shadows the field of the same name, which is why the field is reached
     * through this.list below.
     */
    private void getObjectiveChildData(ArrayList<AnswerModel> list) {


        ArrayList<String> list_data = new ArrayList<>();
        JSONArray jsonArrayda = new JSONArray();

        // Each chosen option title goes into a JSON array, for example options "A" and "B" give
        // ["A","B"], sent as the answer string.
        for (int i = 0; i < list.size(); i++) {
            list_data.add(list.get(i).getTitle());
            jsonArrayda.put(list.get(i).getTitle());
        }


        displayProgressBar(false);
        ObjectiveChildRequestModel mModel = new ObjectiveChildRequestModel();
        mModel.userid = "" + getUserModel().getUserid();
        mModel.patient_id = "" + patientdeails.getId();
        mModel.episode = "" + patientdeails.getEpisode_id();
        mModel.phase = "" + episode_details.getPhaseid();
        mModel.timezone = Utills.getDefaultTimeZone();
        mModel.type = getUserModel().getType();
        mModel.note_id = note_id;
        // The question id comes from the group and question positions recorded at the tap.
        mModel.ques_id = "" + this.list.get(parent_pos).getQuestion().get(child_position).getId();
        mModel.answer = "" + jsonArrayda.toString();
        getWebRequestHelper().getObjectiveChildData(mModel, this);

    }

    private void getObjectiveSelectSubmit() {
        try {
            // Walks every group in order and collects each question whose selected flag is set,
            // including inserted child questions.
            ArrayList<ObjectiveQuestionResponseModel.DataBean.QuestionsBean.QuestionBean> arr_skip_selected = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.get(i).getQuestion().size(); j++) {
                    if (list.get(i).getQuestion().get(j).isIsseleted()) {
                        arr_skip_selected.add(list.get(i).getQuestion().get(j));
                    }
                }
            }
            // With nothing selected, a toast is shown and no request is sent.
            if (arr_skip_selected.size() == 0) {
                showCustomToast("Please select atleast 1 question");
                return;
            }
            JSONObject object = new JSONObject();
            // Keys are the running index as strings, for example selected ids 12 and 15 give
            // {"0":"12","1":"15"}.
            for (int i = 0; i < arr_skip_selected.size(); i++) {
                object.put("" + i, "" + arr_skip_selected.get(i).getId());
            }

            Log.e("data_question", object.toString());


            displayProgressBar(false);
            ObjectiveDataSelectQestion mModel = new ObjectiveDataSelectQestion();
            mModel.userid = "" + getUserModel().getUserid();
            mModel.patient_id = "" + patientdeails.getId();
            mModel.phase = "" + episode_details.getPhaseid();
            mModel.timezone = Utills.getDefaultTimeZone();
            mModel.type = getUserModel().getType();
            mModel.note_id = note_id;
            mModel.questions = "" + object.toString();
            getWebRequestHelper().getObjectiveSelectSubmit(mModel, this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dialog only when the question has at least one option; the "multiple" mode lets
     * several be chosen.
     */
    private void showOptionDialog(ObjectiveQuestionResponseModel.DataBean.QuestionsBean.QuestionBean Model) {

        if (Model.getOptionList() != null && Model.getOptionList().size() > 0) {
            ObjectiveAnswerSelectionDialog dialog = new ObjectiveAnswerSelectionDialog();
            dialog.setOption(Model.getOptionList(), "multiple");
            dialog.setOnDialogClick(new ObjectiveAnswerSelectionDialog.onDialogClick() {
                @Override
                public void OnClick(View view, ArrayList<AnswerModel> answerModel) {
                    if (dialog != null)
                        dialog.dismiss();

                    // An empty or null selection closes the dialog without fetching child
                    // questions.
                    if (answerModel != null && answerModel.size() > 0) {
                        getObjectiveChildData(answerModel);
                    }
                }
            });
            dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The progress bar is dismissed for every response, including the 401 case that returns
        // straight away.
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {


                case 131:
                    handelobjectivequestion(webRequest);
                    break;


                case 132:
                    handelobjectivequestionchilddata(webRequest);
                    break;

                case 134:
                    handelobjectivequestionselect(webRequest);
                    break;


            }
        }

    }

    /**
     * The next screen gets the same patient and episode plus this note's id as a string.
     */
    private void addObjectiveData2Fragment(ObjectiveDataResponseModel.DataBean.NotedataBean mModel) {
        ObjectiveQuestion2Fragment mFragment = new ObjectiveQuestion2Fragment();
        mFragment.setData(patientdeails, episode_details, "" + mModel.getNote_id());
        ((AppBaseActivity) getActivity()).changeFragment(mFragment, true, false, 0, true);
    }

    /**
     * Only a non-error response advances to the second screen; errors here show nothing.
     */
    private void handelobjectivequestionselect(WebRequest webRequest) {
        AppBaseResponseModel mModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (mModel == null)
            return;
        if (!mModel.isError()) {
            addObjectiveData2Fragment(notedataBean);
        }

    }

    private void handelobjectivequestionchilddata(WebRequest webRequest) {
        ObjectiveQuestionChildResponseModel mModel = webRequest.getResponsePojo(ObjectiveQuestionChildResponseModel.class);
        if (mModel == null)
            return;
        if (!mModel.isError() && mModel.getData() != null) {


            // Insertion uses child_position + 1: if the tapped question is at 2 and three children
            // arrive, they take positions 3, 4 and 5 and the former item at 3 moves to 6.
            if (mModel.getData() != null && mModel.getData() != null && mModel.getData().getQuestion() != null && mModel.getData().getQuestion().size() > 0) {

                // child questions go right after the question that was answered
                list.get(parent_pos).getQuestion().addAll(child_position + 1, mModel.getData().getQuestion());
                adapter.notifyDataSetChanged();
            } else if (!isFinishing()) {
                showErrorMsg(mModel.getMessage());
            }


        }
    }


    private void handelobjectivequestion(WebRequest webRequest) {
        ObjectiveQuestionResponseModel mModel = webRequest.getResponsePojo(ObjectiveQuestionResponseModel.class);
        if (mModel == null)
            return;
        // An error flag or missing data shows the server message, unless the activity is
        // finishing.
        if (!mModel.isError() && mModel.getData() != null) {


            if (mModel.getData() != null && mModel.getData() != null && mModel.getData().getQuestions() != null && mModel.getData().getQuestions().size() > 0) {

                // The list is replaced only when the response carries at least one group, so an
                // empty response leaves the current groups in place.
                if (list != null && list.size() > 0)
                    list.clear();
                list.addAll(mModel.getData().getQuestions());
                adapter.notifyDataSetChanged();
            }


        } else if (!isFinishing()) {
            showErrorMsg(mModel.getMessage());
        }
    }


}
