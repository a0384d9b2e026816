/*
 * Loads the signed-in user's survey list when the screen is set up and shows it in a ViewPager.
 * initializeComponent wires the back button and sends the request. onWebRequestResponse routes a
 * successful reply with request id 63 to handelsurveylist. That method copies the surveys into the
 * shared list and hands it to a new PatientSurveyPagerAdapter. An error reply or an empty list
 * leaves the pager as it was and shows the server message instead.
 */
package com.app.ui.survey.patientsurvery;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.PatientSurveyRequestModel;
import com.app.model.webresponsemodel.PatientSurveyResponseModel;
import com.app.ui.survey.patientsurvery.adapter.PatientSurveyPagerAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.Utills;

import java.util.ArrayList;

public class PatientSurveryActivity extends AppBaseActivity {
    ViewPager viewPager;
    PatientSurveyPagerAdapter pagerAdapter;
    /**
     * Reused across replies: each new result replaces its contents before the adapter is rebuilt.
     */
    ArrayList<PatientSurveyResponseModel.DataBean> list = new ArrayList<>();
    ImageView iv_back;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        viewPager = findViewById(R.id.viewPager);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        getSurveyPatientList();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void getSurveyPatientList() {
        // Skipped entirely, with no progress bar, when there is no helper or no user model.
        if (getWebRequestHelper() != null && getUserModel() != null) {
            displayProgressBar(false);
            PatientSurveyRequestModel patientSurveyRequestModel = new PatientSurveyRequestModel();
            patientSurveyRequestModel.timezone = Utills.getDefaultTimeZone();
            patientSurveyRequestModel.type = getUserModel().getType();
            patientSurveyRequestModel.userid = getUserModel().getUserid() + "";
            getWebRequestHelper().patientSurvey(patientSurveyRequestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 stops here with no message, after the progress bar is dismissed.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 63:
                    handelsurveylist(webRequest);
                    break;
            }
        } else {
            String errMsg = webRequest.getErrorMessageFromResponse();
            if (isValidString(errMsg)) {
                showErrorMsg(errMsg);
            }
        }
    }


    private void handelsurveylist(WebRequest webRequest) {
        PatientSurveyResponseModel patientSurveyResponseModel = webRequest.getResponsePojo(PatientSurveyResponseModel.class);
        if (patientSurveyResponseModel == null) {
            return;
        }
        if (!patientSurveyResponseModel.isError() && patientSurveyResponseModel.getData() != null && patientSurveyResponseModel.getData().size() > 0) {
            Utills.displayToast(this, patientSurveyResponseModel.getMessage());
            // Clearing first means a repeated reply replaces the pages instead of adding to them.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(patientSurveyResponseModel.getData());
            setupviewpager();
        } else {
            // un successfull or invalid response
            if (isFinishing())
                return;
            // Reached for an error flag, null data or an empty list, unless the activity is
            // finishing.
            showCustomToast(patientSurveyResponseModel.getMessage());
        }
    }

    private void setupviewpager() {
        // A new adapter is made for each result, using the manager returned by getFm().
        pagerAdapter = new PatientSurveyPagerAdapter(getFm(), list);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_patient_survey;
    }

}
