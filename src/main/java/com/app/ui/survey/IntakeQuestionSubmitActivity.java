/*
 * Shows the intake questions with their answers, keeps a running total score and posts the answers
 * to the server. initializeComponent unpacks JSON extras into the question list and the survey
 * model, fills blank answers, and binds the list to an adapter; a tv_selected click inside a row
 * sums the answers again. Tapping next turns the list into a JSON object keyed by position and
 * sends it through saveQuestion. The reply comes back through onWebRequestResponse, and on success
 * handelsaveanswer opens IntakeViewProgressActivity with patient, episode and patsurid extras. The
 * list, surveryModel, patientid and episode_id are set once in initializeComponent and read by the
 * later steps.
 */
package com.app.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.SurveryModel;
import com.app.model.webrequestmodel.IntakeSurveyQuestionResponseModel;
import com.app.model.webrequestmodel.SaveAnswerRequestModel;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.ProviderActivity;
import com.app.ui.dashboard.PtAssistantActivity;
import com.app.ui.survey.adapter.intakesurvey.IntakeQuestionSubmitAdapter;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the intake answers with their total score and submits them.
 */

public class IntakeQuestionSubmitActivity extends AppBaseActivity {

    RecyclerView recycler_view;
    ImageView iv_back;


    IntakeQuestionSubmitAdapter adapter;
    TextView tv_next, tv_total_score, tv_top_text;
    IntakeSurveyQuestionResponseModel intakeSurveyQuestionResponseModel;
    /**
     * Starts empty so the adapter has a list even without extras; once data arrives it is the
     * model's own list, which the adapter, the score sum and the submit loop all share.
     */
    ArrayList<IntakeSurveyQuestionResponseModel.DataBean> list = new ArrayList<>();

    /**
     * Stays null unless the "surverydata" extra parses; saveQuestion and handelsaveanswer both
     * dereference it to get patsurid.
     */
    SurveryModel surveryModel = null;
    /**
     * Empty by default, but bundle.getString puts null here when the key is missing; the value is
     * passed on unchanged to the progress screen.
     */
    String patientid = "";
    String episode_id = "";

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = findViewById(com.R.id.recycler_view);
        iv_back = findViewById(com.R.id.iv_back);
        tv_next = findViewById(com.R.id.tv_next);
        tv_total_score = findViewById(com.R.id.tv_total_score);
        tv_top_text = findViewById(com.R.id.tv_top_text);

