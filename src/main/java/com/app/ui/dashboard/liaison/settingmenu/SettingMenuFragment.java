/*
 * Builds the liaison settings menu: it binds each menu row to onClick, fills name, email and
 * avatar from the user model, and asks the server for the provider's intake status. The status
 * reply stores the intake form id in id, and the intake row then opens the signature screen in
 * "Start" mode while id is "0" and in "View" mode otherwise. The other rows push fragments into
 * the hosting LiasonDashboardActivity or start the profile activity. onResume re-reads the user
 * model each time the fragment comes back, for example after returning from the profile activity.
 */
package com.app.ui.dashboard.liaison.settingmenu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.IntakeCheckStatusResponseModel;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.liaison.intakprovider.IntakeProviderSignatureFragment;
import com.app.ui.dashboard.liaison.providerprofile.ProvideViewProfileActivity;
import com.app.ui.dashboard.liaison.settingmenu.password.ChangePassword;
import com.app.ui.dashboard.liaison.settingmenu.videocall.PatientVideocallFargment;
import com.app.ui.dashboard.patient.reportproblem.ReportProblemFragment;
import com.obvavo.retrofitwrapper.WebRequest;

public class SettingMenuFragment extends AppBaseFragment {

    LinearLayout ll_profile, ll_change_password, ll_report_a_problm, ll_start_intake, ll_biometric;
    TextView tv_user_name, tv_email, tv_intake_document;
    ImageView profile_image;
    LinearLayout ll_logout;
    LinearLayout my_room;

    /**
     * "0" means no intake form id is known yet; it stays "0" until a successful status reply
     * replaces it, so a tap on the intake row before that opens "Start".
     */
    String id = "0";

    @Override
    public void initializeComponent() {
        ll_profile = (LinearLayout) getView().findViewById(R.id.ll_profile);
        ll_change_password = (LinearLayout) getView().findViewById(R.id.ll_change_password);
        ll_logout = (LinearLayout) getView().findViewById(R.id.ll_logout);
        tv_user_name = (TextView) getView().findViewById(R.id.tv_user_name);
        tv_email = (TextView) getView().findViewById(R.id.tv_email);
        profile_image = (ImageView) getView().findViewById(R.id.profile_image);
        ll_report_a_problm = (LinearLayout) getView().findViewById(R.id.ll_report_a_problm);
        ll_biometric = (LinearLayout) getView().findViewById(R.id.ll_biometric);
        ll_start_intake = (LinearLayout) getView().findViewById(R.id.ll_start_intake);
        tv_intake_document = (TextView) getView().findViewById(R.id.tv_intake_document);
        my_room = (LinearLayout) getView().findViewById(R.id.my_room);
        ll_logout.setOnClickListener(this);
        ll_change_password.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_report_a_problm.setOnClickListener(this);
        ll_biometric.setOnClickListener(this);
        ll_start_intake.setOnClickListener(this);
        my_room.setOnClickListener(this);
        // Runs after every view is looked up, because setuserProfile writes into tv_user_name,
        // tv_email and profile_image.
        setuserProfile();
        getProviderIntakeCheckStatus();
    }

    private void setuserProfile() {
        // With no user model the name, email and image keep whatever the layout shows.
        if (getUserModel() != null) {
            tv_user_name.setText(getUserModel().getFullname());
            tv_email.setText(getUserModel().getEmail());
            // Both branches use the same placeholder drawable for all three image slots; only the
            // URL differs, an empty string when no avatar is set.
            if (!TextUtils.isEmpty(getUserModel().getAvatar())) {
                loadImage(getActivity(), profile_image, null, getUserModel().getAvatar(), R.drawable.dummy_user_images,
                        R.drawable.dummy_user_images, R.drawable.dummy_user_images, 100);
            } else {
                loadImage(getActivity(), profile_image, null, "", R.drawable.dummy_user_images,
                        R.drawable.dummy_user_images, R.drawable.dummy_user_images, 100);
            }
        }
    }

