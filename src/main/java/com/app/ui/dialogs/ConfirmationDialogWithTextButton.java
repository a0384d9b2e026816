/*
 * Shows a centred question dialog whose title, message and two button labels come from setData.
 * Those methods only store strings, which reach the views when initializeComponent runs. Three
 * clickable views route through onClick by view id: the close icon dismisses the dialog here,
 * while the two answer buttons go to the listener. With no listener set, the answer buttons do
 * nothing and the dialog stays open.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;

/**
 * Titled question with two labelled answers. Both buttons (tv_cancel and tv_ok) report their view
 * to the listener, which tells them apart by id and dismisses the dialog; the close icon only
 * closes it.
 */
public class ConfirmationDialogWithTextButton extends AppBaseDialogFragment {

    TextView tv_title, tv_message, tv_cancel, tv_ok;
    ImageView img_close;
    /**
     * Starting at "" means setText never gets null unless setData is passed null.
     */
    String message = "";
    String title = "";
    String cancelText = "";
    String okText = "";
    /**
     * Null until setOnDialogClick is called; onClick checks for it before each use.
     */
    onDialogClick onDialogClick;

    /**
     * Call before show. cancelText labels tv_cancel and okText labels tv_ok.
     */
    public void setData(String message, String title, String cancelText, String okText) {
        this.message = message;
        this.title = title;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    public void setOnDialogClick(ConfirmationDialogWithTextButton.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Centres the window and lets it shrink to its content in both directions, so the dialog's
        // size comes from the layout rather than the theme.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // getView() must already hold the inflated layout named by getLayoutResourceId, or these
        // lookups fail.
        img_close = getView().findViewById(R.id.img_close);
        tv_title = getView().findViewById(R.id.tv_title);
        tv_message = getView().findViewById(R.id.tv_message);
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_ok = getView().findViewById(R.id.tv_ok);

        tv_title.setText(title);
        tv_message.setText(message);
        // An empty label keeps the layout's word on the button.
        if (isValidString(cancelText)) {
            tv_cancel.setText(cancelText);
        }
        if (isValidString(okText)) {
            tv_ok.setText(okText);
        }
        // The fragment is the listener for all three views, so every tap ends up in onClick below.
        img_close.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            // Both answers share one branch and do not dismiss here, so the dialog closes only if
            // the listener closes it.
            case R.id.tv_cancel:
            case R.id.tv_ok:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(v);
                }
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirmation_text_button;
    }

    /**
     * The caller gets the tapped view and tells the answers apart by comparing its id with
     * R.id.tv_cancel or R.id.tv_ok.
     */
    public interface onDialogClick {
        void OnClick(View view);
    }
}