        iv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        // Extras carry the question list and the survey as JSON strings. A missing key gives a
        // null string, and Gson returns a null model for it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientid = bundle.getString("id");
            episode_id = bundle.getString("episode_id");
            intakeSurveyQuestionResponseModel = new Gson().fromJson(bundle.getString("data"), IntakeSurveyQuestionResponseModel.class);
            surveryModel = new Gson().fromJson(bundle.getString("surverydata"), SurveryModel.class);
            if (intakeSurveyQuestionResponseModel != null) {
                // The for-each below needs getData() to be non-null.
                list = intakeSurveyQuestionResponseModel.getData();
                // An untouched slider shows 5, so 5 stands as its answer until it moves.
                for (IntakeSurveyQuestionResponseModel.DataBean bean : list)
                    if (TextUtils.isEmpty(bean.getAnswer())) bean.setAnswer("5");
            }

        }


        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list object, so the answers held on the beans are what the
        // score sum and the submit loop later read.
        adapter = new IntakeQuestionSubmitAdapter(this, list);
        recycler_view.setAdapter(adapter);

        // ItemClickSupport reports the clicked view, and only a click whose id is tv_selected
        // recomputes the total.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (v.getId() == com.R.id.tv_selected) {
                    int size = 0;
                    // Sums every non-empty answer as an integer, and a non-numeric answer makes
                    // Integer.parseInt throw. Example: answers "3", "5" and "7" give 15 and the
                    // text "TOTAL SCORE : 15/50". The /50 stays fixed whatever the number of
                    // questions.
                    for (int i = 0; i < list.size(); i++) {
                        if (!TextUtils.isEmpty(list.get(i).getAnswer()))
                            size += Integer.parseInt(list.get(i).getAnswer());
                    }

                    tv_total_score.setText("TOTAL SCORE : " + size + "/50");

                }
            }
        });

        // Fixed starting text, not computed from the list; it is replaced only when a tv_selected
        // click runs the sum above.
        tv_total_score.setText("TOTAL SCORE : 25/50");


        // Must run after the layout is bound, since it reads the text already in tv_top_text.
        clickSpan();
    }

    /**
     * Finds the first occurrence of each of two phrases in tv_top_text and attaches a URLSpan to
     * it. The span's click does nothing, and it draws in darkness_gray with no underline. The
     * phrases contain no regex symbols, so Pattern matches them literally, and a phrase that is
     * absent is skipped.
     */
    private void clickSpan() {
        // LinkMovementMethod is what lets spans in the text receive touches and clicks.
        tv_top_text.setMovementMethod(LinkMovementMethod.getInstance());
        String sample1 = "Completely Dependent";
        Pattern pattern1 = Pattern.compile(sample1);
        Matcher matcher1 = pattern1.matcher(tv_top_text.getText().toString());
        if (matcher1.find()) {
            URLSpan clickableSpan = new URLSpan(matcher1.group(0)) { //Need to pass content that needs to be clickable to its parent class
                @Override
                public void onClick(View widget) { }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(com.R.color.darkness_gray));
                    ds.setUnderlineText(false);
                }
            };
            // The span covers matcher start to end. EXCLUSIVE_EXCLUSIVE keeps it from spreading to
            // text inserted at either edge.
            Spannable spannable = SpannableString.valueOf(tv_top_text.getText());
            spannable.setSpan(clickableSpan,
                    matcher1.start(), matcher1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        String sample2 = "Completely Independent";
        Pattern pattern2 = Pattern.compile(sample2);
        Matcher matcher2 = pattern2.matcher(tv_top_text.getText().toString());
        if (matcher2.find()) {
            URLSpan clickableSpan = new URLSpan(matcher2.group(0)) { //Need to pass content that needs to be clickable to its parent class
                @Override
                public void onClick(View widget) { }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(com.R.color.darkness_gray));
                    ds.setUnderlineText(false);
                }
            };
            Spannable spannable = SpannableString.valueOf(tv_top_text.getText());
            spannable.setSpan(clickableSpan,
                    matcher2.start(), matcher2.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Builds the payload from the current answers and sends it. A JSONException ends the loop
        // early, and the partial object is still sent.
        if (id == com.R.id.tv_next) {
            JSONObject jsonObject = new JSONObject();
            try {
                int i = 0;
                int j = 0;
                // j always equals i, so the keys run "0", "1", ... in list order. Example:
                // {"0":{"section":"2","question":"7","answer":"3"}}. Each value is a string; an
                // untouched slider's answer is the 5 it shows.
                for (i = 0, j = 0; i < list.size(); i++, j++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("section", "" + list.get(i).getSectionid());
                    jsonObject1.put("question", "" + list.get(i).getQuesid());
                    jsonObject1.put("answer", "" + list.get(i).getAnswer());
                    jsonObject.put("" + j, jsonObject1);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("jsonObject", jsonObject.toString());


            saveQuestion(jsonObject.toString());
        } else if (id == com.R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * Fills the save request with the logged-in user's id and type, the device time zone, the JSON
     * answers string and the survey assignment's patsurid. It then starts the request with this
     * activity as listener. The progress bar shown here is dismissed in onWebRequestResponse.
     */
    private void saveQuestion(String params) {
        displayProgressBar(false);
        SaveAnswerRequestModel answerRequestModel = new SaveAnswerRequestModel();
        answerRequestModel.userid = getUserModel().getUserid() + "";
        answerRequestModel.type = getUserModel().getType() + "";
        answerRequestModel.timezone = Utills.getDefaultTimeZone();
        answerRequestModel.answers = params;
        // Throws if surveryModel or its assign bean is null, before any request is made.
        answerRequestModel.patsurid = surveryModel.getAssginBean().getPatsurid() + "";

        getWebRequestHelper().saveQuestion(answerRequestModel, this);
    }

    /**
     * Dismisses the progress bar for every reply, then stops on 401. A successful reply is handled
     * only when its request id is 60, and a failed one shows its message only if that message is a
     * valid string.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            if (webRequest.getWebRequestId() == 60) {
                handelsaveanswer(webRequest);
            }
        } else {
            String errorMsg = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMsg)) {
                showErrorMsg(errorMsg);
                return;
            }
        }
    }


    /**
     * Returns quietly on a missing body or an error flag. On success it toasts the server message
     * and opens the progress screen with the extras patientid, episode_id and patsurid. No surid
     * extra is added, so that screen reads null for surid and shows scores out of 50.
     */
    private void handelsaveanswer(WebRequest webRequest) {
        AppBaseResponseModel appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (appBaseResponseModel == null)
            return;
        if (!appBaseResponseModel.isError()) {
            Utills.displayToast(this, appBaseResponseModel.getMessage());
            Bundle bundle = new Bundle();
            bundle.putString("patientid", patientid);
            bundle.putString("episode_id", episode_id);
            bundle.putString("patsurid", surveryModel.getAssginBean().getPatsurid() + "");
            callViewProgress(bundle);
        } else {
            if (isFinishing())
                return;
        }
    }




    /**
     * User type "3", "1" or "4" picks a staff dashboard ("5", "6" the provider's), and a null or
     * empty type opens the patient dashboard. The flags start a fresh task, so Back cannot return
     * to this screen.
     */
    private void goToDaskBorad(Bundle bundle) {
        Intent intent = null;
        // A non-empty type outside these cases, such as "2", leaves intent null, so the method
        // returns without navigating. matches() needs the whole string to match, so "45" is not a
        // provider type.
        if (isValidString(getUserModel().getType())) {
            if (getUserModel().getType().equalsIgnoreCase("3")) {
                intent = new Intent(this, PtAssistantActivity.class);
            } else if (getUserModel().getType().equalsIgnoreCase("1")) {
                intent = new Intent(this, LiasonDashboardActivity.class);
            } else if (getUserModel().getType().matches("[456]")) {
                intent = new Intent(this, ProviderActivity.class);
            }
        } else {
            intent = new Intent(this, PatientDashboardActivity.class);
        }
        if (intent == null)
            return;
        if (bundle != null)
            intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);//this is for transition effect...

    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_intake_question_submit;
    }

    /**
     * Starts the progress screen on top of this one without finishing it, so Back from there would
     * return here. The bundle is copied in only when non-null.
     */
    private void callViewProgress(Bundle bundle) {

        Intent intent = new Intent(this, IntakeViewProgressActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }
}
