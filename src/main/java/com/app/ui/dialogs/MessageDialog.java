/*
 * Shows a centred message popup with a title, message text, an ok view and a close icon. The
 * caller sets the texts through setData before the view is built. Taps on ok or close are
 * forwarded to the registered onDialogClick listener.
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

/**
 * Dialog class to display alert on any action
 *
 * @see AppBaseDialogFragment
 */
public class MessageDialog extends AppBaseDialogFragment {

    TextView tv_message, tv_ok, tv_title;
    ImageView img_close;
    /**
     * Both default to empty and are copied into the views once, in initializeComponent, so calling
     * setData after that does not change what is shown.
     */
    String message = "";
    String title = "";
    onDialogClick onDialogClick;

    /**
     * Method used to attach Interface from fragment
     *
     * @param onDialogClick
     */
    public void setOnDialogClick(MessageDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    /**
     * Interface to pass onclick listener
     */
    public interface onDialogClick {
        public void OnClick(View view);
    }


    public void setData(String message, String title) {
        this.message = message;
        this.title = title;
    }

    public static MessageDialog getInstance(Bundle bundle) {
        MessageDialog dialogFragment = new MessageDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // The popup is centred and sized to its content in both directions.
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override

    public void initializeComponent() {
        super.initializeComponent();

        tv_message = getView().findViewById(R.id.tv_message);
        tv_ok = getView().findViewById(R.id.tv_ok);
        tv_title = getView().findViewById(R.id.tv_title);
        img_close = getView().findViewById(R.id.img_close);

        tv_message.setText(message);
        tv_title.setText(title);
        img_close.setOnClickListener(this);
        tv_ok.setOnClickListener(this);



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Close and cancel share one path, and like ok they pass tv_ok to the listener, so the
            // listener sees the same view whichever was tapped. This method does not dismiss the
            // dialog, which leaves that to the listener.
            case R.id.img_close:
            case R.id.tv_cancel:

                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_ok);
                }
                break;

            case R.id.tv_ok:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_ok);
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
        return R.layout.dialog_message;
    }
}
