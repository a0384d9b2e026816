/*
 * Shows one image in a centred, content-sized dialog with a close icon. The caller sets the image
 * path through setImagePath before the view is built, and initializeComponent loads it with
 * Picasso into the image view. The close icon dismisses the dialog.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.squareup.picasso.Picasso;

public class ViewMessageImageDialog extends AppBaseDialogFragment {

    public void setImagePath(String path) {
        this.path = path;
    }

    /**
     * Defaults to an empty string, so a dialog shown without setImagePath displays the placeholder
     * image.
     */
    String path = "";

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  On Dialog Click listener >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    public void setOnDialogClick(ViewMessageImageDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    onDialogClick onDialogClick;

    public interface onDialogClick {
        void OnClick(View view, String type);
    }

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  Instance created of dialog  >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    public static ViewMessageImageDialog getInstance(Bundle args) {
        ViewMessageImageDialog dialog = new ViewMessageImageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_view_images;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  Initialize view of the dialog  >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    ImageView img_close, image;

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  Initialize view of the dialog declaration >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = getView().findViewById(R.id.img_close);
        image = getView().findViewById(R.id.image);
        img_close.setOnClickListener(this);
        // A non-empty path is loaded and falls back to the no_image drawable if loading fails. An
        // empty or null path skips the network load and shows the same drawable directly, so the
        // view always ends up showing something.
        if (!TextUtils.isEmpty(path)) {
            Picasso.get().load(path).error(com.R.drawable.no_image).into(image);
        } else {
            Picasso.get().load(com.R.drawable.no_image).error(com.R.drawable.no_image).into(image);
        }
    }

    @Override
    public void onClick(View view) {

        // Only the close icon has a listener here, so this is the only view id handled.
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
        }
    }
}