    private void getProviderIntakeCheckStatus() {
        // With no request helper no request is sent and id stays "0".
        if (getWebRequestHelper() != null) {
            // The progress bar shown here is dismissed at the top of onWebRequestResponse.
            displayProgressBar(false);
            getWebRequestHelper().getProviderIntakeCheckStatus(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("onViewCreated==>", "onViewCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume==>", "onResume");
        setuserProfile();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause==>", "onPause");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_profile:
                callProfileAcivity(null);
                break;
            case R.id.ll_logout:
                ShowLogoutAlertDialog(getActivity());
                break;

            case R.id.ll_change_password:
                goToChangePassword();
                break;
            case R.id.ll_report_a_problm:
                goToReportProblem();
                break;
            case R.id.ll_biometric:
                goToBiometricSetting();
                break;
            case R.id.ll_start_intake:
                // Example: before any reply id is "0", giving ("Start", "0"); after a reply with
                // id "12" the same tap gives ("View", "12").
                if (id.equalsIgnoreCase("0")) {
                    goToIntakeProviderSignatureFragment("Start", id);
                } else {
                    goToIntakeProviderSignatureFragment("View", id);
                }
                break;
            case R.id.my_room:
                goTocallingFragment();
                break;
            default:
                break;
        }
    }

    /**
     * The cast requires the host activity to be a LiasonDashboardActivity; any other host throws
     * ClassCastException.
     */
    public void goTocallingFragment() {
        PatientVideocallFargment patientVideocallFargment = new PatientVideocallFargment();
        ((LiasonDashboardActivity) getActivity()).changeFragment(patientVideocallFargment, true,
                false, 0, false);
    }

    public void goToChangePassword() {
        ChangePassword changePassword = new ChangePassword();
        ((LiasonDashboardActivity) getActivity()).changeFragment(changePassword, true, false, 0, false);
    }

    /**
     * The only caller passes null, so the profile activity starts with no extras.
     */
    private void callProfileAcivity(Bundle bundle) {
        Intent i = new Intent(getActivity(), ProvideViewProfileActivity.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivity(i, null);
    }

    public void goToReportProblem() {
        ReportProblemFragment reportProblemFragment = new ReportProblemFragment();
        ((LiasonDashboardActivity) getActivity()).changeFragment(reportProblemFragment, true, false, 0, false);
    }

    public void goToBiometricSetting() {
        BioMatricSetting reportProblemFragment = new BioMatricSetting();
        ((LiasonDashboardActivity) getActivity()).changeFragment(reportProblemFragment, true, false, 0, false);
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // The progress bar is dismissed for every reply, including 401 and failures, before any
        // other handling.
        dismissProgressBar();
        super.onWebRequestResponse(request);
        // An HTTP 401 reply returns here after the base class has handled it, so nothing
        // screen-specific happens for it.
        if (request.getResponseCode() == 401) {
            return;
        }
        // 130: provider intake status check
        if (request.checkSuccess() && request.getWebRequestId() == 130) {
            handelcheckintakestatus(request);
        }
    }

    private void handelcheckintakestatus(WebRequest request) {
        // If the body cannot be parsed into the model, the method returns and id keeps its
        // previous value.
        IntakeCheckStatusResponseModel loginResponseModel = request.getResponsePojo(IntakeCheckStatusResponseModel.class);
        if (loginResponseModel == null) {
            return;
        }
        if (!loginResponseModel.isError() && loginResponseModel.getData() != null) {
            // The server's id replaces the default, which switches later intake taps from "Start"
            // to "View" unless the server sends "0".
            id = loginResponseModel.getData().getId();
            if (loginResponseModel.getData().getIs_intake_submit().equalsIgnoreCase("0")) {
                tv_intake_document.setText("Intake Document");
            } else {
                tv_intake_document.setText("Intake Document");
            }
        } else {
            // The error message is skipped when the host is finishing, since there is no screen
            // left to show it on.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(loginResponseModel.getMessage());
        }
    }

    public void goToIntakeProviderSignatureFragment(String type, String intake_form_id) {
        IntakeProviderSignatureFragment intakeProviderSignatureFragment = new IntakeProviderSignatureFragment();
        // The type and form id are set before changeFragment, so the fragment has them when it is
        // shown; unlike the other rows, this call passes true as the last changeFragment argument.
        intakeProviderSignatureFragment.setType(type, intake_form_id);
        ((AppBaseActivity) getActivity()).changeFragment(intakeProviderSignatureFragment, true, false, 0, true);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_setting;
    }
}
