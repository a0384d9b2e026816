/*
 * Lets the user move an episode to another phase or status and reports the choice to a listener.
 * setCurrentPhase supplies the episode record, and initializeComponent reads its phase name to
 * mark the matching option with the bg_changes_phase background and a cleared activated state.
 * Each option then sends a fixed value string through the listener. These strings are set in
 * onClick and do not always equal the names matched when highlighting. Only the close icon
 * dismisses the dialog.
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
import com.app.model.webresponsemodel.EpiscodeDetailsResposemodel;
import com.base.BaseFragment;

public class ChangePhaseDialog extends AppBaseDialogFragment {
    TextView tv_pre_rehab, tv_post_oprehab, tv_pan_rehab, tv_hold, tv_close;
    ImageView img_close;
    onDialogClick onDialogClick;
    /**
     * Episode record whose phase name picks the option to highlight; when it is null, no option is
     * marked.
     */
    EpiscodeDetailsResposemodel.DataBean dataBean;

    /**
     * Must be called before initializeComponent runs, since the highlight is computed only there.
     */
    public void setCurrentPhase(EpiscodeDetailsResposemodel.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public void setOnDialogClick(ChangePhaseDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static ChangePhaseDialog getInstance(Bundle bundle) {
        ChangePhaseDialog fragmentDialog = new ChangePhaseDialog();
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_change_phase;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Centers the window and wraps it to its content size.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = (ImageView) getView().findViewById(R.id.img_close);
        tv_pre_rehab = (TextView) getView().findViewById(R.id.tv_pre_rehab);
        tv_post_oprehab = (TextView) getView().findViewById(R.id.tv_post_oprehab);
        tv_pan_rehab = (TextView) getView().findViewById(R.id.tv_pan_rehab);
        tv_hold = (TextView) getView().findViewById(R.id.tv_hold);
        tv_close = (TextView) getView().findViewById(R.id.tv_close);
        // Every option and the close icon route to this fragment's onClick.
        img_close.setOnClickListener(this);
        tv_pre_rehab.setOnClickListener(this);
        tv_post_oprehab.setOnClickListener(this);
        tv_pan_rehab.setOnClickListener(this);
        tv_hold.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        // Matching ignores case and stops at the first hit, so at most one option is marked. A
        // name matching none of the five leaves all options as laid out. The marked option keeps
        // its click listener, so tapping it still reports that phase.
        if(dataBean!=null){
            if(dataBean.getPhase_name().equalsIgnoreCase("Pre-op Rehab")){
                tv_pre_rehab.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_changes_phase));
                tv_pre_rehab.setActivated(false);
            }else if(dataBean.getPhase_name().equalsIgnoreCase("Post-Op Rehab")){
                tv_post_oprehab.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_changes_phase));
                tv_post_oprehab.setActivated(false);

            }else if(dataBean.getPhase_name().equalsIgnoreCase("FUNCTIONAL-REHAB")){
                tv_pan_rehab.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_changes_phase));
                tv_pan_rehab.setActivated(false);

            }else if(dataBean.getPhase_name().equalsIgnoreCase("Hold")){
                tv_hold.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_changes_phase));
                tv_hold.setActivated(false);

            }else if(dataBean.getPhase_name().equalsIgnoreCase("close")){
                tv_close.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_changes_phase));
                tv_close.setActivated(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Values sent are "Pre-Rehab", "Post-Op Rehab", "Funcational Rehab", "Hold" and
            // "close". The listener must match these exact strings, which differ from the
            // highlight names for the pre-op and functional options.
            case R.id.tv_pre_rehab:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_pre_rehab, "Pre-Rehab");
                }
                break;
            case R.id.tv_post_oprehab:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_post_oprehab, "Post-Op Rehab");
                }
                break;
            case R.id.tv_pan_rehab:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_pan_rehab, "Funcational Rehab");
                }
                break;
            case R.id.tv_hold:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_hold, "Hold");

                }
                break;

            case R.id.tv_close:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_close, "close");
                }

                break;
            case R.id.img_close:
                dismiss();
                break;
        }
    }

    /**
     * Callback receiving the tapped option view and its fixed value string.
     */
    public interface onDialogClick {
        public void OnClick(View view, String value);

    }
}
