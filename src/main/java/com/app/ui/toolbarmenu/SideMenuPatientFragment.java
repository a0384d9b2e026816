/*
 * Side navigation drawer for the patient dashboard. Once its view exists, it binds the menu rows,
 * fills a header with the logged-in user's name, email and avatar, and routes each tap. Most taps
 * first toggle the host activity's drawer, which shuts it when open. They then either swap a new
 * fragment into the host's main container or start a separate activity. The two section headers
 * instead expand or collapse their sub-rows and leave the drawer open. The host must be a
 * PatientDashboardActivity holding a drawer_layout view, since navigation casts to it and setup
 * stops early without the drawer.
 */
package com.app.ui.toolbarmenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.UserModel;
import com.app.model.VideocallModel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.liaison.patient.patientdetails.PatientDetailsFullFragment;
import com.app.ui.dashboard.liaison.settingmenu.BioMatricSetting;
import com.app.ui.dashboard.patient.HomeDashBoard.PatientDashBoadFragment;
import com.app.ui.dashboard.patient.episode.FragmentCurrentTreatment;
import com.app.ui.dashboard.patient.episode.FragmentPastEpisode;
import com.app.ui.dashboard.patient.exerciesnewthera.ExericesPagerFargment;
import com.app.ui.dashboard.patient.library.FragmentLibrayList;
import com.app.ui.dashboard.patient.message.MessagePatientActivity;
import com.app.ui.dashboard.patient.myprofile.changepassword.ChangePasswordPatient;
import com.app.ui.dashboard.patient.myprofile.intakeview.IntakCheckStatusFragment;
import com.app.ui.dashboard.patient.notification.NotificationFragment;
import com.app.ui.dashboard.patient.reportproblem.ReportProblemFragment;
import com.app.ui.dashboard.patient.review.ReviewListingActivity;
import com.app.ui.survey.patientsurvery.PatientSurveryActivity;
import com.base.BaseFragment;
import com.bumptech.glide.Glide;
import com.rest.WebRequestHelper;

import sg.com.norreto.skylink.sdk.sampleapp.setting.Config;
import sg.com.norreto.skylink.sdk.sampleapp.video.VideoActivity;

public class SideMenuPatientFragment extends AppBaseFragment implements ToolbarFragment.ToolbarFragmentListener {
    ImageView profile_image;
    LinearLayout ll_logout, ll_message_side, ll_exercise, ll_report_a_problm, ll_library, ll_my_room, ll_survey, ll_notifiction;
    TextView tv_user_name, tv_email, tv_profile_expand, tv_treatment_expand, tv_intake_document;
    TextView tv_profile;
    TextView tv_changes_password, tv_biometric;
    TextView tv_current, tv_past_treatment;
    WebRequestHelper webRequestHelper;
    LinearLayout ll_review, ll_home;
    /**
     * Looked up in the host activity's layout rather than in this fragment's view; when it is
     * null, init is skipped and no row gets a listener.
     */
    private DrawerLayout drawer_layout;
    /**
     * Each pair is a section header row and the container of sub-rows it shows or hides on tap.
     */
    LinearLayout ll_my_account, ll_profile_view;
    LinearLayout ll_treatment, ll_treatment_view;


    @Override
    public void initializeComponent() {
        webRequestHelper = new WebRequestHelper(getActivity());
        // All view lookups happen inside findViews, so this must run after the fragment's view is
        // created; findViews returns silently otherwise.
        findViews();
    }

    private void findViews() {
        // Without an activity or a view there is nothing to bind, so the menu stays inert.
        if (getActivity() == null || getView() == null) {
            return;
        }
        drawer_layout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        // handleDrawer needs the drawer and nearly every row calls it, so binding stops here when
        // the drawer is absent.
        if (drawer_layout == null) {
            return;
        }
        drawer_layout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        init();
    }

