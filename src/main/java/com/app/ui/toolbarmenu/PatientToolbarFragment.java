/*
 * Drives the patient toolbar built from include_toolbar_patient. initializeComponent binds the
 * back button, logo, menu icon, notification area, badge and refresh icon, makes this fragment the
 * click listener for back, menu and notifications, then calls setToolbarView. setToolbarView reads
 * the fragment currently in the host's main_container: it shows the menu and refresh icons on
 * PatientDashBoadFragment, and the back arrow on the listed detail screens. Taps either go back,
 * or reach the host PatientDashboardActivity's side menu fragment to open notifications or toggle
 * the drawer. Any other id goes to the host as a ToolbarFragmentListener. updateCounter shows or
 * hides the unread notification badge.
 */
package com.app.ui.toolbarmenu;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.UnreadCountResponseModel;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.liaison.patient.patientdetails.PatientDetailsFullFragment;
import com.app.ui.dashboard.patient.HomeDashBoard.PatientDashBoadFragment;
import com.app.ui.dashboard.patient.episode.FragmentCurrentTreatment;
import com.app.ui.dashboard.patient.episode.FragmentPastEpisode;
import com.app.ui.dashboard.patient.library.FragmentLibrayList;
import com.app.ui.dashboard.patient.library.LibrayDetailsFragment;
import com.app.ui.dashboard.patient.myprofile.changepassword.ChangePasswordPatient;
import com.app.ui.dashboard.patient.notification.NotificationFragment;
import com.app.ui.dashboard.patient.reportproblem.ReportProblemFragment;
import com.app.ui.dashboard.patient.review.ReviewDetailsActivity;
import com.base.BaseFragment;

public class PatientToolbarFragment extends AppBaseFragment {
    CardView cv_tollbar;
    private ImageView iv_back;
    private ImageView iv_logo;
    ImageView iv_refersh;

    ImageView iv_message;
    private TextView tv_notification_count;
    LinearLayout ll_notifiction;
    private ImageView tv_menu;



