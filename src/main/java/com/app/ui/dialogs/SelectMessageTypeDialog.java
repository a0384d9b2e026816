/*
 * Shows a centered dialog that asks the user to choose between in-app and SMS messaging, with an
 * optional title from setData. Both choices pass the tapped view to the listener and leave the
 * dialog open. The caller therefore tells them apart by view id (tv_in_app or tv_sms) and
 * dismisses the dialog itself; the close icon just dismisses.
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

public class SelectMessageTypeDialog extends AppBaseDialogFragment {
    ImageView img_close;
    TextView tv_title,tv_in_app,tv_sms;
    String title;

    onDialogClick onDialogClick;

    /**
     * Call this before initializeComponent, which reads title once; later calls do not change the
     * shown text.
     */
    public void setData(String msg) {
        this.title = msg;
    }

    public void setOnDialogClick(SelectMessageTypeDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static SelectMessageTypeDialog getInstance(Bundle extras) {
        SelectMessageTypeDialog fragment = new SelectMessageTypeDialog();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_select_message_type;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = getView().findViewById(R.id.img_close);
        tv_title = getView().findViewById(R.id.tv_title);
        tv_in_app = getView().findViewById(R.id.tv_in_app);
        tv_sms = getView().findViewById(R.id.tv_sms);

        tv_in_app.setOnClickListener(this);
        tv_sms.setOnClickListener(this);
        img_close.setOnClickListener(this);

        // When the title fails isValidString, tv_title keeps the text it already had.
        if (isValidString(title)){
            tv_title.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            // Both choice cases pass v, so the listener reads v.getId() to learn which one was
            // tapped; neither case dismisses the dialog.
            case R.id.tv_in_app:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(v);
                }
            break;
            case R.id.tv_sms:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(v);
                }
                break;
        }
    }

    public interface onDialogClick {
        /**
         * The view is the tapped TextView, either tv_in_app or tv_sms.
         */
        void OnClick(View view);
    }
}
