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

/**
 * Asks for a custom name while an episode is created: a new episode (region) name for "EPISODE"
 * or a new problem name for "PROBLEM". Add hands the trimmed, non-empty text to the listener,
 * which dismisses the dialog; the close icon only closes it.
 */
public class CustomRegionAddDialog extends AppBaseDialogFragment {

    ImageView img_close;
    TextView tv_title, tv_add;
    EditText et_name;
    String details = "";
    OnclickData onclickData;

    /**
     * "EPISODE" or "PROBLEM"; picks the title and the hint. Call before show.
     */
    public void setDetails(String details) {
        this.details = details;
    }

    public void setOnClickListener(CustomRegionAddDialog.OnclickData onclickData) {
        this.onclickData = onclickData;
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
        et_name = getView().findViewById(R.id.et_name);
        tv_add = getView().findViewById(R.id.tv_add);

        if ("PROBLEM".equalsIgnoreCase(details)) {
            tv_title.setText("New Problem Name");
            et_name.setHint("Enter problem name");
        } else {
            tv_title.setText("New Episode Name");
            et_name.setHint("Enter episode name");
        }
        img_close.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_add:
                String text = et_name.getText().toString().trim();
                if (!isValidString(text)) {
                    showCustomToast("PROBLEM".equalsIgnoreCase(details)
                            ? "Please enter problem name" : "Please enter episode name");
                    return;
                }
                if (onclickData != null) {
                    onclickData.Ondata(v, text);
                }
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_custom_region_add;
    }

    public interface OnclickData {
        void Ondata(View view, String text);
    }
}