    @Override
    public void initializeComponent() {
        // Views are looked up in getView(), so a detached fragment or one without a view skips
        // binding and every field stays null; setToolbarView and updateCounter then throw
        // NullPointerException if called.
        if (getActivity() == null || getView() == null) {
            return;
        }

        cv_tollbar = (CardView) getView().findViewById(R.id.cv_tollbar);
        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        iv_logo = (ImageView) getView().findViewById(R.id.iv_logo);
        tv_menu = (ImageView) getView().findViewById(R.id.tv_menu);
        ll_notifiction = (LinearLayout) getView().findViewById(R.id.ll_notifiction);
        tv_notification_count = (TextView) getView().findViewById(R.id.tv_notification_count);
        iv_refersh = (ImageView) getView().findViewById(R.id.iv_refersh);


        iv_back.setOnClickListener(this);
        tv_menu.setOnClickListener(this);
        ll_notifiction.setOnClickListener(this);

        // Visibility is chosen only after all views are bound, because setToolbarView writes to
        // tv_menu, iv_back, iv_logo and iv_refersh without null checks.
        setToolbarView(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Every branch needs the host activity, so a tap on a detached fragment is ignored.
        if (getActivity() == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;

            case R.id.ll_notifiction:
                // Notifications open only under PatientDashboardActivity; in any other host the
                // tap has no effect.
                if (getActivity() != null && getActivity() instanceof PatientDashboardActivity) {
                    ((PatientDashboardActivity) getActivity()).getSideMenuFragment().goTonotifiction();

                }
                break;
            case R.id.tv_menu:
                if (getActivity() != null) {
                    // The drawer is toggled only under PatientDashboardActivity; under
                    // ReviewDetailsActivity or any other host a menu tap has no effect.
                    if (getActivity() instanceof PatientDashboardActivity) {
                        ((PatientDashboardActivity) getActivity()).getSideMenuFragment().handleDrawer();

                    } else if (getActivity() instanceof ReviewDetailsActivity) {

                    }
                }


                break;
            case R.id.iv_refersh:

                break;



            // Ids not handled above are sent to the host, which must implement this class's own
            // nested ToolbarFragmentListener, or the cast throws ClassCastException.
            default:
                ((ToolbarFragmentListener) getActivity()).onToolbarItemClick(v);
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.include_toolbar_patient;
    }


    public void setTitle(String strTitle) {
    }

    /**
     * Public so it can be called again after the screen in main_container changes, but only once
     * initializeComponent has bound the views. Hosts other than PatientDashboardActivity leave
     * visibility untouched.
     */
    public void setToolbarView(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity instanceof PatientDashboardActivity) {

            // Defaults for the dashboard host are back hidden and logo shown; the per-screen
            // checks below then adjust them.
            updateViewVisibitity(iv_back, View.GONE);
            updateViewVisibitity(iv_logo, View.VISIBLE);



            BaseFragment fragment = ((PatientDashboardActivity)activity).getLatestFragment(R.id.main_container);
            // With no fragment the defaults stand. A fragment that matches no branch also keeps
            // menu and refresh visibility from the previous call or from the layout, because only
            // back and logo are reset above.
            if (fragment != null) {
                // The home dashboard also hides the logo, overriding the default, and is the only
                // screen that shows the refresh icon.
                if (fragment instanceof PatientDashBoadFragment) {
                    tv_menu.setVisibility(View.VISIBLE);
                    iv_back.setVisibility(View.GONE);
                    iv_logo.setVisibility(View.GONE);
                    iv_refersh.setVisibility(View.VISIBLE);




                } else if (fragment instanceof FragmentLibrayList) {
                    // Each detail screen from here on hides menu and refresh and shows back, while
                    // the logo keeps its VISIBLE default. For example, under NotificationFragment
                    // only back and logo are visible.
                    tv_menu.setVisibility(View.GONE);
                    iv_back.setVisibility(View.VISIBLE);
                    iv_refersh.setVisibility(View.GONE);

                } else if (fragment instanceof LibrayDetailsFragment) {
                    tv_menu.setVisibility(View.GONE);
                    iv_back.setVisibility(View.VISIBLE);
                    iv_refersh.setVisibility(View.GONE);
                }
                else if (fragment instanceof PatientDetailsFullFragment) {
                    tv_menu.setVisibility(View.GONE);
                    iv_back.setVisibility(View.VISIBLE);
                    iv_refersh.setVisibility(View.GONE);
                }
                else if (fragment instanceof ChangePasswordPatient) {
                    tv_menu.setVisibility(View.GONE);
                    iv_back.setVisibility(View.VISIBLE);
                    iv_refersh.setVisibility(View.GONE);
                }
                else if (fragment instanceof ReportProblemFragment) {
                    tv_menu.setVisibility(View.GONE);
                    iv_back.setVisibility(View.VISIBLE);
                    iv_refersh.setVisibility(View.GONE);
                }
                else if (fragment instanceof FragmentPastEpisode) {
                    tv_menu.setVisibility(View.GONE);
                    iv_back.setVisibility(View.VISIBLE);
                    iv_refersh.setVisibility(View.GONE);
                }
                else if (fragment instanceof FragmentCurrentTreatment) {
                    tv_menu.setVisibility(View.GONE);
                    iv_back.setVisibility(View.VISIBLE);
                    iv_refersh.setVisibility(View.GONE);
                }
                else if (fragment instanceof NotificationFragment) {
                    tv_menu.setVisibility(View.GONE);
                    iv_back.setVisibility(View.VISIBLE);
                    iv_refersh.setVisibility(View.GONE);
                }




            }
        }
    }

    public void updateCounter(UnreadCountResponseModel unreadCountResponseModel) {
        // The count is compared as text, so only the string "0" hides the badge, and any other
        // value such as "3" is shown exactly as given. A null model or null count throws
        // NullPointerException.
        if (!unreadCountResponseModel.getCountnoti().equalsIgnoreCase("0")) {
            tv_notification_count.setText(unreadCountResponseModel.getCountnoti());
            tv_notification_count.setVisibility(View.VISIBLE);
        } else {
            tv_notification_count.setVisibility(View.GONE);
        }
    }


    /**
     * Each toolbar fragment declares its own interface of this name, so the host must implement
     * this exact nested type for the default click branch to work.
     */
    public interface ToolbarFragmentListener {
        void onToolbarItemClick(View v);
    }
}
