/*
 * Shows one survey's title, description and image, taken from the model passed as JSON in the
 * "data" extra, and starts that survey. Pressing start sends a start request with the assignment's
 * patsurid. The reply, request id 57, opens a question screen chosen by the survey id and by
 * whether the reply already holds question data. The patient and episode ids are forwarded
 * unchanged in each outgoing bundle.
 */
package com.app.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.SurveryModel;
import com.app.model.webrequestmodel.IntakeSurveyQuestionResponseModel;
import com.app.model.webrequestmodel.StartSurveryRequestModel;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

public class SurveyStartActivity extends AppBaseActivity {

    ImageView iv_back,img_survey_type;
    TextView   tv_title, tv_description, tv_eastimate_time, tv_time, tv_start;

    String patientid = "";
    String episode_id = "";
    SurveryModel surveryModel;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_survery_start;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        iv_back =  findViewById(R.id.iv_back);
        img_survey_type = findViewById(R.id.img_survey_type);

        tv_title =  findViewById(R.id.tv_title);
        tv_description =  findViewById(R.id.tv_description);
        tv_eastimate_time =  findViewById(R.id.tv_eastimate_time);
        tv_time =  findViewById(R.id.tv_time);
        tv_start =  findViewById(R.id.tv_start);

        iv_back.setOnClickListener(this);
        tv_start.setOnClickListener(this);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            patientid = bundle.getString("id");
            episode_id = bundle.getString("episode_id");
            // Gson returns null for a missing "data" string, which leaves surveryModel null, the
            // views unfilled and the start button inert.
            surveryModel = new Gson().fromJson(bundle.getString("data"),SurveryModel.class);
        }


        if (surveryModel != null){
            tv_title.setText(surveryModel.getName());
            tv_description.setText(surveryModel.getDescription());
            // The name picks the image and title. "Intake Survey" and "Womac" share the list image
            // and keep their own name; any other name is shown as "SF-12" with its own image.
            if(surveryModel.getName().equalsIgnoreCase("Intake Survey")
                    || surveryModel.getName().equalsIgnoreCase("Womac")){
                Picasso.get().load(R.drawable.surveys_list_page).into(img_survey_type);
                if(surveryModel.getName().equalsIgnoreCase("Womac")){
                    // For WOMAC, this fixed text replaces the description set from the model just
                    // above.
                    tv_description.setText("The WOMAC index is used to assess pain, stiffness and function in patient primarily with osteoarthritis of the hip and knee joints. This information will help keep a track of the outcomes from the treatment.");
                }

                tv_title.setText(surveryModel.getName());
            }else{
                tv_title.setText("SF-12");
                Picasso.get().load(R.drawable.img_sf_12).into(img_survey_type);
            }

        }

    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.tv_start:
                if (surveryModel != null){
                    startIntake();
                }
                break;
        }
    }


    private void startIntake() {
        // A survey with no assignment bean sends nothing and shows no progress bar, because
        // patsurid comes from that assignment.
        if (getWebRequestHelper() != null && surveryModel.getAssginBean() != null) {
            displayProgressBar(false);
            StartSurveryRequestModel model = new StartSurveryRequestModel();
            model.userid = "" + getUserModel().getUserid();
            model.type = "" + getUserModel().getType();
            model.timezone = Utills.getDefaultTimeZone();
            model.patsurid = "" + surveryModel.getAssginBean().getPatsurid();
            getWebRequestHelper().startIntake(model, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            //No need to implement
        } else if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 57:
                    handelsurveystartintake(webRequest);
                    break;
            }

        } else {
            String errorMsg = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMsg)) {
                showErrorMsg(errorMsg);
            }
        }
    }

    private void handelsurveystartintake(WebRequest webRequest) {

        IntakeSurveyQuestionResponseModel response = webRequest.getResponsePojo(IntakeSurveyQuestionResponseModel.class);
        if (response == null)
            return;
        if (!response.isError() ) {
            Utills.displayToast(this, response.getMessage());
            if(surveryModel != null){
                // Survey ids "2" and "3" both open Sf12QuestionSubmitActivity. Any other id opens
                // the submit screen when the reply carries questions, or else the selection
                // screen; for example, id "1" with empty data goes to selection.
                if(surveryModel.getSurid().equalsIgnoreCase("2")){
                    callSf12QuestionAcivity();
                } else if(surveryModel.getSurid().equalsIgnoreCase("3")){
                    callSf12QuestionAcivity();
                }else if(response.getData() != null
                        && response.getData().size() > 0){
                    callIntakeQuestionSubmit(response);
                }else{
                    callIntakeQuestionSelction();
                }
            }

        } else {
            if (this.isFinishing())
                return;
        }
    }

    private void callSf12QuestionAcivity() {
        Bundle bundle = new Bundle();
        bundle.putString("data", new Gson().toJson(surveryModel));
        bundle.putString("id", patientid);
        bundle.putString("episode_id", episode_id);

        Intent intent = new Intent(this, Sf12QuestionSubmitActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent, null);
    }

    private void callIntakeQuestionSelction() {
        Bundle bundle = new Bundle();
        bundle.putString("data", new Gson().toJson(surveryModel));
        bundle.putString("id", patientid);
        bundle.putString("episode_id", episode_id);

        Intent intent = new Intent(this, IntakeQuestionSelectActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent, null);
    }

    private void callIntakeQuestionSubmit(IntakeSurveyQuestionResponseModel response) {
        Bundle bundle = new Bundle();
        // Unlike the other two launchers, the survey model goes under "surverydata" here, because
        // "data" carries the serialized start reply.
        bundle.putString("surverydata", new Gson().toJson(surveryModel));
        bundle.putString("data", new Gson().toJson(response));
        bundle.putString("id", patientid);
        bundle.putString("episode_id", episode_id);

        Intent intent = new Intent(this, IntakeQuestionSubmitActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == START_FOR_RESULT) {
        }
    }
}
