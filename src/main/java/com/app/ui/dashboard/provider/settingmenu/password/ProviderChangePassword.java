/*
 * Provider change-password form. On submit it reads three fields and checks them in a fixed order.
 * It then builds a ChangePasswordRequestModel and sends it through the web request helper, with
 * this fragment as the callback. A progress bar is shown before sending and dismissed when any
 * response arrives. A successful response with request id 106 goes to handelchangepassword; a
 * failed one shows the server's error text if there is any.
 */
package com.app.ui.dashboard.provider.settingmenu.password;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.webrequestmodel.ChangePasswordRequestModel;
import com.obvavo.retrofitwrapper.WebRequest;

public class ProviderChangePassword extends AppBaseFragment {
    EditText et_old_password,et_new_password,et_confirm_password;
    TextView tv_submit;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_changes_password;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        et_old_password=getView().findViewById(R.id.et_old_password);
        et_new_password=(EditText)getView().findViewById(R.id.et_new_password);
        et_confirm_password=getView().findViewById(R.id.et_confirm_password);
        tv_submit=getView().findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.tv_submit:
                callChangesPassword();
                break;
        }
    }

    private void callChangesPassword() {
        // Each field is trimmed, so input made only of spaces counts as empty.
        String oldpassword=et_old_password.getText().toString().trim();
        String newpassword=et_new_password.getText().toString().trim();
        String confirmpassword=et_confirm_password.getText().toString().trim();
        // getUserModel() is dereferenced before validation, so this screen needs a stored user
        // model even when a field is empty.
        String userid=""+getUserModel().getUserid();
        // The first failing check shows its toast and stops. For example, old "a", new "abc" and
        // confirm "abd" pass every emptiness check and stop at the equality test.
        if (TextUtils.isEmpty(oldpassword))
        {
            showCustomToast("please enter old password ");
            return;
        }else if (TextUtils.isEmpty(newpassword))
        {
            showCustomToast("please enter new password ");
            return;
        }else if (TextUtils.isEmpty(confirmpassword))
        {
            showCustomToast("please enter confirm password ");
            return;
        }else if (!newpassword.equals(confirmpassword))

        {
            showCustomToast("Password and confrim password must be same");
            return;
        }else
        {
            ChangePasswordRequestModel changePasswordRequestModel = new ChangePasswordRequestModel();
            changePasswordRequestModel.oldpassword = oldpassword;
            changePasswordRequestModel.password = newpassword;
            changePasswordRequestModel.cpassword =confirmpassword;
            changePasswordRequestModel.userid = userid;
            // The login type is always "provider", while type is copied from the stored user
            // model.
            changePasswordRequestModel.logintype = "provider";
            changePasswordRequestModel.type=getUserModel().getType();
            // This bar stays up until onWebRequestResponse dismisses it.
            displayProgressBar(false);
            getWebRequestHelper().changePassword(changePasswordRequestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // The superclass runs first and the bar is already dismissed, so a 401 returns without any
        // toast here.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // Only request id 106 is handled; other successful responses are ignored.
                case 106:
                    handelchangepassword(webRequest);
            }

        } else {
            // The toast appears only when isValidString accepts the message, so an empty error
            // shows nothing.
            String errorMessageFromResponse = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMessageFromResponse)) {
                showCustomToast(errorMessageFromResponse);
            }
        }


    }

    /**
     * The screen closes only when the body parses and isError() is false. A body flagged as an
     * error (a wrong old password) shows its message and leaves the form open.
     */
    private void handelchangepassword(WebRequest webRequest)
    {
        AppBaseResponseModel appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        // If the body does not parse, the screen shows no message and stays open.
        if (appBaseResponseModel == null) {
            return;
        } else {
            if (!appBaseResponseModel.isError())
            {

                showCustomToast(appBaseResponseModel.getMessage());
                getActivity().onBackPressed();
            } else {
                showCustomToast(appBaseResponseModel.getMessage());
            }
        }
    }
}
