/*
 * Asks who a new message is for, offering group creation, a provider or a patient, and passes the
 * tapped option's view to a listener. An optional title set through setData replaces the layout's
 * heading. The listener set through setOnDialogClick receives the raw view so it can branch on its
 * id. Picking an option leaves the dialog open; only the close icon dismisses it.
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

public class ComposeMessageTypeDialog extends AppBaseDialogFragment {
    TextView tv_title, tv_group_create, tv_provider, tv_patient;
    ImageView img_close;
    onDialogClick onDialogClick;
    /**
     * Heading text; it must be set before initializeComponent runs to take effect.
     */
    String title;

    public void setData(String title) {
        this.title = title;
    }

    public void setOnDialogClick(onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static ComposeMessageTypeDialog getInstance(Bundle bundle) {
        ComposeMessageTypeDialog fragmentDialog = new ComposeMessageTypeDialog();
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_compose_message_type;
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
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_group_create = (TextView) getView().findViewById(R.id.tv_group_create);
        tv_provider = (TextView) getView().findViewById(R.id.tv_provider);
        tv_patient = (TextView) getView().findViewById(R.id.tv_patient);
        tv_group_create.setOnClickListener(this);
        tv_provider.setOnClickListener(this);
        tv_patient.setOnClickListener(this);
        img_close.setOnClickListener(this);
        // The title is applied only when it passes isValidString; otherwise the heading from the
        // layout stays.
        if(isValidString(title)){
            tv_title.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three option cases behave the same, forwarding the clicked view v unchanged, so
            // the listener tells them apart by id.
            case R.id.tv_group_create:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(v);
                }
                break;
            case R.id.tv_provider:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(v);
                }
                break;
            case R.id.tv_patient:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(v);
                }
                break;
            case R.id.img_close:
                dismiss();
                break;
        }
    }

    /**
     * Callback receiving the tapped option view.
     */
    public interface onDialogClick {
        public void OnClick(View view);

    }
}
