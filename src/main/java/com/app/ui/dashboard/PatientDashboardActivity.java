package com.app.ui.dashboard;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.UnreadCountResponseModel;
import com.app.ui.dashboard.patient.HomeDashBoard.PatientDashBoadFragment;
import com.app.ui.toolbarmenu.PatientToolbarFragment;
import com.app.ui.toolbarmenu.SideMenuPatientFragment;
import com.base.BaseFragment;
import com.fcm.NotificationModal;
import com.obvavo.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;


/**
 * Patient dashboard (empty user type): the patient toolbar, the patient side menu in a drawer and
 * one main fragment container with PatientDashBoadFragment as home. The toolbar's bell shows the
 * unread notification count; call and tracking pushes open their screens.
 */
public class PatientDashboardActivity extends DashboardActivity implements PatientToolbarFragment.ToolbarFragmentListener {

    SideMenuPatientFragment sideMenuFragment;
    PatientToolbarFragment toolbarFragment;

    public SideMenuPatientFragment getSideMenuFragment() {
        return sideMenuFragment;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_patient_dashboard;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The layout fragments are created while the layout is inflated, before it is attached;
        // they are initialized again here so they find the activity's views (the drawer).
        Fragment toolbarFragmentUntyped = getFm().findFragmentById(R.id.fragment_toolbar);
        if (toolbarFragmentUntyped instanceof AppBaseFragment) {
            toolbarFragment = (PatientToolbarFragment) toolbarFragmentUntyped;
            toolbarFragment.initializeComponent();
        }
        Fragment sideMenuFragmentUntyped = getFm().findFragmentById(R.id.fragment_side_menu);
        if (sideMenuFragmentUntyped instanceof AppBaseFragment) {
            sideMenuFragment = (SideMenuPatientFragment) sideMenuFragmentUntyped;
            sideMenuFragment.initializeComponent();
        }

        startDashboard();
    }

    /**
     * Shows the home screen alone: the back stack is cleared first, and a new home is added only
     * when the first one is not there.
     */
    protected void setupScreen() {
        if (getFm().getBackStackEntryCount() > 0) {
            getFm().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        BaseFragment f = getLatestFragment(R.id.main_container);
        if (f instanceof PatientDashBoadFragment) {
            return;
        }
        PatientDashBoadFragment patientDashBoadFragment = new PatientDashBoadFragment();
        changeFragment(patientDashBoadFragment, false, true, 0, false);
        onCreateViewFragment(patientDashBoadFragment);
    }

    /**
     * The toolbar handles back, menu and the bell itself; nothing else is passed on today.
     */
    @Override
    public void onToolbarItemClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread count is fetched again on every resume.
        getUnreadNotifictionCount();
    }

    public void getUnreadNotifictionCount() {
        if (getWebRequestHelper() != null && getUserModel() != null) {
            String user_id = "" + getUserModel().getUserid();
            // A patient has no type; null is sent as empty.
            getWebRequestHelper().getUnreadNotifictionCount(user_id, getUserModel().getType(), this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // A 401 stops here after the base class has handled the response.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 110:
                    handelunreadcount(webRequest);
                    break;
            }
        }
    }

    private void handelunreadcount(WebRequest webRequest) {
        UnreadCountResponseModel responsePojo = (UnreadCountResponseModel) webRequest.getResponsePojo(UnreadCountResponseModel.class);
        if (responsePojo == null || responsePojo.isError() || isFinishing()) return;
        if (toolbarFragment != null) {
            toolbarFragment.updateCounter(responsePojo);
        }
    }

    /**
     * Answers to permissions asked through PermissionHelperNew with this activity (the booking
     * pager on the home screen) go back to the helper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelperNew.onSpecificRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Refreshes the badge; "Calling" opens the video call and "tracking" opens patient tracking
     * (type matched case-insensitively).
     */
    @Override
    public void onPushNotificationReceived(NotificationModal notificationModal) {
        getUnreadNotifictionCount();
        super.onPushNotificationReceived(notificationModal);
    }

    @Override
    protected void onBackStackSettled() {
        if (toolbarFragment != null) {
            toolbarFragment.setToolbarView(this);
        }
    }
}
