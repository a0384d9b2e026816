/*
 * Runs the patient-assistant dashboard. Setup binds the toolbar and side-menu fragments from the
 * layout and puts a home fragment in the main container if one is not already on top. It also
 * routes back-stack changes through a 100 ms debounced handler, which tells the top fragment its
 * view came back. Push notifications are parsed from a JSON "data" field. A "Calling" type copies
 * fields into a VisitsBean and opens the video-call screen; a "tracking" type copies fields into
 * an appointment bean and opens the tracking screen. In both cases the bean goes as JSON under
 * "data". Resuming the screen and every push request the unread count, whose reply returns through
 * onWebRequestResponse.
 */
package com.app.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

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
import com.app.ui.dashboard.provider.notification.ProviderNotificationFragment;
import com.app.ui.dashboard.pta.home.PtaHomeFragment;
import com.app.ui.dashboard.pta.tracking.PatientTrackingActivity;
import com.app.ui.toolbarmenu.PtaToolbarFragment;
import com.app.ui.toolbarmenu.SideMenuFragment;
import com.base.BaseApplication;
import com.base.BaseFragment;
import com.fcm.NotificationModal;
import com.fcm.PushNotificationHelper;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;

import sg.com.norreto.skylink.sdk.sampleapp.multivideos.MultiVideosActivity;

public class PtAssistantActivity extends AppBaseActivity implements PtaToolbarFragment.ToolbarFragmentListener, PushNotificationHelper.PushNotificationHelperListener {


