/*
 * Runs the PT assistant navigation drawer. initializeComponent creates a WebRequestHelper and
 * looks up the activity's DrawerLayout; only if one exists does it bind every menu row, register
 * this fragment as their click listener and fill the header with the user's name, email and
 * avatar. handleDrawer toggles the drawer and refreshes the header before it opens. Each row tap
 * first toggles the drawer, then does one of three things: swaps a new fragment in through
 * AppBaseActivity.changeFragment, starts the profile activity, or asks the PtAssistantActivity
 * host to open notifications or show the logout dialog.
 */
package com.app.ui.toolbarmenu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.ui.dashboard.PtAssistantActivity;
import com.app.ui.dashboard.dailyactivitynotes.DailyActivityNotesListFragment;
import com.app.ui.dashboard.liaison.message.MessageFragment;
import com.app.ui.dashboard.liaison.providerprofile.ProvideViewProfileActivity;
import com.app.ui.dashboard.liaison.settingmenu.password.ChangePassword;
import com.app.ui.dashboard.patient.reportproblem.ReportProblemFragment;
import com.app.ui.dashboard.pta.Mypatient.PtaMypatientFragment;
import com.app.ui.dashboard.pta.bookingHistory.PtaBookingFragment;
import com.app.ui.dashboard.pta.exercisebuildsection.ExerciseBuilderFragment;
import com.app.ui.dashboard.pta.home.PtaHomeFragment;
import com.app.ui.dashboard.pta.library.LibrarySearchFragment;
import com.app.ui.dashboard.pta.ptamyappointment.MyAppointmentFragment;
import com.rest.WebRequestHelper;
import com.squareup.picasso.Picasso;

/**
 * The ToolbarFragment listener callback does nothing here; taps on the drawer's own rows arrive
 * through onClick, because this fragment is registered as their listener.
 */
public class SideMenuFragment extends AppBaseFragment implements ToolbarFragment.ToolbarFragmentListener {

    WebRequestHelper webRequestHelper;
    /**
     * Found in the activity's layout, not this fragment's view, so the drawer belongs to the host;
     * it stays null when the host has no drawer_layout.
     */
    private DrawerLayout drawer_layout;
    TextView tv_user_name, tv_email;
    ImageView profile_image;
    LinearLayout ll_library, ll_message_side, ll_myappointment, ll_profile,
            ll_logout, ll_patient_list, ll_notifiction, ll_exercise_builder, ll_booking, ll_change_password, ll_report_a_problm, ll_daily_activity;

    @Override
    public void initializeComponent() {
        webRequestHelper = new WebRequestHelper(getActivity());
        findViews();

    }

    private void findViews() {
        // The drawer is in the activity's layout while the rows are in this fragment's view, so
        // both must exist before anything is bound.
        if (getActivity() == null || getView() == null) {
            return;
        }


        drawer_layout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        // Without a drawer the rows stay unbound, and handleDrawer would throw
        // NullPointerException because it uses drawer_layout without a check.
        if (drawer_layout == null) {
            return;
        }

        drawer_layout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        init();
    }

    private void init() {
        tv_email = (TextView) getView().findViewById(R.id.tv_email);
        tv_user_name = (TextView) getView().findViewById(R.id.tv_user_name);
        profile_image = (ImageView) getView().findViewById(R.id.profile_image);
        ll_message_side = (LinearLayout) getView().findViewById(R.id.ll_message_side);
        ll_myappointment = (LinearLayout) getView().findViewById(R.id.ll_myappointment);
        ll_patient_list = (LinearLayout) getView().findViewById(R.id.ll_patient_list);

        ll_exercise_builder = (LinearLayout) getView().findViewById(R.id.ll_exercise_builder);
        ll_booking = (LinearLayout) getView().findViewById(R.id.ll_booking);

        ll_logout = (LinearLayout) getView().findViewById(R.id.ll_logout);
        ll_profile = (LinearLayout) getView().findViewById(R.id.ll_profile);
        ll_library = (LinearLayout) getView().findViewById(R.id.ll_library);
        ll_notifiction = (LinearLayout) getView().findViewById(R.id.ll_notifiction);
        ll_report_a_problm = (LinearLayout) getView().findViewById(R.id.ll_report_a_problm);
        ll_change_password = (LinearLayout) getView().findViewById(R.id.ll_change_password);
        ll_daily_activity = (LinearLayout) getView().findViewById(R.id.ll_daily_activity);

        ll_message_side.setOnClickListener(this);
        ll_myappointment.setOnClickListener(this);
        ll_booking.setOnClickListener(this);
        ll_patient_list.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        ll_exercise_builder.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_library.setOnClickListener(this);

        ll_notifiction.setOnClickListener(this);
        ll_change_password.setOnClickListener(this);
        ll_report_a_problm.setOnClickListener(this);
        ll_daily_activity.setOnClickListener(this);




        // The header is filled once here and again every time the drawer opens.
        updateDrawerContent();
    }

