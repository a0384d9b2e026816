/*
 * Lets the user pick evaluation or follow-up as the booking kind and passes the pick to a listener
 * set through setOnDialogClick. Evaluation sends its displayed label, while follow-up always sends
 * the fixed string "follow-up", whatever its label shows. Selecting an option leaves the dialog
 * open; the close icon dismisses it.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class BookingTypeDialog extends AppBaseDialogFragment {
    TextView tv_evalution, tv_followup;
    ImageView img_close;
    /**
     * Null until setOnDialogClick is called; until then, option taps are ignored.
     */
    onDialogClick onDialogClick;

    public void setOnDialogClick(onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static BookingTypeDialog getInstance(Bundle bundle) {
        BookingTypeDialog fragmentDialog = new BookingTypeDialog();
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_booking_type;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Centers the window and wraps it to its content size.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = (ImageView) getView().findViewById(R.id.img_close);
        tv_evalution = (TextView) getView().findViewById(R.id.tv_evalution);
        tv_followup = (TextView) getView().findViewById(R.id.tv_followup);
        // Both options and the close icon share this fragment's onClick, keyed by view id.
        tv_evalution.setOnClickListener(this);
        tv_followup.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_evalution:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_evalution, tv_evalution.getText().toString());
                }
                break;
            case R.id.tv_followup:
                if (onDialogClick != null) {
                    // The value is fixed here, so rewording the follow-up label does not change
                    // what the listener receives.
                    onDialogClick.OnClick(tv_followup, "follow-up");
                }

                break;
            case R.id.img_close:
                dismiss();
                break;
        }
    }

    /**
     * Callback receiving the tapped option view and its value string.
     */
    public interface onDialogClick {
        public void OnClick(View view, String value);

    }
}
