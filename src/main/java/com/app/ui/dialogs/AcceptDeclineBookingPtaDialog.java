/*
 * Shows a centered, content-sized dialog with a title and message, a close icon that dismisses it,
 * and a confirm button whose tap goes to the registered onDialogClick. The strings come from
 * setData. Call setData before the view is built, because initializeComponent copies the stored
 * strings into the TextViews once; a later setData leaves the shown text unchanged. Confirm does
 * not dismiss the dialog itself, so the listener decides whether it closes.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class AcceptDeclineBookingPtaDialog extends AppBaseDialogFragment {

    ImageView img_close;
    TextView tv_message, tv_confirm,tv_title;
    onDialogClick onDialogClick;
    /**
     * Empty defaults mean the TextViews receive an empty string rather than null when setData is
     * never called.
     */
    String title="", message="";


    public void setData(String message, String title) {
        this.title = title;
        this.message=message;
    }

    public void setOnDialogClick(AcceptDeclineBookingPtaDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static AcceptDeclineBookingPtaDialog getInstance(Bundle bundle) {
        AcceptDeclineBookingPtaDialog dialogFragment = new AcceptDeclineBookingPtaDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // CENTER places the window mid-screen, and WRAP_CONTENT on both axes sizes it to the
        // inflated layout.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = (ImageView) getView().findViewById(R.id.img_close);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_message = (TextView) getView().findViewById(R.id.tv_message);
        tv_confirm = (TextView) getView().findViewById(R.id.tv_confirm);
        tv_message.setText(message);
        tv_title.setText(title);
        img_close.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Without a listener the confirm tap does nothing and the dialog stays open.
                if (onDialogClick != null)
                    onDialogClick.OnClick(tv_confirm);
                break;

        }

    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_accept_decline_pta_booking;
    }

    /**
     * Callback for the confirm button; the view passed in is always tv_confirm.
     */
    public interface onDialogClick {
        void OnClick(View view);
    }
}
