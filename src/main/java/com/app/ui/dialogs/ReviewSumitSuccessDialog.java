/*
 * Shows a centered confirmation dialog with a close icon and an OK button, using the
 * DialogAnimation window style. The close icon dismisses it. OK only forwards tv_ok to the
 * listener set by setOnDialogClick, so the caller must dismiss the dialog if it should close.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class ReviewSumitSuccessDialog extends AppBaseDialogFragment {
    ImageView img_close;
    TextView tv_ok;
    onDialogClick onDialogClick;
    public void setOnDialogClick(onDialogClick onDialogClick){
        this.onDialogClick=onDialogClick;
    }
    public static ReviewSumitSuccessDialog getInstance(Bundle extras) {
        ReviewSumitSuccessDialog fragment = new ReviewSumitSuccessDialog();
        fragment.setArguments(extras);
        return fragment;
    }
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The animation style is set through getDialog()'s window attributes, before the gravity
        // and size changes below.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.dailog_review_sumit_dialog;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = getView().findViewById(R.id.img_close);
        // Both views must exist in dailog_review_sumit_dialog, since the listeners are set without
        // null checks.
        tv_ok=getView().findViewById(R.id.tv_ok);
        img_close.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_ok:
                // With no listener set, tapping OK does nothing, not even dismiss.
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_ok);
                }
                break;
        }
    }


    /**
     * OnClick always receives tv_ok, the only view this dialog passes.
     */
    public interface onDialogClick {
        void OnClick(View view);
    }
}
