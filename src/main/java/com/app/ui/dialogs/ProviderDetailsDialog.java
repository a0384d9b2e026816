/*
 * Shows one provider at a time from a list handed in by the caller, with back and forward arrows
 * to step through it. setProviderList sets the list and the starting index. initializeComponent
 * draws that entry, and each arrow tap changes currntpos and redraws it through
 * setCurrentUserData. The call, message and email taps pass the current provider and the tapped
 * view to the onDialogClick listener.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ProviderModel;
import com.base.BaseFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProviderDetailsDialog extends AppBaseDialogFragment {


    ImageView img_close, img_user, img_backward_arrow, img_froward_arrow;
    TextView tv_username, tv_email, tv_mobile, tv_about, tv_provider_type;
    onDialogClick onDialogClick;
    ArrayList<ProviderModel> list = new ArrayList<>();
    /**
     * Index into list of the provider being shown. A value of -1 makes setCurrentUserData draw
     * nothing.
     */
    int currntpos = 0;
    LinearLayout ll_call, ll_message, ll_email;

    /**
     * Must be called before the dialog's views are initialized for the first draw to use this list
     * and position.
     */
    public void setProviderList(ArrayList<ProviderModel> list, int currntpos) {
        this.list = list;
        this.currntpos = currntpos;
    }

    public void setOnDialogClick(ProviderDetailsDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static ProviderDetailsDialog getInstance(Bundle bundle) {
        ProviderDetailsDialog dialog = new ProviderDetailsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = getView().findViewById(R.id.img_close);
        img_user = getView().findViewById(R.id.img_user);
        img_backward_arrow = getView().findViewById(R.id.img_backward_arrow);
        img_froward_arrow = getView().findViewById(R.id.img_froward_arrow);
        tv_username = getView().findViewById(R.id.tv_username);
        tv_email = getView().findViewById(R.id.tv_email);
        tv_mobile = getView().findViewById(R.id.tv_mobile);
        tv_about = getView().findViewById(R.id.tv_about);
        tv_provider_type = getView().findViewById(R.id.tv_provider_type);

        ll_call = getView().findViewById(R.id.ll_call);
        ll_message = getView().findViewById(R.id.ll_message);
        ll_email = getView().findViewById(R.id.ll_email);

        img_close.setOnClickListener(this);
        img_backward_arrow.setOnClickListener(this);
        img_froward_arrow.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_email.setOnClickListener(this);

        setCurrentUserData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.img_backward_arrow:
                // Stepping stops at index 0. For example, at position 2 a back tap shows entry 1.
                if (currntpos != 0) {
                    currntpos--;
                    setCurrentUserData();
                }
                break;
            case R.id.img_froward_arrow:
                // Stepping stops at the last index. The size check keeps an empty list from moving
                // the position.
                if (list.size() > 0 && currntpos != list.size() - 1) {
                    currntpos++;
                    setCurrentUserData();
                }
                break;
            // All three actions forward the same provider through the same callback. The receiver
            // tells them apart by the view's id.
            case R.id.ll_call:
                // The bounds check keeps a stale or -1 position from reaching list.get.
                if (onDialogClick != null && currntpos >= 0 && currntpos < list.size()) {
                    onDialogClick.onClickProviderData(view, list.get(currntpos));
                }
                break;
            case R.id.ll_message:
                if (onDialogClick != null && currntpos >= 0 && currntpos < list.size()) {
                    onDialogClick.onClickProviderData(view, list.get(currntpos));
                }
                break;
            case R.id.ll_email:
                if (onDialogClick != null && currntpos >= 0 && currntpos < list.size()) {
                    onDialogClick.onClickProviderData(view, list.get(currntpos));
                }
                break;
        }
    }

    /**
     * Redraws every field from the provider at currntpos. With an empty list or a -1 position, the
     * fields and arrows keep whatever they showed before.
     */
    private void setCurrentUserData() {
        if (list == null || list.size() <= 0) {
            return;
        } else if (currntpos == -1) {
            return;
        }

        ProviderModel model = list.get(currntpos);

        tv_username.setText(model.getName());
        tv_email.setText(model.getEmail());
        // Concatenating with "" turns the value into text, so a null object shows as "null".
        tv_mobile.setText("" + model.getMobile());

        tv_about.setText(""+model.getProvider_about());

        // The type name is wrapped in parentheses, for example "( Nurse )". The text is cleared
        // when there is none.
        if (!TextUtils.isEmpty(model.getTypename())) {
            tv_provider_type.setText("( " + model.getTypename() + " )");

        } else {
            tv_provider_type.setText("");
        }

        if (!TextUtils.isEmpty(model.getImage()))
            Picasso.get().load(model.getImage()).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(img_user);
        else {
            // Cancels any pending load for the previous provider so it cannot overwrite the
            // default image.
            Picasso.get().cancelRequest(img_user);
            img_user.setImageResource(R.drawable.dummy_user_images);
        }

        // Arrows mark the ends of the list. With 3 entries, position 0 shows only forward, 1 shows
        // both, and 2 shows only back. A single entry hides both.
        if (list.size() == 1) {
            img_backward_arrow.setVisibility(View.GONE);
            img_froward_arrow.setVisibility(View.GONE);
        } else if (list.size() > 0 && currntpos == 0) {
            img_backward_arrow.setVisibility(View.GONE);
            img_froward_arrow.setVisibility(View.VISIBLE);
        } else if (currntpos < list.size() - 1) {
            img_backward_arrow.setVisibility(View.VISIBLE);
            img_froward_arrow.setVisibility(View.VISIBLE);
        } else if (currntpos == list.size() - 1) {
            img_backward_arrow.setVisibility(View.VISIBLE);
            img_froward_arrow.setVisibility(View.GONE);
        }
    }


    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_provider_details;
    }

    public interface onDialogClick {
        void OnClick(View view);

        void onClickProviderData(View view, ProviderModel providerModel);
    }


}
