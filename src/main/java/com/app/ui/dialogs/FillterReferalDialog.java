/*
 * Shows a referral sort popup anchored under a screen position. setData supplies the anchor,
 * setupDialog places the window from it, and initializeComponent finds the buttons and wires the
 * apply view. Tapping apply turns the checked sort button into one string and passes it to the
 * registered onDialogClick listener. setData has to run before the dialog is set up, since the
 * anchor array is read there.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

/**
 * Dialog class to pick the sort order for referrals
 *
 * @see AppBaseDialogFragment
 */
public class FillterReferalDialog extends AppBaseDialogFragment {

    TextView tv_apply;
    RadioButton rb_a_z, rb_z_a;
    RadioButton rb_first, rb_last;
    RadioButton rb_pending, rb_accpeted, rb_seheduled;
    /**
     * Anchor point as {x, y}; it is read in setupDialog, so it must be set before the dialog is
     * built.
     */
    int location[];

    onDialogClick onDialogClick;

    /**
     * Method used to attach Interface from fragment
     *
     * @param onDialogClick
     */
    public void setOnDialogClick(FillterReferalDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    /**
     * Interface to pass onclick listener
     */
    public interface onDialogClick {
        /**
         * All choices reach the listener through one string: "a-z", "z-a", "desc", "asc", or an
         * empty string.
         */
        public void OnClick(View view, String sort);
    }


    public void setData(int location[]) {
        this.location = location;
    }

    public static FillterReferalDialog getInstance(Bundle bundle) {
        FillterReferalDialog dialogFragment = new FillterReferalDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // With gravity TOP, y counts from the top edge, so the popup sits 20 pixels below the
        // anchor; for example, {40, 200} yields x 40 and y 220, and the width is the
        // DeviceScreenUtil width minus 300.
        wmlp.y = location[1] + 20;
        wmlp.x = location[0];
        wmlp.gravity = Gravity.TOP;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.width = DeviceScreenUtil.getInstance().getWidth()  - 300;

    }

    @Override

    public void initializeComponent() {
        super.initializeComponent();

        tv_apply = getView().findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);

        rb_a_z = getView().findViewById(R.id.rb_a_z);
        rb_z_a = getView().findViewById(R.id.rb_z_a);
        rb_first = getView().findViewById(R.id.rb_first);
        rb_last = getView().findViewById(R.id.rb_last);
        rb_pending = getView().findViewById(R.id.rb_pending);
        rb_accpeted = getView().findViewById(R.id.rb_accpeted);
        rb_seheduled = getView().findViewById(R.id.rb_seheduled);

    }

    private void check() {

    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_apply:
                // This value is local and reset to empty on every apply, so nothing carries over
                // between taps; if none of the four buttons is checked, the listener gets an empty
                // string.
                String sort_by="";
                // Later checks overwrite earlier ones, so if an alphabetical and a date button
                // were both checked, first or last decides the result.
                if (rb_a_z.isChecked()) {
                    sort_by = "a-z";
                }
                if (rb_z_a.isChecked()) {
                    sort_by = "z-a";
                }
                if (rb_first.isChecked()) {
                    sort_by = "desc";
                }
                if (rb_last.isChecked()) {
                    sort_by = "asc";
                }

                // Without a listener apply has no effect, and this method does not dismiss the
                // dialog.
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_apply, sort_by);
                }

                break;

        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_filter_referal;
    }
}
