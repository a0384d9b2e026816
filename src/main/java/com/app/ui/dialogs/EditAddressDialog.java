package com.app.ui.dialogs;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.addressfetching.LocationModelFull;
import com.app.appbase.AppBaseDialogFragment;

/**
 * Shown after an address was picked: it shows the picked address and asks for its second line
 * (apartment, suite, floor). Save hands the trimmed line, which may be empty, to the listener;
 * the caller dismisses the dialog and saves the address. The close icon only closes it.
 */
public class EditAddressDialog extends AppBaseDialogFragment {

    ImageView img_close;
    TextView tv_title, tv_address, tv_save;
    EditText et_address_line2;
    LocationModelFull.LocationModel locationModel;
    String type = "";
    onDialogClick onDialogClick;

    /**
     * type "primary" (any case) titles it as the primary address; anything else as the secondary
     * one. Call before show.
     */
    public void setData(LocationModelFull.LocationModel locationModel, String type) {
        this.locationModel = locationModel;
        this.type = type;
    }

    public void setOnDialogClick(EditAddressDialog.onDialogClick onDialogClick) {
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
        tv_address = getView().findViewById(R.id.tv_address);
        et_address_line2 = getView().findViewById(R.id.et_address_line2);
        tv_save = getView().findViewById(R.id.tv_save);

        tv_title.setText("primary".equalsIgnoreCase(type) ? "Primary Address" : "Secondary Address");
        if (locationModel != null) {
            tv_address.setText(locationModel.getFulladdress());
        }
        img_close.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_save:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(et_address_line2.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_edit_address;
    }

    public interface onDialogClick {
        /**
         * @param addressLine2 the second address line as typed, trimmed; may be empty
         */
        void OnClick(String addressLine2);
    }
}
