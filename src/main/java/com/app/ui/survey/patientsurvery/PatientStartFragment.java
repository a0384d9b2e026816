/*
 * Shows one assigned survey as a page, with a title, description, image, last-assigned date and a
 * START or VIEW button, all filled from the DataBean passed to the constructor. The survey type
 * comes from its name. "Intake Survey" and "Womac" are matched, and any other name is treated as
 * SF-12. The same three-way choice picks the surid string, the image and the activity to open. A
 * tap opens a view-progress activity when status is 1, and SurveyStartActivity otherwise. A
 * successful reply with request id 57 opens a question activity, reusing the SurveryModel that
 * setupUiData stores in a field.
 */
package com.app.ui.survey.patientsurvery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.SurveryModel;
import com.app.model.webrequestmodel.IntakeSurveyQuestionResponseModel;
import com.app.model.webrequestmodel.StartSurveryRequestModel;
import com.app.model.webresponsemodel.PatientSurveyResponseModel;
import com.app.ui.survey.IntakeQuestionSubmitActivity;
import com.app.ui.survey.IntakeViewProgressActivity;
import com.app.ui.survey.Sf12QuestionSubmitActivity;
import com.app.ui.survey.Sf12ViewProgressActivity;
import com.app.ui.survey.SurveyStartActivity;
import com.app.ui.survey.WomacViewProgressActivity;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

public class PatientStartFragment extends AppBaseFragment {
    TextView tv_description, tv_start, tv_title, tv_last_assgined_on;
    /**
     * Survey this page shows. When the no-argument constructor was used it stays null, and then no
     * views are filled and taps do nothing.
     */
    PatientSurveyResponseModel.DataBean dataBean;
    ImageView img_survey_type;
    /**
     * Built by setupUiData from dataBean and later sent as JSON to the question activities; it
     * stays null if dataBean is null.
     */
    SurveryModel surveryModel;


    /**
     * Leaves dataBean null, so setupUiData and onClick skip all their work for this instance.
     */
    public PatientStartFragment() {
    }

    public PatientStartFragment(PatientSurveyResponseModel.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Views are looked up through getView(), so this must run after the layout from
        // getLayoutResourceId has been inflated.
        img_survey_type = getView().findViewById(R.id.img_survey_type);
        tv_title = getView().findViewById(R.id.tv_title);
        tv_description = getView().findViewById(R.id.tv_description);
        tv_start = getView().findViewById(R.id.tv_start);
        tv_last_assgined_on = getView().findViewById(R.id.tv_last_assgined_on);
        // The fragment itself is the listener, so taps arrive in onClick below.
        tv_start.setOnClickListener(this);

        setupUiData();
    }

    private void setupUiData() {
        if (dataBean != null) {
            surveryModel = new SurveryModel();
            surveryModel.setDescription(dataBean.getDescription());
            surveryModel.setEpisode_id(dataBean.getEpisode_id());
            surveryModel.setName(dataBean.getName());
            surveryModel.setStatus(dataBean.getStatus() + "");
            SurveryModel.AssginBean assginBean = new SurveryModel.AssginBean();
            assginBean.setPatsurid(dataBean.getPatsurid());
            assginBean.setAssigned(dataBean.getAssigned());
            surveryModel.setAssign(assginBean);

            tv_title.setText(dataBean.getName());
            tv_description.setText(dataBean.getDescription());

            // Intake and Womac share the list image. Womac also replaces the server description
            // with a fixed text, while Intake keeps the one set above.
            if ((dataBean.getName().equalsIgnoreCase("Intake Survey")) || (dataBean.getName().equalsIgnoreCase("Womac"))) {
                Picasso.get().
                        load(R.drawable.surveys_list_page)
                        .into(img_survey_type);

                if (surveryModel.getName().equalsIgnoreCase("Womac")) {
                    tv_description.setText("The WOMAC index is used to assess pain, stiffness and function in patient primarily with osteoarthritis of the hip and knee joints. This information will help keep a track of the outcomes from the treatment.");
                }
            } else {
                // Every other name is shown as SF-12, and the title set from dataBean is
                // overwritten.
                Picasso.get().
                        load(R.drawable.img_sf_12)
                        .into(img_survey_type);
                tv_title.setText("SF-12");
            }

            // Status 1 gives a blue VIEW button and any other status an orange START button.
            // onClick makes the same test to choose where the tap leads.
            if (dataBean.getStatus() == 1) {
                tv_start.setText("VIEW");
                tv_start.setBackgroundColor(getResources().getColor(R.color.blue_new));
            } else {
                tv_start.setText("START");
                tv_start.setBackgroundColor(getResources().getColor(R.color.colorOrange));
            }
            // assigned is a string of epoch seconds. Multiplying by 1000 gives the milliseconds
            // passed to the date helper, e.g. "1500" becomes 1500000. A non-numeric value makes
            // Long.parseLong throw.
            tv_last_assgined_on.setText("(Last ASSIGNED ON  " + Utills.getDateDaysMonthDaysYear(Long.parseLong(dataBean.getAssigned()) * 1000) + " )");
        }
    }

