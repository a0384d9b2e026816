/*
 * Offers three booking choices (online, hybrid and conventional) and hands the chosen one back to
 * a listener set through setOnDialogClick. Each option passes its own TextView together with the
 * text it currently displays, so the value the caller receives comes from the layout's label text.
 * Picking an option leaves the dialog open; only the close icon dismisses it.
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

public class BookingPhaseTypeDialog extends AppBaseDialogFragment {
    TextView tv_hybrid, tv_online,tv_conventional;
    ImageView img_close;
    /**
     * Listener for option taps; it is null until setOnDialogClick is called, and until then taps
     * on options are ignored.
     */
    onDialogClick onDialogClick;

    public void setOnDialogClick(com.app.ui.dialogs.BookingPhaseTypeDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static com.app.ui.dialogs.BookingPhaseTypeDialog getInstance(Bundle bundle) {
        com.app.ui.dialogs.BookingPhaseTypeDialog fragmentDialog = new com.app.ui.dialogs.BookingPhaseTypeDialog();
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_booking_type_phase;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Centers the window and sizes it to its content.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = (ImageView) getView().findViewById(R.id.img_close);
        tv_hybrid = (TextView) getView().findViewById(R.id.tv_hybrid);
        tv_online = (TextView) getView().findViewById(R.id.tv_online);
        tv_conventional=(TextView)getView().findViewById(R.id.tv_conventional);
        // All four views share this fragment's onClick, which branches on view id.
        tv_hybrid.setOnClickListener(this);
        tv_online.setOnClickListener(this);
        img_close.setOnClickListener(this);
        tv_conventional.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_online:
                if (onDialogClick != null) {
                    // The label is read at tap time, so changing the layout string changes the
                    // value sent; a view showing Online sends "Online".
                    onDialogClick.OnClick(tv_online, tv_online.getText().toString());
                }
                break;
            case R.id.tv_hybrid:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_hybrid, tv_hybrid.getText().toString());
                }

                break;
            case R.id.img_close:
                dismiss();
                break;

            case R.id.tv_conventional:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_conventional, tv_conventional.getText().toString());
                }
                break;
        }
    }

    /**
     * Callback receiving the chosen option's view and its displayed label.
     */
    public interface onDialogClick {
        public void OnClick(View view, String value);

    }
}
