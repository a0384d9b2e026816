package com.app.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.fcm.AppNotificationModel;
import com.app.model.NotifictionUtihealtModel;
import com.app.model.VisitsBean;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.app.model.webresponsemodel.UnreadCountResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.patient.HomeDashBoard.PatientDashBoadFragment;
import com.app.ui.dashboard.pta.tracking.PatientTrackingActivity;
import com.app.ui.toolbarmenu.PatientToolbarFragment;
import com.app.ui.toolbarmenu.SideMenuPatientFragment;
import com.base.BaseApplication;
import com.base.BaseFragment;
import com.fcm.NotificationModal;
import com.fcm.PushNotificationHelper;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;

import sg.com.norreto.skylink.sdk.sampleapp.multivideos.MultiVideosActivity;

/**
 * Patient dashboard (empty user type): the patient toolbar, the patient side menu in a drawer and
 * one main fragment container with PatientDashBoadFragment as home. The toolbar's bell shows the
 * unread notification count; call and tracking pushes open their screens.
 */
public class PatientDashboardActivity extends AppBaseActivity implements PatientToolbarFragment.ToolbarFragmentListener, PushNotificationHelper.PushNotificationHelperListener {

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

        //Back stack changed
        FragmentManager.OnBackStackChangedListener backStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Several changes within 100 ms (a pop followed by an add) give one refresh.
                backStackHandler.removeMessages(1);
                backStackHandler.sendEmptyMessageDelayed(1, 100);
            }
        };
        getFm().addOnBackStackChangedListener(backStackChangedListener);
        setupScreen();

        //Calling for first time: the first home is not on the back stack.
        backStackChangedListener.onBackStackChanged();

        // A push saved in user prefs (the app was opened from it) is replayed once;
        // onPushNotificationReceived clears the saved copy.
        AppNotificationModel notificationModel = MyApplication.getInstance().getUserPrefs().getNotifictionData();
        if (notificationModel != null) {
            onPushNotificationReceived(notificationModel);
        }
    }

    /**
     * Shows the home screen alone: the back stack is cleared first, and a new home is added only
     * when the first one is not there.
     */
    private void setupScreen() {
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
        // Pushes reach this screen while it is in front.
        if (BaseApplication.instance != null)
            BaseApplication.instance.getPushNotificationHelper().addNotificationHelperListener(PatientDashboardActivity.this);
        // The unread count is fetched again on every resume.
        getUnreadNotifictionCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (BaseApplication.instance != null)
            BaseApplication.instance.getPushNotificationHelper().removeNotificationHelperListener(PatientDashboardActivity.this);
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
        // The saved copy is cleared before parsing, so a payload Gson cannot read is not replayed.
        MyApplication.getInstance().getUserPrefs().saveNotifictionData(null);
        printLog("notifction", notificationModal.getDataFromKey("data"));
        NotifictionUtihealtModel model = new Gson().fromJson(notificationModal.getDataFromKey("data"), NotifictionUtihealtModel.class);
        if (model == null) {
            return;
        }
        if (!TextUtils.isEmpty(model.getNotifiction_type()) && model.getNotifiction_type().equalsIgnoreCase("Calling")) {
            VisitsBean bean = new VisitsBean();
            bean.setRoom_name(model.getRoom_name());
            bean.setProvider_id(model.getProvider_id());
            bean.setProvider_name(model.getProvider_name());
            bean.setPatient_name(model.getPatient_name());

            Bundle bundle = new Bundle();
            bundle.putString("data", new Gson().toJson(bean));
            goToVideocallActivity(bundle);
        } else if (!TextUtils.isEmpty(model.getNotifiction_type()) && model.getNotifiction_type().equalsIgnoreCase("tracking")) {
            PtaMyAppointmentResposemodel.DataBean bean = new PtaMyAppointmentResposemodel.DataBean();
            bean.setEpisode(model.getEpisode());
            bean.setEpisodeid(model.getEpisodeid());
            bean.setPatient_lat(model.getPatient_lat());
            bean.setProblem(model.getProblem());
            bean.setProid(model.getProid());
            bean.setDatetime((int) model.getDatetime());
            bean.setProimage(model.getProimage());
            bean.setProname(model.getProname());
            bean.setPhase_type(model.getPhase_type());
            bean.setPhase_type_name(model.getPhase_type_name());
            bean.setTrackid(model.getTrackid());

            Bundle bundle = new Bundle();
            bundle.putString("data", new Gson().toJson(bean));
            goToTrackingActvity(bundle);
        }
    }

    private void goToTrackingActvity(Bundle b) {
        Intent intent = new Intent(PatientDashboardActivity.this, PatientTrackingActivity.class);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    private void goToVideocallActivity(Bundle b) {
        Intent intent = new Intent(PatientDashboardActivity.this, MultiVideosActivity.class);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    /**
     * Runs on the main thread. Message 1 tells the top fragment it is visible again and lets the
     * toolbar match it.
     */
    Handler backStackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                BaseFragment f = getLatestFragment(R.id.main_container);
                if (f != null) {
                    f.viewCreateFromBackStack();
                }
                if (toolbarFragment != null) {
                    toolbarFragment.setToolbarView(PatientDashboardActivity.this);
                }
            }
        }
    };

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        // Every fragment goes into the same main container.
        return R.id.main_container;
    }
}
