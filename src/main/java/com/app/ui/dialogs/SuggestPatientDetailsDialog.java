/*
 * Shows one suggested patient's profile in a centered dialog and lets the caller react to the
 * create-new, link-episode and decline actions. The caller sets the patient record and a listener.
 * initializeComponent then binds every view and fills them through setUpdata. Whether the patient
 * has an episode decides the action offered: linking to the existing episode or creating a new
 * one. The three action buttons pass the tapped view to the listener, which must tell them apart
 * and decide whether to dismiss; only the close icon dismisses here.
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
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webresponsemodel.ReferalPatientSuggestionList;
import com.base.BaseFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class SuggestPatientDetailsDialog extends AppBaseDialogFragment {


    ReferalPatientSuggestionList.DataBean dataBean;
    ImageView img_close;

    TextView tv_create_new;
    LinearLayout ll_link_episode;
    LinearLayout ll_episode_details;

    TextView tv_link_episcode;
    TextView tv_decline;
    ImageView img_user;


    TextView tv_username;
    TextView tv_dob;
    TextView tv_email;
    TextView tv_mobile;
    TextView tv_episcode_name;
    TextView tv_problem;
    TextView tv_phase;
    TextView tv_status;


    /**
     * Required before initialization. setUpdata reads dataBean without a null check, so a missing
     * record fails when the view is set up.
     */
    public void setData(ReferalPatientSuggestionList.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    onDialogClick onDialogClick;


    public void setOnDialogClick(SuggestPatientDetailsDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }


    public static SuggestPatientDetailsDialog getInstance(Bundle bundle) {
        SuggestPatientDetailsDialog suggestPatientDetailsDialog = new SuggestPatientDetailsDialog();
        suggestPatientDetailsDialog.setArguments(bundle);
        return suggestPatientDetailsDialog;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_suggested_patient_details;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = (ImageView) getView().findViewById(R.id.img_close);
        tv_create_new = (TextView) getView().findViewById(R.id.tv_create_new);
        ll_link_episode = (LinearLayout) getView().findViewById(R.id.ll_link_episode);
        ll_episode_details = (LinearLayout) getView().findViewById(R.id.ll_episode_details);
        tv_link_episcode = (TextView) getView().findViewById(R.id.tv_link_episcode);
        tv_decline = (TextView) getView().findViewById(R.id.tv_decline);
        img_user = (ImageView) getView().findViewById(R.id.img_user);
        tv_username = (TextView) getView().findViewById(R.id.tv_username);
        tv_dob = (TextView) getView().findViewById(R.id.tv_dob);
        tv_email = (TextView) getView().findViewById(R.id.tv_email);
        tv_mobile = (TextView) getView().findViewById(R.id.tv_mobile);
        tv_episcode_name = (TextView) getView().findViewById(R.id.tv_episcode_name);
        tv_problem = (TextView) getView().findViewById(R.id.tv_problem);
        tv_phase = (TextView) getView().findViewById(R.id.tv_phase);
        tv_status = (TextView) getView().findViewById(R.id.tv_status);
        img_close.setOnClickListener(this);
        tv_create_new.setOnClickListener(this);
        tv_link_episcode.setOnClickListener(this);
        tv_decline.setOnClickListener(this);
        // Runs only after every view is bound and every listener attached, because it writes into
        // the views found above.
        setUpdata();

    }

    private void setUpdata() {
        // The photo is loaded only when an image URL is present; otherwise img_user keeps what the
        // layout gives it. The placeholder drawable shows while loading, and a failed load only
        // prints the stack trace.
        if (!TextUtils.isEmpty(dataBean.getImage())) {
            Picasso.get().load(dataBean.getImage()).placeholder(R.drawable.dummy_user_images).placeholder(R.drawable.dummy_user_images).into(img_user, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            });
        }


        // Each text field is set straight from the record. A null value simply leaves that
        // TextView empty.
        tv_username.setText(dataBean.getName());
        tv_dob.setText(dataBean.getDob());

        tv_email.setText(dataBean.getEmail());
        tv_mobile.setText(dataBean.getMobile());
        // A non-null episode shows its details and the link row, hides create-new and marks the
        // status Active. With no episode, the details and link row are hidden, create-new is shown
        // and the status reads Inactive.
        if (dataBean.getEpisode() != null) {
            ll_episode_details.setVisibility(View.VISIBLE);
            ll_link_episode.setVisibility(View.VISIBLE);
            tv_create_new.setVisibility(View.GONE);
            tv_episcode_name.setText(dataBean.getEpisode().getEpisode());
            tv_problem.setText(dataBean.getEpisode().getProblem());
            tv_phase.setText(dataBean.getEpisode().getPhase_name());
            tv_status.setText("Active");

        } else {
            ll_episode_details.setVisibility(View.GONE);
            ll_link_episode.setVisibility(View.GONE);
            tv_create_new.setVisibility(View.VISIBLE);
            tv_status.setText("Inactive");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;

            case R.id.tv_create_new:
                // Each action forwards its own view, so the listener can switch on the view id.
                // None of these three branches dismisses the dialog.
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_create_new);
                }
                break;

            case R.id.tv_link_episcode:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_link_episcode);
                }
                break;

            case R.id.tv_decline:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_decline);
                }
                break;
        }
    }

    public interface onDialogClick {
        void OnClick(View view);
    }
}
