package com.app.ui.dialogs;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webresponsemodel.ProgramSetExerciseModel;

/**
 * Asks for the name of a favourite exercise set that is renamed ("rename") or copied ("copy").
 * The field starts with the set's current name. Save hands the trimmed, non-empty name to
 * onClickSaveButton, and the caller dismisses the dialog; close and cancel close it and are
 * reported to onClickButton.
 */
public class FavoritesExericesRenameDialog extends AppBaseDialogFragment {

    ImageView img_close;
    TextView tv_title, tv_cancel, tv_save;
    EditText et_setname;
    ProgramSetExerciseModel.DataBean dataBean;
    String mode = "";
    onDialogClick onDialogClick;

    /**
     * mode is "rename" or "copy"; it picks the title and the save button's word. Call before
     * show.
     */
    public void setData(ProgramSetExerciseModel.DataBean dataBean, String mode) {
        this.dataBean = dataBean;
        this.mode = mode;
    }

    public void setOnDialogClick(FavoritesExericesRenameDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = getView().findViewById(R.id.img_close);
        tv_title = getView().findViewById(R.id.tv_title);
        et_setname = getView().findViewById(R.id.et_setname);
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_save = getView().findViewById(R.id.tv_save);

        if ("copy".equalsIgnoreCase(mode)) {
            tv_title.setText("Copy Set");
            tv_save.setText("Copy");
        } else {
            tv_title.setText("Rename Set");
            tv_save.setText("Rename");
        }
        if (dataBean != null) {
            et_setname.setText(dataBean.getSetname());
        }
        img_close.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
            case R.id.tv_cancel:
                dismiss();
                if (onDialogClick != null) {
                    onDialogClick.onClickButton(v);
                }
                break;
            case R.id.tv_save:
                String setname = et_setname.getText().toString().trim();
                if (!isValidString(setname)) {
                    showCustomToast("Please enter set name");
                    return;
                }
                if (onDialogClick != null) {
                    onDialogClick.onClickSaveButton(v, setname);
                }
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_favorites_rename;
    }

    public interface onDialogClick {
        /**
         * Close or cancel was tapped; the dialog has already closed.
         */
        void onClickButton(View view);

        void onClickSaveButton(View view, String setname);
    }
}
