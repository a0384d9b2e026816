/*
 * Drives the PT assistant toolbar built from include_toolbar_pta, binding back, logo, menu and
 * notification views with this fragment as their click listener. A back tap goes to the activity,
 * a menu tap toggles the drawer through the PtAssistantActivity host's side menu fragment, and
 * other taps such as notifications go to the host's ToolbarFragmentListener. setToolbarView acts
 * only for a LiasonDashboardActivity host, where it forces back and logo visible.
 */
package com.app.ui.toolbarmenu;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.PtAssistantActivity;

public class PtaToolbarFragment extends AppBaseFragment {
    CardView cv_tollbar;
    private ImageView iv_back;
    private ImageView iv_logo;

    LinearLayout ll_notifiction;
    private ImageView tv_menu;





    @Override
    public void initializeComponent() {
        // Without an activity or view, binding and listener setup are skipped entirely.
        if (getActivity() == null || getView() == null) {
            return;
        }

        cv_tollbar = (CardView) getView().findViewById(R.id.cv_tollbar);
        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        iv_logo = (ImageView) getView().findViewById(R.id.iv_logo);
        tv_menu = (ImageView) getView().findViewById(R.id.tv_menu);
        ll_notifiction = (LinearLayout) getView().findViewById(R.id.ll_notifiction);


        iv_back.setOnClickListener(this);
        tv_menu.setOnClickListener(this);
        ll_notifiction.setOnClickListener(this);

        setToolbarView(getActivity());
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;

            case R.id.tv_menu:
                ((PtAssistantActivity) getActivity()).getSideMenuFragment().handleDrawer();
                break;
            default:
                ((PtaToolbarFragment.ToolbarFragmentListener) getActivity()).onToolbarItemClick(v);
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.include_toolbar_pta;
    }


    public void setTitle(String strTitle) {
    }

    public void setToolbarView(Activity activity) {
        if (activity == null) {
            return;
        }

        // Under any host other than LiasonDashboardActivity, the views keep the visibility set in
        // the layout.
        if (activity instanceof LiasonDashboardActivity) {

            updateViewVisibitity(iv_back, View.VISIBLE);
            updateViewVisibitity(iv_logo, View.VISIBLE);



            ((LiasonDashboardActivity)activity).getLatestFragment(R.id.main_container);
        }
    }



    public interface ToolbarFragmentListener {
        void onToolbarItemClick(View v);
    }
}
