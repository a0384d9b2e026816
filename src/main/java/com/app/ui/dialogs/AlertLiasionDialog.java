/*
 * Shows a title and message with three action buttons (call, message and send notification) and a
 * close icon. Each action tap passes the tapped button's view to the single onDialogClick
 * listener, which tells the actions apart by that view. The strings come from setData and are
 * copied into the TextViews once when the view is built. None of the three actions dismisses the
 * dialog; only the close icon does.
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

public class AlertLiasionDialog  extends AppBaseDialogFragment{

    TextView tv_message, tv_call,tv_message_btn,tv_send_notifction,tv_title;
    ImageView img_close;
    onDialogClick onDialogClick;
    /**
     * Empty defaults keep setText from receiving null when setData is not called.
     */
    String message="",title="";

    public void setData(String message,String title) {
        this.message=message;
        this.title=title;
    }

    public void setOnDialogClick(AlertLiasionDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static AlertLiasionDialog getInstance(Bundle bundle) {
        AlertLiasionDialog dialogFragment = new AlertLiasionDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_message = (TextView) getView().findViewById(R.id.tv_message);
        tv_call = (TextView) getView().findViewById(R.id.tv_call);
        tv_message_btn = (TextView) getView().findViewById(R.id.tv_message_btn);
        tv_send_notifction = (TextView) getView().findViewById(R.id.tv_send_notifction);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        img_close = (ImageView) getView().findViewById(R.id.img_close);
        tv_message.setText(message);
        tv_title.setText(title);
        // Four click targets are registered, and all of them route through onClick below.
        img_close.setOnClickListener(this);
        tv_call.setOnClickListener(this);
        tv_message_btn.setOnClickListener(this);
        tv_send_notifction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
            case R.id.tv_cancel:
                dismiss();
                break;
            // Each action passes its own view, so the listener can compare it or read its id to
            // learn which action was chosen.
            case R.id.tv_call:
                if (onDialogClick != null)
                    onDialogClick.OnClick(tv_call);
                break;

            case R.id.tv_message_btn:
                if (onDialogClick != null)
                    onDialogClick.OnClick(tv_message_btn);
                break;
            case R.id.tv_send_notifction:
                if (onDialogClick != null)
                    onDialogClick.OnClick(tv_send_notifction);
                break;


        }

    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_alert_liasion;
    }

    /**
     * Single callback for all three actions; the argument is one of tv_call, tv_message_btn or
     * tv_send_notifction.
     */
    public interface onDialogClick {
        void OnClick(View view);
    }
}
