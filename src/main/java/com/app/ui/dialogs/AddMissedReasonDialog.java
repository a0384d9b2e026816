/*
 * Collects a missed-appointment reason of at least ten characters and passes it to the
 * onDialogClick listener. In view mode it instead shows the reason stored on the appointment
 * read-only and hides the OK button. setData supplies the appointment and the mode string before
 * the view is built, and initializeComponent reads both once. Validation runs only when a listener
 * is set, and the dialog does not dismiss itself after a valid reason is passed on.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.base.BaseFragment;

public class AddMissedReasonDialog extends AppBaseDialogFragment {

    ImageView img_close;
    TextView tv_ok;
    EditText et_reason;
    onDialogClick onDialogClick;
    PtaMyAppointmentResposemodel.DataBean dataBean;
    String type="";

    public void setOnDialogClick(AddMissedReasonDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static AddMissedReasonDialog getInstance(Bundle bundle) {
        AddMissedReasonDialog dialogFragment = new AddMissedReasonDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public void setData(PtaMyAppointmentResposemodel.DataBean dataBean,String type) {
        this.dataBean = dataBean;
        this.type=type;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = (ImageView) getView().findViewById(R.id.img_close);
        tv_ok = (TextView) getView().findViewById(R.id.tv_ok);
        et_reason = (EditText) getView().findViewById(R.id.et_reason);
        img_close.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        if (dataBean!=null){
            // Only the mode "view", ignoring case, switches to read-only display; any other mode
            // keeps the editable form.
            if (type.equalsIgnoreCase("view")){
                // A stored reason of two characters or fewer counts as absent, so the editable
                // form and OK button remain. A three-character reason, for example, is shown
                // read-only.
                if (dataBean.getMissed_reasion().length()>2){
                    et_reason.setText(dataBean.getMissed_reasion());
                    // Making the field unfocusable blocks editing. Hiding tv_ok removes the only
                    // path to the listener.
                    et_reason.setFocusable(false);
                    tv_ok.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_ok:
                // With no listener, tapping OK does nothing, not even validation.
                if (onDialogClick!=null){
                    if(TextUtils.isEmpty(et_reason.getText().toString().trim())){
                        showCustomToast("please enter reason");
                        return;
                    }
                    // Length is measured after trimming. For example, "  abc def  " counts as 7
                    // and is rejected, while a reason of 10 characters after trimming passes.
                    if(et_reason.getText().toString().trim().length()<10) {
                        showCustomToast("Please enter reason , must be minimum 10 character");
                        return;
                    }

                    onDialogClick.OnClick(tv_ok,et_reason.getText().toString().trim());
                }

                break;
        }

    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.add_missed_reason_dialog;
    }

    /**
     * Receives tv_ok and the trimmed reason, which is at least 10 characters long.
     */
    public interface onDialogClick {
        void OnClick(View view, String reason);
    }
}
