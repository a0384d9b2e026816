/*
 * Presents a sectioned questionnaire, collects one answer per question through a selection dialog,
 * and submits all answers for one survey assignment. initializeComponent parses the survey from
 * the launching intent, attaches the adapter to the shared list field and requests the questions.
 * onWebRequestResponse routes the question list into that list and the save result on to a
 * progress screen. Answers picked in showDialogAnswerSelection are written into the same list
 * objects that onClick later walks to build the payload, so that list is the one state shared by
 * display, editing and submission.
 */
package com.app.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.SurveryModel;
import com.app.model.webrequestmodel.SaveAnswerRequestModel;
import com.app.model.webrequestmodel.StartSurveryRequestModel;
import com.app.model.webresponsemodel.Sf12SurevyQuestionModel;
import com.app.ui.dialogs.Sf12AnswerSelectionDialog;
import com.app.ui.survey.adapter.sf12questadapter.Sf12QuestionHeadingAdapter;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Sf12QuestionSubmitActivity extends AppBaseActivity
{
    RecyclerView recycler_view;
    ImageView iv_back;
    TextView tv_next,tv_title_main;
    String patientid="",episode_id="";
    Sf12QuestionHeadingAdapter adapter;
    SurveryModel surveryModel;
    /**
     * Section beans from the server: filled by handelsurveryquestionlist and changed in place by
     * the answer dialog, so the adapter and the submit loop read the same objects.
     */
    ArrayList<Sf12SurevyQuestionModel.DataBean> list=new ArrayList<>();
    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_sf12_questionsubmit;
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        recycler_view=findViewById(R.id.recycler_view);
        iv_back=findViewById(R.id.iv_back);
        tv_next=findViewById(R.id.tv_next);
        tv_title_main=findViewById(R.id.tv_title_main);
        iv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        // Expected extras are "id", "episode_id" and "data", the last a JSON form of SurveryModel
        // parsed with Gson; without extras surveryModel keeps its default of null.
        Bundle bundle=getIntent().getExtras();
        if(null!=bundle)
        {
            patientid=bundle.getString("id");
            episode_id=bundle.getString("episode_id");
            Gson gson = new Gson();
            String myJson = bundle.getString("data");
            surveryModel=gson.fromJson(myJson,SurveryModel.class);
        }
        // Survey id "3" replaces the heading with WOMAC instructions; any other id keeps the
        // layout's own title text.
        if(surveryModel.getSurid().equalsIgnoreCase("3"))
        {
            tv_title_main.setText("The WOMAC Index is divided in to 3 sections to rate your pain, stiffness and physical functions. Please select one of the 5 options for each of the 24 questions given below, based on the level of difficulty. (Answering all the questions is mandatory).");
        }
        recycler_view.setLayoutManager(new LinearLayoutManager(Sf12QuestionSubmitActivity.this));
        adapter=new Sf12QuestionHeadingAdapter(this,list,surveryModel.getSurid());
        recycler_view.setAdapter(adapter);
        // ItemClickSupport reports clicks on child views inside a section row: parentPos selects
        // the section in list and childPos the question within that section.
        new ItemClickSupport(recycler_view)
        {
            @Override
            public void onChildItemClicked(RecyclerView parent, int parentPos, int childPos, View view)
            {
                switch (view.getId())
                {
                    case R.id.tv_answer:
                    case R.id.tv_question:
                    {
                        // A tap on either the answer or the question text opens the same picker
                        // for that question.
                        showDialogAnswerSelection(parentPos,childPos,list.get(parentPos).getQuestions().get(childPos),surveryModel.getSurid());
                    }
                    break;

                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {

            }
        });
        // The question request is sent only after the adapter is attached, so the response handler
        // can refresh it directly.
        if(surveryModel!=null)
        {
            surveryQuestion();
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_next:
            {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    // The running counter spans all sections, so keys stay unique and sequential:
                    // a section with 2 questions followed by one with 1 question gives keys "0",
                    // "1" and "2".
                    int next = 0;
                    for (int i = 0; i < list.size(); i++)
                    {
                        for (int j = 0; j < list.get(i).getQuestions().size(); j++)
                        {
                            // The check runs inside the build loop: the first unanswered question
                            // shows a toast and returns before saveQuestion, so a partial answer
                            // set is never sent.
                            if(TextUtils.isEmpty(list.get(i).getQuestions().get(j).getAnswer()))
                            {
                                showCustomToast("Please give answer all question ");
                                return;
                            }
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("section", "" + list.get(i).getSectionid());
                            jsonObject1.put("question", "" + list.get(i).getQuestions().get(j).getQuesid());
                            // "answer" carries the stored 1-based index, not the answer text; the
                            // text only serves this emptiness check and the display.
                            jsonObject1.put("answer", "" + list.get(i).getQuestions().get(j).getAnsweridex());
                            jsonObject.put("" + next, jsonObject1);
                            next++;
                        }


                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                Log.e("jsonObject", jsonObject.toString());
                // The whole keyed object goes out as one string in the answers field of the save
                // request.
                saveQuestion(jsonObject.toString());
            }
            break;
            case R.id.iv_back:
            {
                 onBackPressed();
            }
            break;
        }
    }

    /**
     * Opens a picker for one question; options and the survey id are passed only when the question
     * has at least one option. On selection the dialog is dismissed, the chosen text and index are
     * stored in the bean at parentpos and childpos, and the adapter is refreshed with the whole
     * list.
     */
    private void showDialogAnswerSelection(int parentpos, int childpos, Sf12SurevyQuestionModel.DataBean.QuestionsBean questionsBean,String surid)
    {
        Sf12AnswerSelectionDialog dialog = new Sf12AnswerSelectionDialog();
        if (questionsBean.getOption() != null && questionsBean.getOption().size() > 0)
        {
            dialog.setOption(questionsBean.getOption(),surid);
        }
        dialog.setOnDialogClick(new Sf12AnswerSelectionDialog.onDialogClick()
        {
            @Override
            public void OnClick(View view, String answer,int index)
            {
                if (null != dialog)
                {
                    dialog.dismiss();
                }
                list.get(parentpos).getQuestions().get(childpos).setAnswer(answer);
                // answer indexes are sent 1-based
                list.get(parentpos).getQuestions().get(childpos).setAnsweridex(index+1);
                adapter.updateData(list);
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Requests the questions of assignment patsurid with the user's id, type and timezone; the
     * reply comes back to onWebRequestResponse under request id 58.
     */
    private void surveryQuestion()
    {
        displayProgressBar(false);
        StartSurveryRequestModel addPatientRequestModel = new StartSurveryRequestModel();
        addPatientRequestModel.userid = "" + getUserModel().getUserid();
        addPatientRequestModel.type = "" + getUserModel().getType();
        addPatientRequestModel.timezone = Utills.getDefaultTimeZone();
        addPatientRequestModel.patsurid="" + surveryModel.getAssginBean().getPatsurid();
        getWebRequestHelper().surveryQuestion(addPatientRequestModel, this);
    }

    /**
     * Sends the answer payload for the same assignment; the reply comes back under request id 60.
     */
    private void saveQuestion(String answer)
    {
        displayProgressBar(false);
        SaveAnswerRequestModel addPatientRequestModel = new SaveAnswerRequestModel();
        addPatientRequestModel.userid = "" + getUserModel().getUserid();
        addPatientRequestModel.type = "" + getUserModel().getType();
        addPatientRequestModel.timezone = Utills.getDefaultTimeZone();
        addPatientRequestModel.answers=answer;
        addPatientRequestModel.patsurid="" + surveryModel.getAssginBean().getPatsurid();
        getWebRequestHelper().saveQuestion(addPatientRequestModel, this);
    }

       @Override
    public void onWebRequestResponse(WebRequest request) {
        // The progress bar is dismissed before any branch, so it also closes for a 401 or a failed
        // request; a 401 stops here after the base class has handled it.
        dismissProgressBar();
        super.onWebRequestResponse(request);
        if (request.getResponseCode() == 401) {
            return;
        }
        if (request.checkSuccess()) {
            int requestid = request.getWebRequestId();
            switch (requestid) {
                // Request ids 58 and 60 correspond to the calls made by surveryQuestion and
                // saveQuestion through the request helper.
                case 58:
                    handelsurveryquestionlist(request);
                    break;
                case 60:
                    handelsaveanswer(request);
            }
        } else {
            String msg = request.getErrorMessageFromResponse();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    private void handelsaveanswer(WebRequest request)
    {
        AppBaseResponseModel appBaseResponseModel = request.getResponsePojo(AppBaseResponseModel.class);
        if (appBaseResponseModel == null)
        {
            return;
        }
        // Only a successful save shows the server message and moves to the progress screen; this
        // activity is not finished here.
        if (!appBaseResponseModel.isError())
        {
            Utills.displayToast(this, appBaseResponseModel.getMessage());
        callViewProgress();
        }
        else
        {
            if (isFinishing()) {
                return;
            }
        }
    }

    private void handelsurveryquestionlist(WebRequest request) {
        Sf12SurevyQuestionModel appBaseResponseModel = request.getResponsePojo(Sf12SurevyQuestionModel.class);
        if (appBaseResponseModel == null) {
            return;
        }
        // A missing or empty data list is handled like an error: nothing is added and no message
        // is shown.
        if (!appBaseResponseModel.isError() && appBaseResponseModel.getData() != null && appBaseResponseModel.getData().size() > 0) {
            Utills.displayToast(this, appBaseResponseModel.getMessage());
            list.addAll(appBaseResponseModel.getData());
            adapter.updateData(list);
        } else {
            if (isFinishing()) {
                return;
            }

        }
    }

    /**
     * Opens Sf12ViewProgressActivity by default and WomacViewProgressActivity when the survey id
     * is "3". The "patientid" extra is filled with the logged-in user's id rather than the
     * patientid field read from the intent.
     */
    private void callViewProgress()
    {
        Intent intent = new Intent(this, Sf12ViewProgressActivity.class);

        if (!TextUtils.isEmpty(surveryModel.getSurid())&&surveryModel.getSurid().equalsIgnoreCase("3"))
        {
           intent = new Intent(this, WomacViewProgressActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("patientid", "" + getUserModel().getUserid());
        bundle.putString("episode_id", episode_id);
        bundle.putString("patsurid", "" + surveryModel.getAssginBean().getPatsurid());
        bundle.putString("surid", "" + surveryModel.getSurid());
        intent.putExtras(bundle);
        startActivity(intent, null);
    }
}
