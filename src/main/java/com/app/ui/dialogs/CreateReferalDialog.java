/*
 * Shows a centred two-choice dialog with a close icon and no text to set. initializeComponent
 * looks up the three views and points their taps at onClick. onClick dismisses the dialog for the
 * close icon and hands either choice to the listener without dismissing it. If no listener is set,
 * the choices do nothing.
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
 * Asks which kind of referral to create: a new patient (tv_new) or a subsequent order for a known
 * patient (tv_subsequent). Both report their view to the listener, which dismisses the dialog;
 * the close icon only closes it.
 */
public class CreateReferalDialog extends AppBaseDialogFragment {

    /**
     * The layout supplies all texts; nothing here sets or changes them.
     */
    ImageView img_close;
    TextView tv_new, tv_subsequent;
    onDialogClick onDialogClick;

    public void setOnDialogClick(CreateReferalDialog.onDialogClick onDialogClick) {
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
        img_close = getView().findViewById(R.id.img_close);
        tv_new = getView().findViewById(R.id.tv_new);
        tv_subsequent = getView().findViewById(R.id.tv_subsequent);
        // All three taps go to onClick.
        img_close.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        tv_subsequent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed are ignored.
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            // Both choices fall into one branch; the caller compares the view's id with
            // R.id.tv_new or R.id.tv_subsequent to pick the referral kind.
            case R.id.tv_new:
            case R.id.tv_subsequent:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(v);
                }
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_create_referal;
    }

    public interface onDialogClick {
        void OnClick(View view);
    }
}
