package com.app.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.fcm.AppNotificationModel;
import com.app.model.NotifictionUtihealtModel;
import com.app.model.VisitsBean;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.liaison.home.DaskBoradFragment;
import com.app.ui.dashboard.liaison.home.HomeFragment;
import com.app.ui.dashboard.liaison.message.MessageFragment;
import com.app.ui.dashboard.liaison.settingmenu.SettingMenuFragment;
import com.app.ui.dashboard.pta.tracking.PatientTrackingActivity;
import com.app.ui.toolbarmenu.ToolbarFragment;
import com.base.BaseApplication;
import com.base.BaseFragment;
import com.fcm.NotificationModal;
import com.fcm.PushNotificationHelper;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;

import sg.com.norreto.skylink.sdk.sampleapp.multivideos.MultiVideosActivity;

/**
 * Liaison dashboard (user type "1"): the toolbar on top, one main fragment container, and a
 * bottom row of four text tabs (Home, Patients, Messages, Settings) that switch the container
 * between the four root screens. Other screens stack on top of a root; Back returns to it, then to
 * home. Call and tracking pushes open their screens as on the other dashboards.
 */
public class LiasonDashboardActivity extends AppBaseActivity implements ToolbarFragment.ToolbarFragmentListener, PushNotificationHelper.PushNotificationHelperListener {

    ToolbarFragment toolbarFragment;
    TextView tv_tab_home, tv_tab_patients, tv_tab_messages, tv_tab_settings;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_liaison_dashboard;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The toolbar is created while the layout is inflated, before this layout is attached;
        // it is initialized again here so it finds the activity's views.
        Fragment toolbarFragmentUntyped = getFm().findFragmentById(R.id.fragment_toolbar);
        if (toolbarFragmentUntyped instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) toolbarFragmentUntyped;
            toolbarFragment.initializeComponent();
        }

        tv_tab_home = findViewById(R.id.tv_tab_home);
        tv_tab_patients = findViewById(R.id.tv_tab_patients);
        tv_tab_messages = findViewById(R.id.tv_tab_messages);
        tv_tab_settings = findViewById(R.id.tv_tab_settings);
        tv_tab_home.setOnClickListener(this);
        tv_tab_patients.setOnClickListener(this);
        tv_tab_messages.setOnClickListener(this);
        tv_tab_settings.setOnClickListener(this);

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
     * Shows the home screen (DaskBoradFragment) alone: the back stack is cleared first, and a new
     * home is added only when the first one is not there. Also called after an exercise was sent.
     */
    public void setupScreen() {
        if (getFm().getBackStackEntryCount() > 0) {
            getFm().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        BaseFragment f = getLatestFragment(R.id.main_container);
        if (f instanceof DaskBoradFragment) {
            return;
        }
        DaskBoradFragment daskBoradFragment = new DaskBoradFragment();
        changeFragment(daskBoradFragment, false, true, 0, false);
        onCreateViewFragment(daskBoradFragment);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab_home) {
            setupScreen();
        } else if (id == R.id.tv_tab_patients) {
            goToPatients();
        } else if (id == R.id.tv_tab_messages) {
            goToMessages();
        } else if (id == R.id.tv_tab_settings) {
            goToSettings();
        }
    }

    @Override
    public void onToolbarItemClick(View v) {
        if (v.getId() == R.id.ll_message) {
            goToMessages();
        }
    }

    /**
     * The tabs other than home put their root right above home (the back stack is cleared
     * first), so Back from any tab shows home. A tab already on top is left as it is.
     */
    private void goToPatients() {
        if (getLatestFragment(R.id.main_container) instanceof HomeFragment) {
            return;
        }
        changeFragment(new HomeFragment(), true, true, 0, false);
    }

    private void goToMessages() {
        if (getLatestFragment(R.id.main_container) instanceof MessageFragment) {
            return;
        }
        changeFragment(new MessageFragment(), true, true, 0, false);
    }

    private void goToSettings() {
        if (getLatestFragment(R.id.main_container) instanceof SettingMenuFragment) {
            return;
        }
        changeFragment(new SettingMenuFragment(), true, true, 0, false);
    }

    /**
     * Marks the tab whose root is at the bottom of the back stack (each tab clears the stack, so
     * the first entry is the tab's root); an empty stack, or a stack that starts with another
     * screen, means home.
     */
    private void updateTabs() {
        String root = getFm().getBackStackEntryCount() > 0 ? getFm().getBackStackEntryAt(0).getName() : null;
        boolean patients = HomeFragment.class.getSimpleName().equals(root);
        boolean messages = MessageFragment.class.getSimpleName().equals(root);
        boolean settings = SettingMenuFragment.class.getSimpleName().equals(root);
        setTabSelected(tv_tab_patients, patients);
        setTabSelected(tv_tab_messages, messages);
        setTabSelected(tv_tab_settings, settings);
        setTabSelected(tv_tab_home, !patients && !messages && !settings);
    }

    private void setTabSelected(TextView tab, boolean selected) {
        tab.setSelected(selected);
        tab.setTextColor(ContextCompat.getColor(this, selected ? R.color.colorPrimary : R.color.color_black));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushes reach this screen while it is in front.
        if (BaseApplication.instance != null)
            BaseApplication.instance.getPushNotificationHelper().addNotificationHelperListener(LiasonDashboardActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (BaseApplication.instance != null)
            BaseApplication.instance.getPushNotificationHelper().removeNotificationHelperListener(LiasonDashboardActivity.this);
    }

    /**
     * "Calling" opens the video call and "tracking" opens patient tracking (type matched
     * case-insensitively); other pushes are left to the screens that listen for them.
     */
    @Override
    public void onPushNotificationReceived(NotificationModal notificationModal) {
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
        Intent intent = new Intent(LiasonDashboardActivity.this, PatientTrackingActivity.class);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    private void goToVideocallActivity(Bundle b) {
        Intent intent = new Intent(LiasonDashboardActivity.this, MultiVideosActivity.class);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    /**
     * Runs on the main thread. Message 1 tells the top fragment it is visible again, lets the
     * toolbar match it and marks the current tab.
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
                    toolbarFragment.setToolbarView(LiasonDashboardActivity.this);
                }
                updateTabs();
            }
        }
    };

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        // Every fragment goes into the same main container.
        return R.id.main_container;
    }
}
