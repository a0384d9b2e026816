/*
 * Validates a typed e-mail address and, if it passes, sends it through the web request helper with
 * this activity as the callback. The reply comes back in onWebRequestResponse. That method hides
 * the progress bar, drops a 401 reply and shows any error text. It passes a successful reply with
 * id 107 to handleForgetPassword, which shows the server's message in a dialog that closes the
 * screen.
 */
package com.app.ui.forgetpassword;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.obvavo.retrofitwrapper.WebRequest;

/**
 * Forgot password, opened from login with the "login_type" extra (may be null, sent as is as
 * logintype). Posts the e-mail address to api-home/forgot-password and shows the reply; on
 * success OK goes back to login.
 */
public class ForgetPassword extends AppBaseActivity {

    /**
     * ll_back leaves the screen and tv_submit starts the request.
     */
    LinearLayout ll_back;
    EditText et_email;
    TextView tv_submit;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        et_email = (EditText) findViewById(R.id.et_email);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps on other views are ignored.
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_submit:
                callForgetPassword();
                break;
        }
    }

    /**
     * The address is trimmed; an empty or badly formed one is refused before any request.
     */
    private void callForgetPassword() {
        // The address is trimmed, so spaces alone count as empty.
        String email = et_email.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showErrorMsg("Please enter email");
            return;
        }
        if (!getValidate().validEmailPattern(et_email)) {
            showErrorMsg("Please enter valid email");
            return;
        }
        // The keyboard is hidden and the progress bar shown before the request, and
        // onWebRequestResponse hides the bar again.
        hideKeyboard();
        displayProgressBar(false);
        // A missing "login_type" extra is passed on as null.
        getWebRequestHelper().forgetPassword(email, getIntent().getStringExtra("login_type"), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every reply, including failures, before any branch
        // returns.
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 reply ends here without any message from this screen.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            // 107: forgot password
            if (webRequest.getWebRequestId() == 107) {
                handleForgetPassword(webRequest);
            }
        } else {
            showErrorMsg(webRequest.getErrorMessageFromResponse());
        }
    }

    private void handleForgetPassword(WebRequest webRequest) {
        // A reply that does not parse into the model falls back to the error text taken from the
        // raw response.
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            showErrorMsg(webRequest.getErrorMessageFromResponse());
            return;
        }
        // The request can succeed while the body still reports an error; its message is shown
        // instead of the dialog.
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        // No dialog is built if the activity is already closing, because a dialog can't be shown
        // on a finishing window.
        if (isFinishing()) return;
        // The dialog can't be cancelled, so OK is the only way out, and it finishes this activity.
        new AlertDialog.Builder(this)
                .setMessage(responseModel.getMessage())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
