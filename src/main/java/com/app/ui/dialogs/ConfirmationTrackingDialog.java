/*
 * Shows a centred yes/no dialog whose title and message are stored by setData and copied into the
 * views by initializeComponent. Both answer views send their taps to onClick. onClick passes them
 * unchanged to the listener and never dismisses the dialog itself, so a missing listener leaves
 * both taps without effect.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;

/**
 * Yes/no question before tracking starts. Both answers report their view (tv_yes or tv_no) to
 * the listener, which dismisses the dialog and acts only on tv_yes.
 */
public class ConfirmationTrackingDialog extends AppBaseDialogFragment {

    /**
     * tv_no and tv_yes are the only clickable views; there is no close icon in this dialog.
     */
    TextView tv_title, tv_message, tv_no, tv_yes;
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

    public void setOnDialogClick(ConfirmationTrackingDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Centres the window and sizes it to its content.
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
        tv_no = getView().findViewById(R.id.tv_no);
        tv_yes = getView().findViewById(R.id.tv_yes);

        tv_title.setText(title);
        tv_message.setText(message);
        // The fragment handles both taps in onClick.
        tv_no.setOnClickListener(this);
        tv_yes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_no:
            // Yes and no share one branch; the listener receives the view and must check its id to
            // know which answer was chosen.
            case R.id.tv_yes:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(v);
                }
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirmation_tracking;
    }

    public interface onDialogClick {
        void OnClick(View view);
    }
}