    /**
     * Binds every row and registers this fragment as their single click handler, so onClick can
     * dispatch by view id. It then fills the header.
     */
    private void init() {
        ll_home = (LinearLayout) getView().findViewById(R.id.ll_home);
        ll_message_side = (LinearLayout) getView().findViewById(R.id.ll_message_side);
        ll_logout = (LinearLayout) getView().findViewById(R.id.ll_logout);
        ll_review = (LinearLayout) getView().findViewById(R.id.ll_review);
        ll_my_account = (LinearLayout) getView().findViewById(R.id.ll_my_account);
        ll_profile_view = (LinearLayout) getView().findViewById(R.id.ll_profile_view);
        tv_profile_expand = (TextView) getView().findViewById(R.id.tv_profile_expand);
        ll_treatment = (LinearLayout) getView().findViewById(R.id.ll_treatment);
        ll_treatment_view = (LinearLayout) getView().findViewById(R.id.ll_treatment_view);
        tv_profile = (TextView) getView().findViewById(R.id.tv_profile);

        tv_changes_password = (TextView) getView().findViewById(R.id.tv_changes_password);
        tv_biometric = (TextView) getView().findViewById(R.id.tv_biometric);
        tv_intake_document = (TextView) getView().findViewById(R.id.tv_intake_document);
        tv_current = (TextView) getView().findViewById(R.id.tv_current);
        tv_past_treatment = (TextView) getView().findViewById(R.id.tv_past_treatment);
        tv_treatment_expand = (TextView) getView().findViewById(R.id.tv_treatment_expand);
        ll_exercise = (LinearLayout) getView().findViewById(R.id.ll_exercise);
        ll_survey = (LinearLayout) getView().findViewById(R.id.ll_survey);
        ll_my_room = (LinearLayout) getView().findViewById(R.id.ll_my_room);
        ll_library = (LinearLayout) getView().findViewById(R.id.ll_library);
        ll_notifiction = (LinearLayout) getView().findViewById(R.id.ll_notifiction);


        ll_report_a_problm = (LinearLayout) getView().findViewById(R.id.ll_report_a_problm);
        profile_image = (ImageView) getView().findViewById(R.id.profile_image);
        tv_user_name = (TextView) getView().findViewById(R.id.tv_user_name);
        tv_email = (TextView) getView().findViewById(R.id.tv_email);
        ll_home.setOnClickListener(this);
        ll_message_side.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        ll_review.setOnClickListener(this);
        ll_my_account.setOnClickListener(this);
        ll_treatment.setOnClickListener(this);
        tv_profile.setOnClickListener(this);
        tv_changes_password.setOnClickListener(this);
        tv_biometric.setOnClickListener(this);
        tv_intake_document.setOnClickListener(this);
        tv_current.setOnClickListener(this);
        tv_past_treatment.setOnClickListener(this);
        ll_library.setOnClickListener(this);
        ll_notifiction.setOnClickListener(this);
        ll_report_a_problm.setOnClickListener(this);

        ll_exercise.setOnClickListener(this);
        ll_survey.setOnClickListener(this);
        ll_my_room.setOnClickListener(this);


        updateDrawerContent();
    }

    /**
     * Reads the logged-in user from the app's preferences on each call, so the header reflects
     * changes since the last open. With no stored user, the previous text and image stay as they
     * were.
     */
    public void updateDrawerContent() {
        UserModel userModel = MyApplication.getInstance().getUserPrefs().getLoggedInUser();
        if (userModel != null) {
            tv_email.setText(userModel.getEmail());
            tv_user_name.setText(userModel.getFullname());

            // Glide loads the avatar asynchronously and shows the placeholder meanwhile. When the
            // avatar fails isValidString, the image view is left untouched.
            if (isValidString(userModel.getAvatar()))
                Glide.with(getContext()).load(userModel.getAvatar()).placeholder(
                        R.drawable.dummy_user_images).into(profile_image);

        }
    }