    /**
     * Stays null when the layout has no AppBaseFragment at the side-menu id; it is set only in
     * initializeComponent.
     */
    SideMenuFragment sideMenuFragment;
    PtaToolbarFragment toolbarFragment;
    public SideMenuFragment getSideMenuFragment(){
        return sideMenuFragment;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Both layout fragments are kept and initialized only when they are AppBaseFragment
        // instances, so a missing fragment leaves its field null.
        Fragment toolbarFragmentUntyped = getFm().findFragmentById(R.id.fragment_toolbar);

        if (toolbarFragmentUntyped instanceof AppBaseFragment) {
            toolbarFragment = (PtaToolbarFragment) toolbarFragmentUntyped;
            toolbarFragment.initializeComponent();
        }
        Fragment sideMenuFragmentUntyped = getFm().findFragmentById(R.id.fragment_side_menu);
        if (sideMenuFragmentUntyped != null && sideMenuFragmentUntyped instanceof AppBaseFragment){
            sideMenuFragment = (SideMenuFragment) sideMenuFragmentUntyped;
            sideMenuFragment.initializeComponent();
        }


        //Back stack changed
        FragmentManager.OnBackStackChangedListener backStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Dropping any pending message 1 before posting a new one merges a burst of
                // back-stack changes inside 100 ms into a single callback to the top fragment.
                backStackHandler.removeMessages(1);
                backStackHandler.sendEmptyMessageDelayed(1, 100);
            }
        };
        getFm().addOnBackStackChangedListener(backStackChangedListener);
        // The home fragment is requested before the listener is called by hand below, so the first
        // debounced callback, 100 ms later, has a fragment in the container to find.
        setupScreen();

        //Calling for first time
        backStackChangedListener.onBackStackChanged();

        // A notification stored in user prefs is replayed once at startup, and
        // onPushNotificationReceived saves null over it, so the next start does not replay it
        // again.
        notificationModel = MyApplication.getInstance().getUserPrefs().getNotifictionData();
        if (notificationModel != null) {
            onPushNotificationReceived(notificationModel);
        }

    }

    private void setupScreen() {

        // If the container's top fragment is already the home fragment, nothing is added, so no
        // second home screen is stacked.
        BaseFragment f = getLatestFragment(R.id.main_container);
        if (f instanceof PtaHomeFragment){
            return;
        }
        PtaHomeFragment ptaHomeFragment = new PtaHomeFragment();

        changeFragment(ptaHomeFragment, false, true, 0, false);
        onCreateViewFragment(ptaHomeFragment);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_pta_dashboard;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onToolbarItemClick(View v) {
        // Only the notification item is handled; clicks on other toolbar items do nothing here.
        if (v.getId() == R.id.ll_notifiction) {
            goToproviderNotifiction();
        }

    }

    public void goToproviderNotifiction() {
        // Same guard as setupScreen: tapping the icon while the notification list is on top adds
        // no extra copy.
        BaseFragment f = getLatestFragment(R.id.main_container);

        if (f instanceof ProviderNotificationFragment) {
            return;
        }
        ProviderNotificationFragment fragment = new ProviderNotificationFragment();
        changeFragment(fragment, true, false, 0, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushes reach this screen while it is in front (onPause removes it).
        if (BaseApplication.instance != null)
            BaseApplication.instance.getPushNotificationHelper().addNotificationHelperListener(PtAssistantActivity.this);
        getUnreadNotifictionCount();

    }

    public void getUnreadNotifictionCount() {
        // The request is sent only when the helper and the user model both exist. Prefixing ""
        // turns the ids into strings, e.g. user id 42 becomes "42". The reply comes back
        // asynchronously to this activity's onWebRequestResponse.
        if (getWebRequestHelper() != null & getUserModel() != null) {
            String user_id = "" + getUserModel().getUserid();
            String type = "" + getUserModel().getType();
            getWebRequestHelper().getUnreadNotifictionCount(user_id, type, this);
        }
    }


    /**
     * Set only in initializeComponent, from the notification stored in user prefs.
     */
    AppNotificationModel notificationModel;
    /**
     * Whenever push notification received, you can handle right here.
     */
    @Override
    public void onPushNotificationReceived(NotificationModal notificationModal) {
        // The unread count is refreshed for every push, whatever its type.
        getUnreadNotifictionCount();
        // Clearing the stored copy stops initializeComponent from replaying a notification that
        // has already been handled.
        MyApplication.getInstance().getUserPrefs().saveNotifictionData(null);
        printLog("notifction", notificationModal.getDataFromKey("data"));
        // Gson returns null for a null or empty "data" string, and the check below skips that
        // case, but malformed JSON throws here uncaught. Types other than the two matched below do
        // nothing.
        NotifictionUtihealtModel model = new Gson().fromJson(notificationModal.getDataFromKey("data"), NotifictionUtihealtModel.class);
        if (model != null) {

            // The comparison ignores case, so "calling" and "CALLING" also match.
            if (!TextUtils.isEmpty(model.getNotifiction_type()) && model.getNotifiction_type().equalsIgnoreCase("Calling")) {

                VisitsBean bean = new VisitsBean();
                bean.setRoom_name(model.getRoom_name());
                bean.setProvider_id(model.getProvider_id());
                bean.setProvider_name(model.getProvider_name());
                bean.setPatient_name(model.getPatient_name());

                Bundle bundle = new Bundle();
                bundle.putString("data", new Gson().toJson(bean));

                // Any non-empty is_mobile value, such as "0" or "1", takes this branch; only a
                // missing or empty value takes the other one.
                if (!TextUtils.isEmpty(model.getIs_mobile())) {
                    goToVideocallActivity(bundle);

                } else {
                    goToVideocallHorizonatillyActivity(bundle);
                }
            } else if (!TextUtils.isEmpty(model.getNotifiction_type()) && model.getNotifiction_type().equalsIgnoreCase("tracking")) {

                PtaMyAppointmentResposemodel.DataBean bean = new PtaMyAppointmentResposemodel.DataBean();
                bean.setEpisode(model.getEpisode());
                bean.setEpisodeid(model.getEpisodeid());
                bean.setPatient_lat(model.getPatient_lat());
                bean.setProblem(model.getProblem());
                bean.setProid(model.getProid());
                bean.setDatetime((int) model.getDatetime());
                bean.setProid(model.getProid());
                bean.setProimage(model.getProimage());
                bean.setProname(model.getProname());
                bean.setPhase_type(model.getPhase_type());
                bean.setPhase_type_name(model.getPhase_type_name());
                bean.setTrackid(model.getTrackid());

                Bundle bundle = new Bundle();
                // The bean travels as a JSON string under "data", the same key the video-call
                // branch uses.
                bundle.putString("data", new Gson().toJson(bean));
                //------start tracking activity
                goToTrackingActvity(bundle);
            }
        }
    }

    private void goToTrackingActvity(Bundle b) {

        Intent intent = new Intent(PtAssistantActivity.this, PatientTrackingActivity.class);
        if (b != null) {
            intent.putExtras(b);
        }
        // Passing null options behaves like the plain startActivity(intent).
        startActivity(intent, null);

    }

    private void goToVideocallActivity(Bundle b) {

        Intent intent = new Intent(PtAssistantActivity.this, MultiVideosActivity.class);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);

    }

    private void goToVideocallHorizonatillyActivity(Bundle b) {

        Intent intent = new Intent(PtAssistantActivity.this, MultiVideosActivity.class);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (BaseApplication.instance != null)
            BaseApplication.instance.getPushNotificationHelper().removeNotificationHelperListener(PtAssistantActivity.this);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 response ends here, after super and the progress-bar dismissal have already run.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // This request id sends the response to the unread-count handler; other ids fall
                // through with no action.
                case 110:
                    handelunreadcount(webRequest);
                    break;
            }
        } else {
            String errorMessage = webRequest.getErrorMessageFromResponse();
            boolean isValid = isValidString(errorMessage);

        }
    }

    private void handelunreadcount(WebRequest webRequest) {
        UnreadCountResponseModel responsePojo = (UnreadCountResponseModel) webRequest.getResponsePojo(UnreadCountResponseModel.class);
        // A null parsed body returns early, before the error flag is read.
        if (responsePojo == null) return;
        if (!responsePojo.isError()) {

            if (isFinishing()) return;

        }
    }


    /**
     * Created without a Looper, the handler binds to the thread that builds the activity, which is
     * the main thread, so handleMessage can touch fragments.
     */
    Handler backStackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The back-stack listener only ever posts what == 1. The callback reaches the top
            // fragment only when the container holds one.
            if (msg.what == 1) {
                BaseFragment f = getLatestFragment(R.id.main_container);
                if (f != null) {
                    f.viewCreateFromBackStack();

                }
            }
        }
    };


    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        // Every fragment goes into the main container, whichever fragment is passed.
        return R.id.main_container;
    }
}
