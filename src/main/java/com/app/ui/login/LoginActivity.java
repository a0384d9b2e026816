/*
 * Signs a user in with email or mobile number and password, or with a biometric prompt that reuses
 * a user stored by an earlier login. callLogin checks the fields, fills a LoginRequestModel and
 * sends it through the web request helper with this activity as the listener. The reply comes back
 * through onWebRequestResponse, then handleResponse (request id 1), then handleLoginResponse. That
 * last step saves the biometric preference and the user, then routes to a dashboard by the user's
 * type. The heading comes from the "login_type" extra, which is also passed to the forget-password
 * screen; a separate button starts the device test flow.
 */
package com.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.R;
import com.an.biometric.BiometricCallback;
import com.an.biometric.BiometricManager;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.ProviderActivity;
import com.app.ui.dashboard.PtAssistantActivity;
import com.app.ui.forgetpassword.ForgetPassword;
import com.fcm.NotificationPrefs;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.DeviceUtil;
import com.utilities.Utills;

public class LoginActivity extends AppBaseActivity implements BiometricCallback {
    LinearLayout ll_back;
    EditText et_email,et_password;
    TextView tv_login,tv_type_login;
    TextView tv_forget_password;
    LinearLayout ll_biometics;
    CheckBox checkbox;
    ImageView iv_view;
    TextView tv_test_my_devices;

    /**
     * Returns null when the activity was started without a "login_type" extra, for example from
     * the device-test summary when its extras lack that key.
     */
    public String getLoginUserType(){
        return getIntent().getStringExtra("login_type");
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_login = (TextView) findViewById(R.id.tv_login);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tv_type_login = (TextView) findViewById(R.id.tv_type_login);
        ll_biometics = (LinearLayout) findViewById(R.id.ll_biometics);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        iv_view = (ImageView) findViewById(R.id.iv_view);
        tv_test_my_devices = (TextView) findViewById(R.id.tv_test_my_devices);
        tv_login.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        ll_biometics.setOnClickListener(this);
        tv_test_my_devices.setOnClickListener(this);
        iv_view.setOnClickListener(this);
        // The biometric row and the checkbox are driven by the stored string being "true",
        // ignoring case. The checkbox state is written back to that preference only after a
        // successful password login.
        if(isValidString(MyApplication.getInstance().getUserPrefs().getBiometicEnable())&&MyApplication.getInstance().getUserPrefs().getBiometicEnable().equalsIgnoreCase("true")){
            ll_biometics.setVisibility(View.VISIBLE);
            checkbox.setChecked(true);
        }else{
            checkbox.setChecked(false);
            ll_biometics.setVisibility(View.GONE);
        }
        // The heading defaults to "Provider Login". Only a "login_type" of "patient", in any case,
        // switches it.
        tv_type_login.setText("Provider Login");
        if(getLoginUserType()!=null){
            if(getLoginUserType().equalsIgnoreCase("patient")){
                tv_type_login.setText("Patient Login");
            }else{
                tv_type_login.setText("Provider Login");
            }
        }
    }

