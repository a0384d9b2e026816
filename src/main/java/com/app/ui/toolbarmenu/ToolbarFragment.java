/*
 * Shared toolbar fragment that wires the back button and the message action and hides the
 * notification action. It also adjusts which toolbar parts show, based on the host activity and
 * its top fragment. Back is handed to the activity's own back handling, and other taps are
 * forwarded to the host through ToolbarFragmentListener.
 */
package com.app.ui.toolbarmenu;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.liaison.home.DaskBoradFragment;
import com.app.ui.dashboard.liaison.home.HomeFragment;
import com.app.ui.dashboard.liaison.message.MessageFragment;
import com.app.ui.dashboard.pta.tracking.TrackingFragment;
import com.base.BaseFragment;

public class ToolbarFragment extends AppBaseFragment {
    CardView cv_tollbar;
    RelativeLayout rl_toolbar;
    private ImageView iv_back, iv_logo;
    private LinearLayout ll_message, ll_notifiction;

    @Override
    public void initializeComponent() {
        // Views come from this fragment's own layout, so nothing is bound before that layout
        // exists.
        if (getActivity() == null || getView() == null) {
            return;
        }
        cv_tollbar = (CardView) getView().findViewById(R.id.cv_tollbar);
        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        iv_logo = (ImageView) getView().findViewById(R.id.iv_logo);
        ll_message = (LinearLayout) getView().findViewById(R.id.ll_message);
        ll_notifiction = (LinearLayout) getView().findViewById(R.id.ll_notifiction);
        rl_toolbar = (RelativeLayout) getView().findViewById(R.id.rl_toolbar);
        iv_back.setOnClickListener(this);
        ll_notifiction.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        // The notification item is bound and given a listener but starts hidden.
        ll_notifiction.setVisibility(View.GONE);
        setToolbarView(getActivity());

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.include_toolbar;
    }

    public void setTitle(String title) {


    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        // Any tap other than back, including the message item, is forwarded. The host must
        // implement ToolbarFragmentListener or the cast throws ClassCastException.
        if (v.getId() == R.id.iv_back) {
            (getActivity()).onBackPressed();
        } else
            ((ToolbarFragmentListener) getActivity()).onToolbarItemClick(v);
    }

    /**
     * Only a LiasonDashboardActivity changes anything: back and logo are shown first, then the top
     * fragment of main_container decides. Dashboard, home and message screens hide back, tracking
     * also hides the toolbar row, and any other fragment shows both. With no fragment on top, back
     * and logo stay visible and the row is untouched.
     */
    public void setToolbarView(Activity currentActivity) {
        if (currentActivity == null) {
            return;
        }
        if (currentActivity instanceof LiasonDashboardActivity) {

            updateViewVisibitity(iv_back, View.VISIBLE);
            updateViewVisibitity(iv_logo, View.VISIBLE);

            BaseFragment f = ((LiasonDashboardActivity) currentActivity).getLatestFragment(R.id.main_container);
            if (f != null) {
                if (f instanceof DaskBoradFragment) {
                    updateViewVisibitity(iv_back, View.GONE);
                    updateViewVisibitity(rl_toolbar, View.VISIBLE);
                } else if (f instanceof HomeFragment || f instanceof MessageFragment) {
                    updateViewVisibitity(iv_back, View.GONE);
                    updateViewVisibitity(rl_toolbar, View.VISIBLE);
                } else if (f instanceof TrackingFragment) {
                    updateViewVisibitity(iv_back, View.GONE);
                    updateViewVisibitity(rl_toolbar, View.GONE);
                }else {
                    updateViewVisibitity(rl_toolbar, View.VISIBLE);
                    updateViewVisibitity(iv_back, View.VISIBLE);
                }

            }


        }
    }


    /**
     * Implemented by host activities that receive toolbar taps other than back.
     */
    public interface ToolbarFragmentListener {
        void onToolbarItemClick(View v);
    }
}
