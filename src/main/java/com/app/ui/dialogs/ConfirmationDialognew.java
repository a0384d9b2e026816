package com.app.ui.dialogs;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;

/**
 * Titled yes/cancel question. Only the confirm button reports to the listener, which dismisses
 * the dialog itself; cancel just closes it.
 */
public class ConfirmationDialognew extends AppBaseDialogFragment {

    TextView tv_title, tv_message, tv_cancel, tv_ok;
    String message = "";
    String title = "";
    onDialogClick onDialogClick;

    /**
     * Call before show: the texts are copied into the views when the view is built.
     */
    public void setData(String message, String title) {
        this.message = message;
        this.title = title;
    }

    public void setOnDialogClick(ConfirmationDialognew.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_title = getView().findViewById(R.id.tv_title);
        tv_message = getView().findViewById(R.id.tv_message);
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_ok = getView().findViewById(R.id.tv_ok);

        tv_title.setText(title);
        tv_message.setText(message);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // The dialog stays open; the listener dismisses it.
                if (onDialogClick != null) {
                    onDialogClick.OnClick(v);
                }
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirmation_new;
    }

    /**
     * Fired only when the user confirms.
     */
    public interface onDialogClick {
        void OnClick(View view);
    }
}
