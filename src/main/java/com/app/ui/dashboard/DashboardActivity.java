package com.app.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.fcm.AppNotificationModel;
import com.app.model.NotifictionUtihealtModel;
import com.app.model.VisitsBean;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.pta.tracking.PatientTrackingActivity;
import com.base.BaseApplication;
import com.base.BaseFragment;
import com.fcm.NotificationModal;
import com.fcm.PushNotificationHelper;
import com.google.gson.Gson;

import sg.com.norreto.skylink.sdk.sampleapp.multivideos.MultiVideosActivity;

/**
 * What the liaison, provider and patient dashboards share: one main fragment container whose
 * back stack changes refresh the screen on top, call and tracking pushes that open their screens
 * while the dashboard is in front, and the push the app was opened from, replayed once.
 */
public abstract class DashboardActivity extends AppBaseActivity implements PushNotificationHelper.PushNotificationHelperListener {

    /**
     * Shows the home screen alone: the back stack is cleared first, and a new home is added only
     * when the first one is not there.
     */
    protected abstract void setupScreen();

    /**
     * Runs once the back stack settled, after the top fragment was told it is visible again: the
     * toolbar matches it (and the tabs, where there are tabs).
     */
    protected abstract void onBackStackSettled();

    /**
     * Called at the end of initializeComponent, once the dashboard found its views: watches the
     * back stack, shows home and replays a push saved in user prefs.
     */
    protected void startDashboard() {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Pushes reach this screen while it is in front.
        if (BaseApplication.instance != null)
            BaseApplication.instance.getPushNotificationHelper().addNotificationHelperListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (BaseApplication.instance != null)
            BaseApplication.instance.getPushNotificationHelper().removeNotificationHelperListener(this);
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
            goToActivity(MultiVideosActivity.class, bundle);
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
            goToActivity(PatientTrackingActivity.class, bundle);
        }
    }

    private void goToActivity(Class<?> screen, Bundle b) {
        Intent intent = new Intent(this, screen);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    /**
     * Runs on the main thread. Message 1 tells the top fragment it is visible again, then
     * onBackStackSettled refreshes the rest.
     */
    Handler backStackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                BaseFragment f = getLatestFragment(R.id.main_container);
                if (f != null) {
                    f.viewCreateFromBackStack();
                }
                onBackStackSettled();
            }
        }
    };

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        // Every fragment goes into the same main container.
        return R.id.main_container;
    }
}
