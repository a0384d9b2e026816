/*
 * Lets the signed-in user report a problem. Setup requests the report categories, then fills a
 * spinner with them behind a placeholder entry. The spinner listener keeps the chosen category in
 * selected_reason. Submitting checks the input and sends the user id, the trimmed message and the
 * reason id. Replies come back through onWebRequestResponse, which routes them by request id. One
 * reply rebuilds the category list, and the other shows a confirmation dialog that leaves the
 * screen.
 */
package com.app.ui.dashboard.patient.reportproblem;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.CommonTitleModel;
import com.app.ui.dashboard.commonadapter.ReportCategoryAdapter;
import com.app.ui.dashboard.patient.model.request.SumbitReportRequestModel;
import com.app.ui.dashboard.patient.model.response.ReportAndIssueCategoryModel;
import com.app.ui.dialogs.MessageDialog;
import com.obvavo.retrofitwrapper.WebRequest;

import java.util.ArrayList;

public class ReportProblemFragment extends AppBaseFragment {
    Spinner spinner;
    CommonTitleModel selected_reason;
    EditText et_message;
    TextView tv_submit;
    /**
     * The category handler and the selection listener share this list. It stays empty, and the
     * spinner has no adapter, until categories arrive.
     */
    ArrayList<CommonTitleModel> list=new ArrayList<>();
    ReportCategoryAdapter adapter;
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        spinner=getView().findViewById(R.id.spinner);
        et_message=getView().findViewById(R.id.et_message);
        tv_submit=getView().findViewById(R.id.tv_submit);
        // Clicks come back to this fragment's onClick, which sends tv_submit to submitReport.
        tv_submit.setOnClickListener(this);
        // The category request is sent before the selection listener is attached. Its result is
        // handled in onWebRequestResponse.
        getReportCategory();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the "Select a Reason" placeholder
                if(i!=0){
                    String region_spiner=((TextView)view.findViewById(R.id.tv_title)).getText().toString();

                    // Spinner positions match list indexes because the placeholder sits at index 0
                    // of the list itself. Picking the placeholder after a real reason clears the
                    // earlier reason.
                    selected_reason= list.get(i);
                }else{
                    selected_reason=null;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_report_problm;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:
                submitReport();
                break;
        }
    }
/**
 * Sends nothing when the helper or the user model is missing, so the spinner stays empty. The
 * progress bar shown here is dismissed in onWebRequestResponse.
 */
private void getReportCategory(){
    if(getWebRequestHelper()!=null&&getUserModel()!=null){
        displayProgressBar(false);
        getWebRequestHelper().getReportCategory(getUserModel().getUserid()+"",this);
    }
}
private void submitReport(){


    // Checks run in this order: reason chosen, message non-empty, message at least 10 characters.
    // The length check counts the trimmed text, as sent in the request.
    if (selected_reason == null) {
        showCustomToast("please select issues types");
        return;
    }
    // This check and the next show the same text. A whitespace-only message passes here and fails
    // below, because "   abc   " trims to length 3, which is under 10.
    if (TextUtils.isEmpty(et_message.getText().toString())) {
        showCustomToast("Please enter minimum 10 characters");
        return;
    }
    if (et_message.getText().toString().trim().length() < 10) {
        showCustomToast("Please enter minimum 10 characters");
        return;
    }
    // When the helper or user is missing, nothing is sent and no message is shown.
    if(getWebRequestHelper()!=null&&getUserModel()!=null){
        displayProgressBar(false);
        SumbitReportRequestModel requestModel=new SumbitReportRequestModel();
        requestModel.userid=getUserModel().getUserid()+"";
        requestModel.message=et_message.getText().toString().trim()+"";
        // The placeholder's id "0" is never sent, because choosing position 0 sets selected_reason
        // to null and the first check stops the submit.
        requestModel.reason_id=selected_reason.getId();
        getWebRequestHelper().submitReport(requestModel,this);
    }
}
    @Override
    public void onWebRequestResponse(final WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 only dismisses the progress bar after the base handler runs, and stops there.
        if (webRequest.getResponseCode() == 401){
            return;
        }
        // Id 116 is parsed as the category list and 117 as the submit result. Other ids are
        // ignored. A failed request does nothing further here, even when it carries an error
        // message.
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 116:
                    handelcategory(webRequest);

                    break;
                case 117:
                   handelrepost(webRequest);
                    break;

            }
        } else {
            String message = webRequest.getErrorMessageFromResponse();
            if (isValidString(message)) {
                return;
            }


        }

    }
    private void handelrepost(WebRequest webRequest){
        AppBaseResponseModel responseModel=webRequest.getResponsePojo(AppBaseResponseModel.class);
        if(responseModel==null){return;}
        // The dialog appears only for a parsed, non-error reply. Otherwise the user gets no
        // feedback.
        if(!responseModel.isError())
        {
           showMessageDialog();
        }
    }

    private void handelcategory(WebRequest webRequest){
        ReportAndIssueCategoryModel responseModel=webRequest.getResponsePojo(ReportAndIssueCategoryModel.class);
        if(responseModel==null){return;}
        // An error or empty category reply leaves the existing list and adapter as they were.
        if(!responseModel.isError()&&responseModel.getData()!=null&&responseModel.getData().size()>0){
            if(list!=null&&list.size()>0){
                list.clear();
            }
            list.addAll(responseModel.getData());
            CommonTitleModel commonTitleModel=new CommonTitleModel();
            commonTitleModel.setId("0");
            commonTitleModel.setName("Select a Reason");
            // The placeholder is inserted after the server data, so server entry k sits at list
            // index k+1. For example, 3 categories give a list of size 4, and spinner position 2
            // is the second category.
            list.add(0,commonTitleModel);
            // A new adapter is built over the same list object on each category reply.
            adapter=new ReportCategoryAdapter(getActivity(),R.layout.iteam_sp_name,list);
            spinner.setAdapter(adapter);
        }
    }
    private void showMessageDialog() {
        final MessageDialog dialogNew = new MessageDialog();
        dialogNew.setData("We understand that you are having trouble and we would do our best to resolve it. Please allow us 24-48 hours to respond on the same", "Report an Issue");
        dialogNew.setOnDialogClick(new MessageDialog.onDialogClick() {
            @Override
            public void OnClick(View v) {
                // Dismissing and then pressing back closes both the dialog and this screen once
                // the user confirms. getActivity() must still be attached here.
                if (dialogNew != null) {
                    dialogNew.dismiss();
                   getActivity().onBackPressed();
                }
            }
        });
        dialogNew.show(getFragmentManager(),dialogNew.getClass().getSimpleName());
    }
}
