/*
 * Collects the old, new and confirm passwords, checks them locally and sends a change-password
 * request for the logged-in user. The flow is a tv_submit click, then callChangesPassword, then
 * the request helper, then onWebRequestResponse, which passes a successful reply with id 106 to
 * handelchangepassword. On success it shows the server message and leaves the screen.
 */
package com.app.ui.dashboard.liaison.settingmenu.password;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.webrequestmodel.ChangePasswordRequestModel;
import com.obvavo.retrofitwrapper.WebRequest;

public class ChangePassword extends AppBaseFragment {

    EditText et_old_password,et_new_password,et_confirm_password;
    TextView tv_submit;

    public ChangePassword() {
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_old_password=(EditText)getView().findViewById(R.id.et_old_password);
        et_new_password=(EditText)getView().findViewById(R.id.et_new_password);
        et_confirm_password=(EditText)getView().findViewById(R.id.et_confirm_password);
        tv_submit=(TextView)getView().findViewById(R.id.tv_submit);

        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_submit){
            callChangesPassword();
        }
    }



    private void callChangesPassword(){
        // Values are trimmed, so whitespace-only input counts as empty and leading or trailing
        // spaces are never sent.
        String old_password=et_old_password.getText().toString().trim();
        String new_password=et_new_password.getText().toString().trim();
        String confirm_password=et_confirm_password.getText().toString().trim();

        // This relies on a user model being present; the id is turned into a string by
        // concatenation.
        String user_id=""+getUserModel().getUserid();

        // The checks run in field order and stop at the first empty one, so only one toast shows
        // per tap.
        if(TextUtils.isEmpty(old_password)){
            showCustomToast("please enter old password ");
            return;
        }if(TextUtils.isEmpty(new_password)){
            showCustomToast("please enter new password ");
            return;
        }if(TextUtils.isEmpty(confirm_password)){
            showCustomToast("please enter confirm password ");
            return;
        }

        // The comparison is exact and case-sensitive: "abc" against "abC" shows the mismatch toast
        // and sends no request.
        if(!new_password.equals(confirm_password)){
            showCustomToast("Password and confrim password must be same");
            return;
        }

        ChangePasswordRequestModel changePasswordRequestModel = new ChangePasswordRequestModel();
        changePasswordRequestModel.oldpassword = old_password;
        changePasswordRequestModel.password = new_password;
        changePasswordRequestModel.cpassword = confirm_password;
        changePasswordRequestModel.userid = user_id;
        // The login type is fixed to "provider", while type comes from the stored user model.
        changePasswordRequestModel.logintype = "provider";
        changePasswordRequestModel.type = getUserModel().getType();

        // The progress bar stays up until onWebRequestResponse dismisses it.
        displayProgressBar(false);
        getWebRequestHelper().changePassword(changePasswordRequestModel, this);
    }



    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 reply returns after the base class and dismissProgressBar have run, with no toast.
        if(webRequest.getResponseCode()==401){
            return;
        }
        if (webRequest.checkSuccess()) {
            // 106: change password
            if (webRequest.getWebRequestId() == 106) {
                handelchangepassword(webRequest);
            }
        } else {
            // When the request fails, the error text from the response is shown only if it passes
            // isValidString; otherwise the failure passes silently.
            String errorMSg = webRequest.getErrorMessageFromResponse();
            if(isValidString(errorMSg)){
                showCustomToast(errorMSg);
            }
        }
    }

    private void handelchangepassword(WebRequest webRequest) {
        // An unparseable body returns without any toast, and the fields keep their input.
        AppBaseResponseModel loginResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (loginResponseModel == null) {
            return;
        }
        // When isError is true (a wrong old password) its message is shown and the entered
        // passwords stay in the fields.
        if(!loginResponseModel.isError()){
            showCustomToast(loginResponseModel.getMessage());
            // Going back closes this screen after the success toast.
            getActivity().onBackPressed();
        } else {
            showCustomToast(loginResponseModel.getMessage());
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_changes_password;
    }
}