    private void setDummyData() {
        tv_type_login.setText("Provider Login");
        et_email.setText("tester1@mail.example");
        et_email.setText("tester2@mail.example");
        et_email.setText("tester3@mail.example");
        et_email.setText("tester4@mail.example");
        et_password.setText("<PASSWORD>");

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_view:
                // The tag toggles the eye icon. When the tag is "view", a tap masks the password
                // and sets the tag to "hide"; any other tag reveals the password and sets it back
                // to "view". The current text is read before the input type changes so it can be
                // written back.
                String tag = (String) v.getTag();
                String en = et_password.getText().toString();
                if(tag.equalsIgnoreCase("view")){
                    v.setTag("hide");
                    iv_view.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_password));
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_password.setText(en);
                }else{
                    v.setTag("view");
                    iv_view.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_view));
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_password.setText(en);
                }
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_biometics:
                setBioMatric();
                break;
            case R.id.tv_forget_password:
                // The login type is forwarded as is, and may be null.
                Bundle bundle = new Bundle();
                bundle.putString("login_type", getLoginUserType());
                goToforgetPassword(bundle);
                break;
            case R.id.tv_test_my_devices:
                goToTestDeviceActivity(null);
                break;

            case R.id.tv_login:
                callLogin();
                break;
        }
    }

    /**
     * Builds and shows the prompt. The outcome comes back through this activity's
     * BiometricCallback methods below.
     */
    private void setBioMatric() {
        new BiometricManager.BiometricBuilder(LoginActivity.this)
                .setTitle(getString(R.string.biometric_title))
                .setNegativeButtonText(getString(R.string.biometric_negative_button_text))
                .build()
                .authenticate(LoginActivity.this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToforgetPassword(Bundle mBundle) {
        Intent intent = new Intent(LoginActivity.this, ForgetPassword.class);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
    /**
     * Opens the dashboard of the stored user's type: PTA "3", provider "4" (and the cash-manager
     * types "5" and "6"), patient null or empty, liaison otherwise. Clearing the task stops back
     * from returning to login.
     */
    private void goToDashboardActivity(Bundle mBundle) {
        // Needs a stored logged-in user. Both callers make sure of that: handleLoginResponse saves
        // the user first, and onAuthenticationSuccessful checks for null.
        String type = getUserPrefs().getLoggedInUser().getType();
        // The constant goes first, so a null type fails these equals checks safely and reaches the
        // isEmpty branch. A type such as "2" falls through to the liaison screen.
        if ("3".equals(type)) {
            goToPTAActivity(mBundle);
            return;
        } else if ("4".equals(type) || "5".equals(type) || "6".equals(type)) {
            goToProviderActivity(mBundle);
            return;
        } else if (TextUtils.isEmpty(type)) {
            goTopatientDashBord(mBundle);
            return;
        }
        Intent intent = new Intent(LoginActivity.this, LiasonDashboardActivity.class);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
    /**
     * No task flags are set here, so the login screen stays beneath the device test and back
     * returns to it.
     */
    private void goToTestDeviceActivity(Bundle mBundle) {
        Intent intent = new Intent(LoginActivity.this, CheckStep1StartActivity.class);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
    private void goToPTAActivity(Bundle mBundle) {
        Intent intent = new Intent(LoginActivity.this, PtAssistantActivity.class);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // supportFinishAfterTransition then finishes this activity, waiting for a shared-element
        // exit transition if there is one.
        startActivity(intent, null);
        supportFinishAfterTransition();
    }

    private void goToProviderActivity(Bundle mBundle) {
        Intent intent = new Intent(LoginActivity.this, ProviderActivity.class);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, null);
        supportFinishAfterTransition();
    }

    private void goTopatientDashBord(Bundle mBundle) {
        Intent intent = new Intent(LoginActivity.this, PatientDashboardActivity.class);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, null);
        supportFinishAfterTransition();
    }

    /**
     * Both fields are trimmed before the emptiness checks, so whitespace-only input counts as
     * empty. The email is checked first, so only one message appears at a time.
     */
    private void callLogin() {
       String email = et_email.getText().toString().trim();
       String password = et_password.getText().toString().trim();
       if( TextUtils.isEmpty(email.trim()))
       {
           showErrorMsg("Please enter Email or mobile no.");
           return;
       }else if( TextUtils.isEmpty(password.trim()))
       {
           showErrorMsg("Please enter password");
           return;
       }

        LoginRequestModel model = new LoginRequestModel();
       model.identity = email;
       model.logintype = "login";
       model.password = password;
       model.code = "";
       // usertype is sent as "provider" whatever heading the "login_type" extra produced; the
       // device id, time zone and notification token come from helpers.
       model.device_id = DeviceUtil.getUniqueDeviceId();
       model.device_type = "A";
       model.usertype="provider";
        model.timezone = Utills.getDefaultTimeZone();


       model.token = NotificationPrefs.getInstance(LoginActivity.this).getNotificationToken();
       // The progress bar shown here is dismissed first thing in onWebRequestResponse, whatever
       // the outcome.
       displayProgressBar(false,"Wait...");
        getWebRequestHelper().userLogin(model, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webReq) {
        dismissProgressBar();
        super.onWebRequestResponse(webReq);
        // A 401 stops here after the base class has seen the request, so this screen shows no
        // message of its own for it.
        if (webReq.getResponseCode() == 401) {
            return;
        }
        if (webReq.checkSuccess()) {
            handleResponse(webReq);
        } else {
            String errorMsg = webReq.getErrorMessageFromResponse();
            // A missing or invalid error message leaves the failure silent.
            if (isValidString(errorMsg))
                   showErrorMsg(errorMsg);
        }
    }

    @Override
    public void onAuthenticationSuccessful() {

        // Navigation happens only if an earlier password login stored a user. The success toast is
        // shown either way.
        if(getUserPrefs().getLoggedInUser()!=null) {
            goToDashboardActivity(null);
        }

        Toast.makeText(getApplicationContext(), getString(R.string.biometric_success), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSdkVersionNotSupported() {
        Toast.makeText(getApplicationContext(), getString(R.string.biometric_error_sdk_not_supported), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBiometricAuthenticationNotSupported() {
        Toast.makeText(getApplicationContext(), getString(R.string.biometric_error_hardware_not_supported), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBiometricAuthenticationNotAvailable() {
        Toast.makeText(getApplicationContext(), getString(R.string.biometric_error_fingerprint_not_available), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBiometricAuthenticationPermissionNotGranted() {
        Toast.makeText(getApplicationContext(), getString(R.string.biometric_error_permission_not_granted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBiometricAuthenticationInternalError(String error) {
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

    /**
     * A failed biometric attempt gives no feedback here; the errors and help callbacks below are
     * likewise left empty.
     */
    @Override
    public void onAuthenticationFailed() {

    }

    @Override
    public void onAuthenticationCancelled() {
        Toast.makeText(getApplicationContext(), getString(R.string.biometric_cancelled), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {

    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

    }

    private void handleResponse(WebRequest webReq) {
          // Only request id 1 is handled as a login; replies to other request ids are ignored.
          if(webReq.getWebRequestId()==1){
            handleLoginResponse(webReq);
          }
    }

    private void handleLoginResponse(WebRequest webReq) {
        UserModel responsePojo = webReq.getResponsePojo(UserModel.class);
        if (responsePojo == null) {
            return;
        }
        // A reply without a type saves neither the user nor any navigation, but the biometric
        // preference has already been saved.
        if (!responsePojo.isError()) {
            if(checkbox.isChecked())
                MyApplication.getInstance().getUserPrefs().saveBiometicEnable("true");
            else
                MyApplication.getInstance().getUserPrefs().saveBiometicEnable("false");
            if(responsePojo.getType()!=null){
                getUserPrefs().saveLoggedInUser(responsePojo);
                goToDashboardActivity(null);
            }
        } else {

            // While the activity is finishing, the server's error message is dropped instead of
            // shown.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }
}
