/*
 * Shows a titled message with OK and cancel choices in a centered dialog. setData supplies the
 * title and message, and initializeComponent copies them into the views. The listener receives
 * only the OK tap. Cancel and the close icon dismiss the dialog, while OK leaves dismissal to the
 * listener.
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

public class UpdateVersionDialog extends AppBaseDialogFragment {
    /**
     * Both texts default to empty, so the views show nothing rather than null when setData is not
     * called before initialization. Calling setData afterwards does not update views that are
     * already filled.
     */
    String message = "";
    String title = "";
    TextView tv_message;
    TextView tv_ok;
    TextView tv_cancel;
    TextView tv_title;
    ImageView img_close;


    public void setData(String message, String title) {
        this.message = message;
        this.title = title;
    }

    OnButtonClickListener onDialogClick;


    public void setOnDialogClick(OnButtonClickListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }


    public static UpdateVersionDialog getInstance(Bundle bundle) {
        UpdateVersionDialog dialogNoAction = new UpdateVersionDialog();
        dialogNoAction.setArguments(bundle);
        return dialogNoAction;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_update_version;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_message = (TextView) getView().findViewById(R.id.tv_message);
        tv_ok = (TextView) getView().findViewById(R.id.tv_ok);
        tv_cancel = (TextView) getView().findViewById(R.id.tv_cancel);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        img_close = (ImageView) getView().findViewById(R.id.img_close);
        // The text is copied once here, so the views reflect whatever setData stored before this
        // point.
        tv_message.setText(message);
        tv_title.setText(title);
        img_close.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_ok:
                // With no listener, the OK button does nothing and the dialog stays open.
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_ok);
                }
                break;

        }
    }

    public interface OnButtonClickListener {
        void OnClick(View view);
    }

}
