/*
 * Asks for a set name in a centered dialog and hands the typed text to the onDialogClick listener
 * when update is tapped; close and cancel both dismiss. The title comes from setData and is
 * applied once in initializeComponent, and only when it passes isValidString. Update does not
 * dismiss the dialog, so the listener controls when it closes.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class AddSetDialog extends AppBaseDialogFragment {

    ImageView img_close;
    TextView tv_title, tv_cancel,tv_update;
    onDialogClick onDialogClick;
    String title;
    EditText et_setname;

    public void setData(String title) {
        this.title = title;
    }

    public void setOnDialogClick(AddSetDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static AddSetDialog getInstance(Bundle bundle) {
        AddSetDialog dialogFragment = new AddSetDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = (ImageView) getView().findViewById(R.id.img_close);
        et_setname = (EditText) getView().findViewById(R.id.et_setname);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_cancel = (TextView) getView().findViewById(R.id.tv_cancel);
        tv_update = (TextView) getView().findViewById(R.id.tv_update);
        tv_update.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        img_close.setOnClickListener(this);

        if (isValidString(title)) {
            tv_title.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
            // Close and cancel share the dismiss branch through case fall-through.
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_update:
                // Without a listener update does nothing, and the empty check is skipped as well.
                if (onDialogClick!=null){
                    // The check is on untrimmed text, so a name made only of spaces passes and is
                    // passed on exactly as typed.
                    if(TextUtils.isEmpty(et_setname.getText().toString())){
                        showCustomToast("please enter setname");
                        return;
                    }
                    onDialogClick.OnClick(et_setname.getText().toString());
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
        return R.layout.dialog_add_set;
    }

    /**
     * Receives the set name exactly as typed; it is never empty.
     */
    public interface onDialogClick {
        void OnClick(String text);
    }
}
