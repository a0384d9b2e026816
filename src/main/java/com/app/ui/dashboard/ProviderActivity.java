package com.app.ui.dashboard;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.UnreadCountResponseModel;
import com.app.ui.dashboard.provider.notification.ProviderNotificationFragment;
import com.app.ui.dashboard.provider.providerpatient.ProviderMypatientFragment;
import com.app.ui.dashboard.provider.referal.ReferalListFregament;
import com.app.ui.dashboard.provider.settingmenu.MenuSettingFragment;
import com.app.ui.toolbarmenu.ProviderToolbarFragment;
import com.base.BaseFragment;
import com.fcm.NotificationModal;
import com.obvavo.retrofitwrapper.WebRequest;


/**
 * Provider dashboard (user type "4"; the patient list also serves the cash-manager types): the
 * provider toolbar (bell with the unread count opens the notifications), one main fragment
 * container, and a bottom row of three text tabs (Patients, Referrals, Settings) that switch the
 * container between the root screens. Call and tracking pushes open their screens.
 */
public class ProviderActivity extends DashboardActivity implements ProviderToolbarFragment.ToolbarFragmentListener {

    ProviderToolbarFragment toolbarFragment;
    TextView tv_tab_patients, tv_tab_referrals, tv_tab_settings;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_provider_dashboard;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The toolbar is created while the layout is inflated, before this layout is attached;
        // it is initialized again here so it finds the activity's views.
        Fragment toolbarFragmentUntyped = getFm().findFragmentById(R.id.fragment_toolbar);
        if (toolbarFragmentUntyped instanceof AppBaseFragment) {
            toolbarFragment = (ProviderToolbarFragment) toolbarFragmentUntyped;
            toolbarFragment.initializeComponent();
        }

        tv_tab_patients = findViewById(R.id.tv_tab_patients);
        tv_tab_referrals = findViewById(R.id.tv_tab_referrals);
        tv_tab_settings = findViewById(R.id.tv_tab_settings);
        tv_tab_patients.setOnClickListener(this);
        tv_tab_referrals.setOnClickListener(this);
        tv_tab_settings.setOnClickListener(this);

        startDashboard();
    }

    /**
     * Shows the home screen (the patient list) alone: the back stack is cleared first, and a new
     * home is added only when the first one is not there.
     */
    protected void setupScreen() {
        if (getFm().getBackStackEntryCount() > 0) {
            getFm().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        BaseFragment f = getLatestFragment(R.id.main_container);
        if (f instanceof ProviderMypatientFragment) {
            return;
        }
        ProviderMypatientFragment providerMypatientFragment = new ProviderMypatientFragment();
        changeFragment(providerMypatientFragment, false, true, 0, false);
        onCreateViewFragment(providerMypatientFragment);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab_patients) {
            setupScreen();
        } else if (id == R.id.tv_tab_referrals) {
            goToReferals();
        } else if (id == R.id.tv_tab_settings) {
            goToSettings();
        }
    }

    @Override
    public void onToolbarItemClick(View v) {
        if (v.getId() == R.id.ll_notifiction) {
            goToproviderNotifiction();
        }
    }

    /**
     * The tabs other than home put their root right above home (the back stack is cleared
     * first), so Back from any tab shows home. A tab already on top is left as it is.
     */
    private void goToReferals() {
        if (getLatestFragment(R.id.main_container) instanceof ReferalListFregament) {
            return;
        }
        changeFragment(new ReferalListFregament(), true, true, 0, false);
    }

    private void goToSettings() {
        if (getLatestFragment(R.id.main_container) instanceof MenuSettingFragment) {
            return;
        }
        changeFragment(new MenuSettingFragment(), true, true, 0, false);
    }

    /**
     * Opens the notifications over the current screen, unless they are already on top.
     */
    public void goToproviderNotifiction() {
        if (getLatestFragment(R.id.main_container) instanceof ProviderNotificationFragment) {
            return;
        }
        changeFragment(new ProviderNotificationFragment(), true, false, 0, false);
    }

    /**
     * Marks the tab whose root is at the bottom of the back stack (each tab clears the stack, so
     * the first entry is the tab's root); otherwise the patient list (home).
     */
    private void updateTabs() {
        String root = getFm().getBackStackEntryCount() > 0 ? getFm().getBackStackEntryAt(0).getName() : null;
        boolean referals = ReferalListFregament.class.getSimpleName().equals(root);
        boolean settings = MenuSettingFragment.class.getSimpleName().equals(root);
        setTabSelected(tv_tab_referrals, referals);
        setTabSelected(tv_tab_settings, settings);
        setTabSelected(tv_tab_patients, !referals && !settings);
    }

    private void setTabSelected(TextView tab, boolean selected) {
        tab.setSelected(selected);
        tab.setTextColor(ContextCompat.getColor(this, selected ? R.color.colorPrimary : R.color.color_black));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread counts are fetched again on every resume.
        getUnreadNotifictionCount();
    }

    public void getUnreadNotifictionCount() {
        if (getWebRequestHelper() != null && getUserModel() != null) {
            String user_id = "" + getUserModel().getUserid();
            String type = "" + getUserModel().getType();
            getWebRequestHelper().getUnreadNotifictionCount(user_id, type, this);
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
     * Refreshes the badges; "Calling" opens the video call and "tracking" opens patient tracking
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
        updateTabs();
    }
}
