/*
 * Lets the user pick exactly five questions for an intake survey from sectioned lists fetched from
 * the server, then sends the selection and opens the submit screen with the server's reply.
 * initializeComponent reads the patient id, episode id and a JSON survey model from the intent,
 * and requests the question list only when that model parses. The shared list field backs the
 * adapter: the list response fills it, item taps toggle its flags, and its count gates both
 * further selection and the Next action. Responses to both requests arrive in onWebRequestResponse
 * and are routed by request id.
 */
package com.app.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.model.SurveryModel;
import com.app.model.webrequestmodel.IntakeSelectQuestionRequestModel;
import com.app.model.webrequestmodel.IntakeSurveyQuestionResponseModel;
import com.app.model.webrequestmodel.StartSurveryRequestModel;
import com.app.model.webresponsemodel.SurveyIntakeQuestionSelection;
import com.app.ui.survey.adapter.intakesurvey.IntakeSurverySelctionAdapter;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntakeQuestionSelectActivity extends AppBaseActivity {
    IntakeSurverySelctionAdapter adapter;
    RecyclerView recycler_view;
    /**
     * Sections in server order, each holding its questions with a selected flag; it is passed to
     * the adapter at creation and again through updateData after loading.
     */
    ArrayList<SurveyIntakeQuestionSelection.DataBean> list = new ArrayList<>();

    TextView tv_selected_question, tv_next;
    SurveryModel surveryModel;
    String patientid = "";
    ImageView iv_back;
    String episode_id = "";

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        recycler_view = findViewById(com.R.id.recycler_view);
        iv_back = findViewById(com.R.id.iv_back);
        tv_selected_question = findViewById(com.R.id.tv_selected_question);
        tv_next = findViewById(com.R.id.tv_next);
        iv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IntakeSurverySelctionAdapter(this, list);
        recycler_view.setAdapter(adapter);

        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View childView) {

                // Only taps on the question text toggle selection; taps on other child views do
                // nothing.
                if (childView.getId() == com.R.id.tv_question) {

                    if (list.get(groupPosition).getQuestions().get(childPosition).isIsseleted()) {

                        list.get(groupPosition).getQuestions().get(childPosition).setIsseleted(false);
                    } else {

                        // Selecting is blocked once five are chosen, but deselecting is always
                        // allowed, so the count never goes above five. For example, with 5
                        // selected, tapping a sixth question shows the toast and changes nothing.
                        if (calcuatecount() >= 5) {
                            showCustomToast("You must select 5 most important activities . ");
                            return;
                        }

                        list.get(groupPosition).getQuestions().get(childPosition).setIsseleted(true);
                    }

                    // Redraws the whole list, then updates the counter text and the Next button
                    // state.
                    adapter.notifyDataSetChanged();
                    calculateSelected();
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {

            }
        });

        // Without extras surveryModel stays null, so no request is made and the list stays empty.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            patientid = b.getString("id");
            episode_id = b.getString("episode_id");
            Gson gson = new Gson();
            String strCurrentMsgObj = b.getString("data");
            surveryModel = gson.fromJson(strCurrentMsgObj, SurveryModel.class);
        }

        if (surveryModel != null) {

            surveryQuestion();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.R.id.iv_back:
                onBackPressed();
                break;
            case com.R.id.tv_next:

                // Same threshold as the selection cap, so Next proceeds only when exactly five
                // questions are selected.
                if (calcuatecount() < 5) {
                    showCustomToast("Please select minimum 5 question for intake survey.");
                    return;
                }

                // Builds one key per section that has at least one selected question, mapping the
                // section id to an array of question ids as strings; for example, questions 12 and
                // 15 in section 3 give {"3":["12","15"]}. Sections with nothing selected are left
                // out.
                JSONObject jsonObject = new JSONObject();
                try
                {

                    for (int i = 0; i < list.size(); i++) {

                        ArrayList<String> que = new ArrayList<>();
                        for (int j = 0; j < list.get(i).getQuestions().size(); j++) {

                            if (list.get(i).getQuestions().get(j).isIsseleted())
                                que.add("" + list.get(i).getQuestions().get(j).getQuesid());
                        }

                        if (que.size() > 0)
                            jsonObject.put("" + list.get(i).getSectionid(), new JSONArray(que));


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                Log.e("jsonObject", jsonObject.toString());
                selectQuestion(jsonObject.toString());


                break;
        }


    }

    /**
     * Counts the same way as calcuatecount and shows the result as "Selected : n/5". Next is fully
     * opaque at five and dimmed to 0.3 below five; the check in onClick enforces the rule, not the
     * alpha.
     */
    private void calculateSelected() {

        int count = 0;

        for (int i = 0; i < list.size(); i++) {

            for (int j = 0; j < list.get(i).getQuestions().size(); j++) {

                if (list.get(i).getQuestions().get(j).isIsseleted()) {

                    count++;
                }
            }
        }

        tv_selected_question.setText("Selected : " + count + "/5");

        if (count >= 5)
            tv_next.setAlpha(1);
        else
            tv_next.setAlpha(0.3f);
    }

    /**
     * Walks every question in every section; it runs on each selecting tap and on Next.
     */
    private int calcuatecount() {
        int count = 0;

        for (int i = 0; i < list.size(); i++) {

            for (int j = 0; j < list.get(i).getQuestions().size(); j++) {

                if (list.get(i).getQuestions().get(j).isIsseleted()) {

                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Both requests identify the survey by the patsurid of the model from the intent, so they need
     * surveryModel to be set.
     */
    private void surveryQuestion() {


        final boolean IS_CANCELLABLE = false;
        displayProgressBar(IS_CANCELLABLE);
        StartSurveryRequestModel model = new StartSurveryRequestModel();
        model.userid = "" + getUserModel().getUserid();
        model.type = "" + getUserModel().getType();
        model.timezone = Utills.getDefaultTimeZone();
        model.patsurid = surveryModel.getAssginBean().getPatsurid() + "";

        getWebRequestHelper().surveryQuestion(model, this);
    }


    private void selectQuestion(String ques) {


        final boolean IS_CANCELLABLE = false;
        displayProgressBar(IS_CANCELLABLE);
        IntakeSelectQuestionRequestModel model = new IntakeSelectQuestionRequestModel();
        model.userid = "" + getUserModel().getUserid();
        model.type = "" + getUserModel().getType();
        model.timezone = Utills.getDefaultTimeZone();
        // The section-to-question-ids JSON string built in onClick.
        model.questions = ques;
        model.patsurid = surveryModel.getAssginBean().getPatsurid() + "";
        getWebRequestHelper().selectQuestion(model, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();

        // session expired
        if (webRequest.getResponseCode() == 401)
            return;
        if (webRequest.checkSuccess()) {

            switch (webRequest.getWebRequestId()) {
                // survey question list
                case 58:
                    handelsurveryquestionlist(webRequest);
                    break;

                // select question
                case 59:
                    handelselectquestion(webRequest);
                    break;

            }


        } else {
            // On failure, the server's message is shown only when it is a valid string.
            String errToast = webRequest.getErrorMessageFromResponse();

            if (isValidString(errToast)) {
                showErrorMsg(errToast);
            }
        }

    }

    private void handelselectquestion(WebRequest webRequest) {

        IntakeSurveyQuestionResponseModel model = webRequest.getResponsePojo(IntakeSurveyQuestionResponseModel.class);

        if (model == null)
            return;
        // Only a non-error response with at least one data entry moves on to the submit screen;
        // otherwise the user stays on this screen.
        if (!model.isError() && model.getData() != null && model.getData().size() > 0) {
            Utills.displayToast(IntakeQuestionSelectActivity.this, model.getMessage());
            callIntakeQuestionSubmit(model);
        } else {
            if (isFinishing())
                return;
        }

    }

    private void handelsurveryquestionlist(WebRequest webRequest) {
        SurveyIntakeQuestionSelection model = webRequest.getResponsePojo(SurveyIntakeQuestionSelection.class);
        if (model == null)
            return;
        if (!model.isError() && model.getData() != null && model.getData().size() > 0) {
            Utills.displayToast(IntakeQuestionSelectActivity.this, model.getMessage());
            // Appends to the list, which is empty on first load, then hands it to the adapter.
            list.addAll(model.getData());
            adapter.updateData(list);

        } else {
            if (isFinishing())
                return;
        }

    }



    /**
     * Passes the survey model and the selection response as JSON strings under "surverydata" and
     * "data", plus the patient and episode ids. This screen is not finished, so it stays on the
     * back stack.
     */
    private void callIntakeQuestionSubmit(IntakeSurveyQuestionResponseModel model) {
        Bundle b = new Bundle();
        String gsonString = new Gson().toJson(surveryModel);
        b.putString("surverydata", gsonString);
        String contactsString = new Gson().toJson(model);
        b.putString("data", contactsString);
        b.putString("id", patientid);
        b.putString("episode_id", episode_id);

        Intent in = new Intent(IntakeQuestionSelectActivity.this, com.app.ui.survey.IntakeQuestionSubmitActivity.class);
        in.putExtras(b);
        startActivity(in, null);

    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_intake_questionselection;
    }
}
