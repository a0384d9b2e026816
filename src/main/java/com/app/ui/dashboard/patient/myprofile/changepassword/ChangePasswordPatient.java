/*
 * Lets a patient change their password. A tap on submit checks the three fields in order, builds a
 * change-password request and sends it through the shared web request helper, with this fragment
 * as the callback. The reply reaches onWebRequestResponse, which hides the progress bar and
 * ignores 401 replies. On failure it shows the server's error text; a successful reply with
 * request id 106 goes to handelchangepassword. That handler shows the server message and leaves
 * the screen with a back press, but only when the parsed body reports no error.
 */
package com.app.ui.dashboard.patient.myprofile.changepassword;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.webrequestmodel.ChangePasswordRequestModel;
import com.obvavo.retrofitwrapper.WebRequest;

public class ChangePasswordPatient extends AppBaseFragment {

    EditText et_old_password;
    EditText et_new_password, et_confirm_password;
    TextView tv_submit;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_changes_password;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_old_password = (EditText) getView().findViewById(R.id.et_old_password);
        et_new_password = (EditText) getView().findViewById(R.id.et_new_password);
        et_confirm_password = (EditText) getView().findViewById(R.id.et_confirm_password);
        tv_submit = (TextView) getView().findViewById(R.id.tv_submit);
        // The fragment is its own click listener, and onClick picks the action by view id.
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            callChangesPassword();
        }
    }



    private void callChangesPassword() {
        // All three inputs are trimmed, so a field holding only spaces counts as empty and no
        // surrounding spaces reach the server.
        String old_pass = et_old_password.getText().toString().trim();
        String new_pass = et_new_password.getText().toString().trim();
        String c_pass = et_confirm_password.getText().toString().trim();
        String id = getUserModel().getUserid() + "";

        // Checks run in order and stop at the first failure, so only one toast appears. For
        // example, with old and new filled but confirm empty, only the confirm prompt is shown.
        if (TextUtils.isEmpty(old_pass)) {
            showCustomToast("please enter old password ");
        } else if (TextUtils.isEmpty(new_pass)) {
            showCustomToast("please enter new password ");

        }else if (TextUtils.isEmpty(c_pass)) {
            showCustomToast("please enter confirm password ");

        }else if (!new_pass.equals(c_pass)) {
            showCustomToast("Password and confrim password must be same");
        }
        else {
            // Reached only when all three fields are non-empty and new equals confirm, compared
            // case-sensitively after trimming.
            ChangePasswordRequestModel model = new ChangePasswordRequestModel();
            model.oldpassword = old_pass;
            model.password = new_pass;
            model.cpassword = c_pass;
            model.userid = id;
            // The login type and type fields are fixed values for this patient screen.
            model.logintype = "patient";

            model.type = "0";
            // The progress bar shown here is dismissed at the start of onWebRequestResponse for
            // every reply.
            displayProgressBar(false);
            getWebRequestHelper().changePassword(model, this);
        }

    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if(webRequest.getResponseCode() == 401)
            return;

        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 106:
                    handelchangepassword(webRequest);
                    break;

            }
        } else {
            String errorMsg = webRequest.getErrorMessageFromResponse();
            // A failed reply with no usable error text shows nothing.
            if (isValidString(errorMsg))
                showCustomToast(errorMsg);
        }
    }


    private void handelchangepassword(WebRequest webRequest) {
        AppBaseResponseModel data = webRequest.getResponsePojo(AppBaseResponseModel.class);

        // A missing or unparsable body ends handling with no message.
        if (data == null)
            return;

        // If the body reports an error, nothing is shown and the screen stays open.
        if (!data.isError()) {
            showCustomToast(data.getMessage());
            getActivity().onBackPressed();

        }
    }

}