    private void startIntake() {
        // Sends the user's id and type, the device's default time zone and this survey's patsurid.
        // The reply comes back to onWebRequestResponse.
        if (getWebRequestHelper() != null && dataBean != null) {
            displayProgressBar(false);
            StartSurveryRequestModel startSurveryRequestModel = new StartSurveryRequestModel();
            startSurveryRequestModel.userid = getUserModel().getUserid() + "";
            startSurveryRequestModel.type = getUserModel().getType() + "";
            startSurveryRequestModel.timezone = Utills.getDefaultTimeZone();
            startSurveryRequestModel.patsurid = dataBean.getPatsurid() + "";
            getWebRequestHelper().startIntake(startSurveryRequestModel, this);
        }
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    private void callStartSurveryActivity(Bundle bundle) {
        final Intent intent = new Intent(getActivity(), SurveyStartActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_start && dataBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("patientid", getUserModel().getUserid() + "");
            bundle.putString("episode_id", dataBean.getEpisode_id());
            bundle.putString("patsurid", dataBean.getPatsurid() + "");
            // surid follows the name: Intake Survey gives "1", Womac gives "3", and any other name
            // gives "2", matching the SF-12 fallback used for the title.
            if (dataBean.getName().equalsIgnoreCase("Intake Survey"))
                bundle.putString("surid", "1");
            else if (dataBean.getName().equalsIgnoreCase("Womac")) {
                bundle.putString("surid", "3");
            } else
                bundle.putString("surid", "2");
            if (dataBean.getStatus() == 1) {

                // view progress activity
                callViewProgress(bundle);

            } else {
                //survey start activity
                SurveryModel surveryModel = new SurveryModel();
                // Unlike the field built in setupUiData, this local model carries surid. It holds
                // description, name, surid, patsurid and status, but not the assigned time.
                surveryModel.setDescription(dataBean.getDescription());
                surveryModel.setName(dataBean.getName());
                if (dataBean.getName().equalsIgnoreCase("Intake Survey"))
                    surveryModel.setSurid("1");
                else if (surveryModel.getName().equalsIgnoreCase("Womac")) {
                    surveryModel.setSurid("3");
                } else
                    surveryModel.setSurid("2");
                SurveryModel.AssginBean assginBean = new SurveryModel.AssginBean();
                assginBean.setPatsurid(dataBean.getPatsurid());
                surveryModel.setAssign(assginBean);

                surveryModel.setStatus(dataBean.getStatus() + "");

                // The start activity gets the model as JSON under "data" and the user id under
                // "id", along with patientid, episode_id, patsurid and surid added above.
                bundle.putString("data", new Gson().toJson(surveryModel));
                bundle.putString("id", getUserModel().getUserid() + "");
                bundle.putString("episode_id", dataBean.getEpisode_id());
                callStartSurveryActivity(bundle);
            }
        }
    }

    private void callViewProgress(Bundle bundle) {
        Intent intent = null;
        // Uses the same name test as onClick, so Intake, Womac and any other survey each open
        // their own progress screen.
        if (dataBean.getName().equalsIgnoreCase("Intake Survey")) {
            intent = new Intent(getActivity(), IntakeViewProgressActivity.class);
        } else if (dataBean.getName().equalsIgnoreCase("Womac")) {
            intent = new Intent(getActivity(), WomacViewProgressActivity.class);
        } else
            intent = new Intent(getActivity(), Sf12ViewProgressActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 ends handling here with no message shown, after the progress bar has already been
        // dismissed.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // Only request id 57 is handled; successful replies with any other id are ignored.
                case 57:
                    handelsurveystartintake(webRequest);
                    break;
            }
        } else {
            // Failures show the server's error text only when it is a valid string; otherwise
            // nothing is shown.
            String errMsg = webRequest.getErrorMessageFromResponse();
            if (isValidString(errMsg)) {
                showErrorMsg(errMsg);
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.iteam_patient_survey_viewpager;
    }

    private void handelsurveystartintake(WebRequest webRequest) {
        IntakeSurveyQuestionResponseModel intakeSurveyQuestionResponseModel = webRequest.getResponsePojo(IntakeSurveyQuestionResponseModel.class);
        if (intakeSurveyQuestionResponseModel == null) {
            return;
        }
        if (!intakeSurveyQuestionResponseModel.isError()) {
            Utills.displayToast(getActivity(), intakeSurveyQuestionResponseModel.getMessage());
            if (dataBean != null) {
                // Only an Intake Survey whose reply holds at least one question goes to the intake
                // screen. Womac, SF-12 and an Intake reply with an empty list all go to the SF-12
                // question activity.
                if (dataBean.getName().equalsIgnoreCase("Intake Survey") && intakeSurveyQuestionResponseModel.getData().size() > 0) {
                    callIntakeQuestionSubmit(intakeSurveyQuestionResponseModel);
                } else {
                    callSf12QuestionAcivity();
                }
            }
        } else {
            // un successfull or invalid response
            if (isFinishing())
                return;
        }
    }

    /**
     * Sends the SurveryModel field from setupUiData as JSON, so dataBean must have been non-null
     * when the views were set up.
     */
    private void callSf12QuestionAcivity() {
        Bundle bundle = new Bundle();
        bundle.putString("data", new Gson().toJson(surveryModel));
        bundle.putString("id", getUserModel().getUserid() + "");

        bundle.putString("episode_id", dataBean.getEpisode_id());
        Intent intent = new Intent(getActivity(), Sf12QuestionSubmitActivity.class);
        intent.putExtras(bundle);
        startActivity(intent, null);
    }

    /**
     * Sends two JSON extras: the survey under "surverydata" and the whole question response under
     * "data".
     */
    private void callIntakeQuestionSubmit(IntakeSurveyQuestionResponseModel intakeSurveyQuestionResponseModel) {
        Bundle bundle = new Bundle();
        bundle.putString("surverydata", new Gson().toJson(surveryModel));
        bundle.putString("data", new Gson().toJson(intakeSurveyQuestionResponseModel));
        bundle.putString("id", getUserModel().getUserid() + "");
        bundle.putString("episode_id", dataBean.getEpisode_id());
        Intent intent = new Intent(getActivity(), IntakeQuestionSubmitActivity.class);
        intent.putExtras(bundle);
        startActivity(intent, null);
    }

}