    public void updateDrawerContent() {
        // With no user model the header keeps the text from the layout.
        if (getUserModel() == null) {
            return;
        }

        tv_user_name.setText(getUserModel().getFullname());
        tv_email.setText(getUserModel().getEmail());

        // TextUtils.isEmpty covers both null and empty avatars; in that case Picasso is skipped
        // and the view keeps whatever image it already has.
        if (!TextUtils.isEmpty(getUserModel().getAvatar())) {
            Picasso.get().load(getUserModel().getAvatar()).into(profile_image);
        }

    }

    public void handleDrawer() {
        // An open drawer is closed; closeDrawers closes every drawer in the layout. A closed
        // drawer has its header refreshed first, so it shows current user data, and then opens
        // from the start edge.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawers();
        } else {
            updateDrawerContent();
            drawer_layout.openDrawer(GravityCompat.START);
        }

    }

    @Override
    public void onClick(View v) {
        // Every row tap toggles the drawer before navigating, which closes it when it is open.
        handleDrawer();

        switch (v.getId()) {

            case R.id.ll_myappointment:
                goTOMyappointment();
                break;

            case R.id.ll_booking:
                goToMyBooking();
                break;

            case R.id.ll_message_side:
                // The null bundles passed to these helpers are not read by them; each builds its
                // fragment with no arguments.
                goToMessage(null);
                break;

            case R.id.ll_exercise_builder:
                goToExerciseBuilder(null);
                break;

            case R.id.ll_patient_list:
                goToMyPatientList();
                break;

            case R.id.ll_library:
                goToLibrary();
                break;

            case R.id.ll_profile:
                // The profile row starts ProvideViewProfileActivity instead of swapping a
                // fragment, and with a null bundle no extras are added.
                callProfileAcivity(null);

                break;
            case R.id.ll_daily_activity:
                goToDailyActivityFragment();

                break;

            case R.id.ll_change_password:
                goChangePassword(null);

                break;
            case R.id.ll_report_a_problm:
                goReportProblem(null);

                break;
            case R.id.ll_notifiction:
                // Notifications and logout are handed to the host, which must be a
                // PtAssistantActivity or the cast throws ClassCastException. The activity variable
                // declared here is reused by the logout case, because all cases of a switch share
                // one scope.
                PtAssistantActivity activity = (PtAssistantActivity) getActivity();
                activity.goToproviderNotifiction();

                break;
            case R.id.ll_logout:
                activity = (PtAssistantActivity) getActivity();
                activity.ShowLogoutAlertDialog(getActivity());
                break;
        }
    }




    private void callProfileAcivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ProvideViewProfileActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A null options bundle makes this behave like the one-argument startActivity.
        startActivity(intent, null);
    }

    /**
     * Every navigation helper casts the host to AppBaseActivity and passes a fresh fragment with
     * the same first four arguments; only this one passes true as the last argument.
     */
    public void goTOMyappointment() {
        MyAppointmentFragment myAppointmentFragment = new MyAppointmentFragment();
        ((AppBaseActivity)getActivity()).changeFragment(myAppointmentFragment, true, false, 0,true);
    }

    public void goToMyBooking() {
        PtaBookingFragment ptaBookingFragment = new PtaBookingFragment();
        ((AppBaseActivity)getActivity()).changeFragment(ptaBookingFragment, true, false, 0,false);
    }


    public void goToMyPatientList() {
        PtaMypatientFragment ptaMypatientFragment = new PtaMypatientFragment();
        ((AppBaseActivity)getActivity()).changeFragment(ptaMypatientFragment, true, false, 0,false);
    }


    public void goToDailyActivityFragment() {
        DailyActivityNotesListFragment ptaMypatientFragment = new DailyActivityNotesListFragment();
        ((AppBaseActivity)getActivity()).changeFragment(ptaMypatientFragment, true, false, 0,false);
    }


    /**
     * Unlike the other helpers, this one passes true as the third argument to changeFragment;
     * onClick has no row that calls it.
     */
    public void goToHome() {
        PtaHomeFragment ptaHomeFragment = new PtaHomeFragment();
        ((AppBaseActivity)getActivity()).changeFragment(ptaHomeFragment, true, true, 0, false);
    }

    public void goToLibrary() {
        LibrarySearchFragment ptaHomeFragment = new LibrarySearchFragment();
        ((AppBaseActivity)getActivity()).changeFragment(ptaHomeFragment, true, false, 0, false);
    }


    private void goToMessage(Bundle bundle) {
        MessageFragment messageFragment = new MessageFragment();
        ((AppBaseActivity)getActivity()).changeFragment(messageFragment, true, false, 0,false);
    }

    private void goToExerciseBuilder(Bundle bundle) {
        ExerciseBuilderFragment exerciseBuilderFragment = new ExerciseBuilderFragment();
        ((AppBaseActivity)getActivity()).changeFragment(exerciseBuilderFragment, true, false, 0,false);
    }


    private void goChangePassword(Bundle bundle) {
        ChangePassword changePassword = new ChangePassword();
        ((AppBaseActivity)getActivity()).changeFragment(changePassword, true, false, 0,false);
    }

    private void goReportProblem(Bundle bundle) {
        ReportProblemFragment reportProblemFragment = new ReportProblemFragment();
        ((AppBaseActivity)getActivity()).changeFragment(reportProblemFragment, true, false, 0,false);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_side_menu;
    }

    @Override
    public void onToolbarItemClick(View view) {

    }
}
