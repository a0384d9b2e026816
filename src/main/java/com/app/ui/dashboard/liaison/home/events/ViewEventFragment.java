/*
 * Shows one event passed in through setEventData and lets the user delete it after a confirmation
 * dialog. findView fills the labels only when an event is already set, so setEventData must be
 * called before the view is initialized. The header with patient photo and name appears only for
 * "auto" events that include patient details. After a confirmed delete, a successful response with
 * request id 15 restarts the dashboard activity in a fresh task.
 */
package com.app.ui.dashboard.liaison.home.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.HomeDashEvent;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

public class ViewEventFragment extends AppBaseFragment {
    ImageView profile_image;
    TextView tv_user_name,tv_event_title,tv_event_location,tv_event_date,tv_event_start_end;
    TextView tv_event_delete,tv_cancel,rv_edit;
    /**
     * While this stays null, findView skips setEventDataUi and the labels keep their layout
     * defaults.
     */
    HomeDashEvent dashEvent;
    LinearLayout ll_user_details;

    /**
     * Only the reference is stored; a call made after the view is built does not refresh the
     * labels.
     */
    public void setEventData(HomeDashEvent event) {
        this.dashEvent=event;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        findView();
    }

    private void findView() {
        ll_user_details= getView().findViewById(R.id.ll_user_details);
        tv_user_name = getView().findViewById(R.id.tv_user_name);
        profile_image = getView().findViewById(R.id.profile_image);
        tv_event_title= getView().findViewById(R.id.tv_event_title);
        tv_event_location= getView().findViewById(R.id.tv_event_location);
        tv_event_date= getView().findViewById(R.id.tv_event_date);
        tv_event_start_end= getView().findViewById(R.id.tv_event_start_end);
        tv_event_delete= getView().findViewById(R.id.tv_event_delete);
        tv_cancel= getView().findViewById(R.id.tv_cancel);
        rv_edit= getView().findViewById(R.id.rv_edit);
        tv_cancel.setOnClickListener(this);
        tv_event_delete.setOnClickListener(this);
        if(dashEvent!=null){
            setEventDataUi();
        }

    }

    private void setEventDataUi() {
        // The patient header is shown only when the type is "auto" and patient details exist;
        // every other case hides it.
        if(dashEvent.getEvent_type().equalsIgnoreCase("auto")&& dashEvent.getPatient_detail()!=null){
            ll_user_details.setVisibility(View.VISIBLE);
            // An empty image URL loads the placeholder drawable directly instead of a remote
            // image; the same drawable serves as placeholder and error image.
            if(!TextUtils.isEmpty(dashEvent.getPatient_detail().getImage())){
                Picasso.get()
                        .load(dashEvent.getPatient_detail().getImage())
                        .error(R.drawable.dummy_user_images)
                        .placeholder(R.drawable.dummy_user_images).into(profile_image);
            }else
            {
                Picasso.get()
                        .load(R.drawable.dummy_user_images)
                        .error(R.drawable.dummy_user_images)
                        .placeholder(R.drawable.dummy_user_images).into(profile_image);
            }
            tv_user_name.setText(dashEvent.getPatient_detail().getName());
        }else
        {
            ll_user_details.setVisibility(View.GONE);

        }
        tv_event_title.setText(dashEvent.getTitle());

        tv_event_location.setText(dashEvent.getLocation());
        tv_event_date.setText(dashEvent.getDate());
        // The start and end values are each converted by the same utility and joined with " - ".
        tv_event_start_end.setText(Utills.ConvertDateDATE_HH_MM_AM_PM(dashEvent.getStart_date_time()) + " - " + Utills.ConvertDateDATE_HH_MM_AM_PM(dashEvent.getEnd_time()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                    getActivity().onBackPressed();
                break;
            case R.id.tv_event_delete:
              showConfirmationDialog();
                break;

            case R.id.rv_edit:
                break;

        }
    }

    private void showConfirmationDialog() {
        ConfirmationDialognew confirmationDialognew = new ConfirmationDialognew();
        confirmationDialognew.setData("Are your sure you want to delete this event  ?", "Delete Event");
        confirmationDialognew.setOnDialogClick(new ConfirmationDialognew.onDialogClick() {
            @Override
            public void OnClick(View view) {
                // The dialog is dismissed before the delete request starts.
                if(confirmationDialognew!=null){
                    confirmationDialognew.dismiss();
                }
                callDeleteEventApis();

            }
        });
        confirmationDialognew.show(getFragmentManager(), confirmationDialognew.getClass().getSimpleName());
    }

    private void callDeleteEventApis() {
        // Without an event or a request helper, nothing happens and no progress bar appears.
        if(dashEvent!=null&&getWebRequestHelper()!=null){
            displayProgressBar(false);
            getWebRequestHelper().deleteEvent(dashEvent.getId(), this);
        }

    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 returns before any error message is shown.
        if (webRequest.getResponseCode()==401){
            return;
        }
        if (webRequest.checkSuccess()) {
            int requestId = webRequest.getWebRequestId();
            switch (requestId) {

                // Only request id 15 is dispatched; other successful ids are ignored.
                case 15:
                    handeldeletevent(webRequest);
                    break;


            }
        }else {
            String errorMessageFromResponse = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMessageFromResponse)) {
                showErrorMsg(errorMessageFromResponse);
            }

        }

    }

    private void handeldeletevent(WebRequest webRequest) {
        AppBaseResponseModel models = webRequest.getResponsePojo(AppBaseResponseModel.class);
        // A body that cannot be parsed is ignored without any message.
        if (models==null) return;
        if(!models.isError()){
            Utills.displayToast(getActivity(),models.getMessage());
            // Passing null means the dashboard intent carries no extras.
            goToDaskBorad(null);

        }else{
            if(isFinishing()){return ;}
            showErrorMsg(models.getMessage());

        }


    }
    private void goToDaskBorad(Bundle data) {
        Intent inLogin = new Intent(getContext(), LiasonDashboardActivity.class);
        if(data!=null){
            inLogin.putExtras(data);
        }
        // CLEAR_TASK together with NEW_TASK clears the current task, so the dashboard becomes its
        // root and Back cannot return to the deleted event.
        inLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(inLogin);
        // Replaces the default activity transition with the app's alpha enter and exit animations.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.view_event_fragment;
    }
}
