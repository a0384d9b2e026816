/*
 * Shows the patient's intake status and opens the intake form. initializeComponent wires the
 * button and requests the status right away. A successful reply with request id 129 stores the
 * intake id in the id field. It labels the button "View" when the submit flag is "1" and "Start"
 * otherwise. A tap reads that label back and opens IntakeSignatureFragment through the dashboard
 * activity, passing the label as the mode along with the stored id, so the button text also holds
 * the mode. Until a reply arrives, id stays empty.
 */
package com.app.ui.dashboard.patient.myprofile.intakeview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.IntakeCheckStatusResponseModel;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.webview.WebviewActivity;
import com.obvavo.retrofitwrapper.WebRequest;

public class IntakCheckStatusFragment extends AppBaseFragment  {

    TextView tv_start,tv_message;
    /**
     * Intake id from the latest status reply. It is empty until one arrives and is passed on to
     * IntakeSignatureFragment.
     */
    String id = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_patient_start_intake;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_start = (TextView) getView().findViewById(R.id.tv_start);
        tv_message = (TextView) getView().findViewById(R.id.tv_message);
        tv_start.setOnClickListener(this);
        getpatientIntakeCheckStatus();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_start){


            // Any label other than "View" (ignoring case), including whatever text the layout
            // starts with, opens the form in Start mode.
            if(tv_start.getText().toString().equalsIgnoreCase("View")){
                addIntakeSignatureFragment("View");
            }else{
                addIntakeSignatureFragment("Start");
            }

        }
    }

    private void goToWebActivity(Bundle bundle) {
        Intent goto_webview = new Intent(getContext(), WebviewActivity.class);
        if (bundle != null)
            goto_webview.putExtras(bundle);
        startActivity(goto_webview, null);
    }

    private void addIntakeSignatureFragment(String type) {
        IntakeSignatureFragment cfFragment = new IntakeSignatureFragment();
        // setType must run before the fragment is shown, because IntakeSignatureFragment builds
        // its URL from these values in initializeComponent. The cast requires the host activity to
        // be PatientDashboardActivity.
        cfFragment.setType(type,id);
        ((PatientDashboardActivity) getActivity()).changeFragment(cfFragment, true,
                false, 0, false);
    }

    private void getpatientIntakeCheckStatus(){
        // Without a helper no request is sent and no progress bar appears, so the button keeps its
        // initial label.
        if(getWebRequestHelper() != null){
            displayProgressBar(false);
            getWebRequestHelper().getpatientIntakeCheckStatus(this);
        }
    }




    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 reply stops here after the progress bar is hidden, so no error message is shown
        // for it.
        if(webRequest.getResponseCode() == 401)
            return;

        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 129:
                    handelcheckintakestatus(webRequest);
                    break;

            }
        } else {
            String errorMsg = webRequest.getErrorMessageFromResponse();
            // isFinishing keeps a message from being shown while the host is closing.
            if (isValidString(errorMsg) && !isFinishing())
                showErrorMsg(errorMsg);
        }
    }


    private void handelcheckintakestatus(WebRequest webRequest) {
        IntakeCheckStatusResponseModel data = webRequest.getResponsePojo(IntakeCheckStatusResponseModel.class);

        if (data == null)
            return;

        if (!data.isError()) {

            if(data.getData() != null){
                id = data.getData().getId();

                // The submit flag is compared to "1" ignoring case; any other value, such as "0",
                // gives Start mode. Both branches show the message view.
                if(data.getData().getIs_intake_submit().equalsIgnoreCase("1")){
                    updateViewVisibitity(tv_message,View.VISIBLE);
                    tv_start.setText("View");
                }else{
                    updateViewVisibitity(tv_message,View.VISIBLE);
                    tv_start.setText("Start");
                }
            }else{
                // A successful reply without data shows the server message and leaves the button
                // unchanged.
                if (isFinishing())
                    return;
                showErrorMsg(data.getMessage());
            }

        } else {
            // A body that reports an error also shows its message, unless the host is finishing.
            if (isFinishing())
                return;
            showErrorMsg(data.getMessage());
        }
    }

}