    /**
     * Toggles the drawer at the start edge, and refreshing the header just before opening keeps it
     * current. Menu taps call this while the drawer is open, so there it closes the drawer before
     * navigation begins.
     */
    public void handleDrawer() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawers();
        } else {
            updateDrawerContent();
            drawer_layout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_side_menu_patient;
    }

    @Override
    public void onToolbarItemClick(View v) {

    }

    @Override
    public void onClick(View v) {

        // Dispatch by view id. Each navigating case toggles the drawer first, so the destination
        // is not left behind an open drawer.
        switch (v.getId()) {

            case R.id.ll_exercise:
                handleDrawer();
                goToExerciseFragment();
                break;
            case R.id.ll_home:
                handleDrawer();
                goToHome();
                break;

            case R.id.ll_library:
                handleDrawer();
                goToLibrayFragment();
                break;
            case R.id.ll_notifiction:
                handleDrawer();
                goTonotifiction();
                break;
            case R.id.ll_report_a_problm:

                handleDrawer();
                goToReportProblem();
                break;
            case R.id.ll_message_side:
                handleDrawer();
                goToMessage(null);
                break;
            case R.id.tv_profile:
                handleDrawer();
                goToMyprofile();
                break;
            case R.id.tv_changes_password:
                handleDrawer();
                goToChangePassword();
                break;
            case R.id.tv_biometric:
                handleDrawer();
                goToBiomatric();
                break;
            case R.id.tv_intake_document:
                handleDrawer();
                addIntakeStatus();
                break;
            case R.id.ll_logout:
                handleDrawer();
                PatientDashboardActivity activity = (PatientDashboardActivity) getActivity();
                // Logout confirmation is delegated to a static helper on the dashboard activity;
                // nothing in this class clears user data.
                PatientDashboardActivity.ShowLogoutAlertDialog(getActivity());
                break;

            case R.id.ll_my_account:
                // Expand or collapse only, with no handleDrawer call, so the drawer stays open.
                // Visibility 8 is View.GONE and 0 is View.VISIBLE; the label reads + when
                // collapsed and - when expanded.
                if (ll_profile_view.getVisibility() == View.VISIBLE) {
                    tv_profile_expand.setText("+");
                    updateViewVisibitity(ll_profile_view, 8);
                } else {
                    updateViewVisibitity(ll_profile_view, 0);
                    tv_profile_expand.setText("-");
                }
                break;
            case R.id.ll_treatment:
                // Same toggle as the account section, applied to the treatment sub-rows.
                if (ll_treatment_view.getVisibility() == View.VISIBLE) {
                    updateViewVisibitity(ll_treatment_view, 8);
                    tv_treatment_expand.setText("+");
                } else {
                    updateViewVisibitity(ll_treatment_view, 0);
                    tv_treatment_expand.setText("-");
                }
                break;

            case R.id.tv_current:
                handleDrawer();
                goTocurrentEpiscode();
                break;
            case R.id.tv_past_treatment:
                handleDrawer();
                goToPastEpiscode();
                break;
            case R.id.ll_survey:
                handleDrawer();
                goToSurveyPatient(null);
                break;
            case R.id.ll_review:
                handleDrawer();
                goToReviewList(null);
                break;

            case R.id.ll_my_room:
                handleDrawer();
                Bundle bundle = new Bundle();
                // Speaker output is forced on for both audio and video before the call screen
                // starts.
                Config.setPrefBoolean(Config.DEFAULT_SPEAKER_AUDIO, true, getActivity());
                Config.setPrefBoolean(Config.DEFAULT_SPEAKER_VIDEO, true, getActivity());
                VideocallModel videocallModel = new VideocallModel();
                videocallModel.setName(getUserModel().getFullname());
                // The room name comes from the user id, so user id 42 gives room patient42, one
                // room per patient. The same name is saved under RoomNameVideoSaved below.
                videocallModel.setRoomname("patient" + getUserModel().getUserid());
                videocallModel.setType("VideoCall");
                // Call details reach the video screen through the application singleton, not the
                // intent; the bundle passed on is empty.
                MyApplication.getInstance().setVideocallInfo(videocallModel);
                Config.setPrefString("RoomNameVideoSaved", "patient" + getUserModel().getUserid(), getActivity());
                goToVideocallActivity(bundle);
                break;
            // Unknown ids only toggle the drawer.
            default:
                handleDrawer();
                break;


        }
    }


    /**
     * Returns without a new transaction when the dashboard fragment is already on top of
     * main_container, which avoids stacking a duplicate.
     */
    public void goToHome() {
        BaseFragment f = ((PatientDashboardActivity) getActivity()).getLatestFragment(R.id.main_container);
        if (f instanceof PatientDashBoadFragment)
            return;
        // Unlike the other destinations, the third changeFragment argument is true here.
        PatientDashBoadFragment fragment = new PatientDashBoadFragment();

        ((PatientDashboardActivity) getActivity()).changeFragment(fragment, true, true,0,false);
    }


    /**
     * Each destination method below builds a fresh fragment, so no state carries over from an
     * earlier visit. Each also casts the host to PatientDashboardActivity, which throws
     * ClassCastException under any other activity.
     */
    public void goToChangePassword() {
        ChangePasswordPatient fragment = new ChangePasswordPatient();
        ((PatientDashboardActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }

    public void addIntakeStatus() {
        IntakCheckStatusFragment fragment = new IntakCheckStatusFragment();
        ((PatientDashboardActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }

    public void goToBiomatric() {
        BioMatricSetting fragment = new BioMatricSetting();
        ((PatientDashboardActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }

    public void goToMyprofile() {
        PatientDetailsFullFragment fragment = new PatientDetailsFullFragment();
        // The profile screen needs the id as a string, so the numeric user id is converted by
        // string concatenation.
        fragment.setpatientid(getUserModel().getUserid() + "");


        ((PatientDashboardActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }

    public void goTocurrentEpiscode() {
        FragmentCurrentTreatment fragment = new FragmentCurrentTreatment();
        ((PatientDashboardActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }

    public void goToPastEpiscode() {
        FragmentPastEpisode fragment = new FragmentPastEpisode();
        ((PatientDashboardActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }

    public void goToExerciseFragment() {
        ExericesPagerFargment fragment = new ExericesPagerFargment();
        ((PatientDashboardActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }

    public void goToLibrayFragment() {
        FragmentLibrayList fragment = new FragmentLibrayList();
        ((PatientDashboardActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }

    public void goTonotifiction() {
        NotificationFragment fragment = new NotificationFragment();
        ((PatientDashboardActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }


    public void goToReportProblem() {
        ReportProblemFragment fragment = new ReportProblemFragment();
        ((PatientDashboardActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }


    /**
     * Survey, messages and reviews open as separate activities rather than fragments. Extras are
     * copied only for a non-null bundle, and every call in this class passes null.
     */
    private void goToSurveyPatient(Bundle bundle) {
        Intent intent = new Intent(getContext(), PatientSurveryActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The second argument is the launch options bundle, not extras; null requests no special
        // options.
        startActivity(intent, null);

    }

    private void goToMessage(Bundle bundle) {
        Intent intent = new Intent(getContext(), MessagePatientActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    public void goToReviewList(Bundle bundle) {
        Intent intent = new Intent(getContext(), ReviewListingActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    /**
     * Uses the host activity as the context. The call details themselves were stored on the
     * application singleton by the caller.
     */
    private void goToVideocallActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
