package com.app.ui.dashboard;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.ui.dashboard.liaison.home.DaskBoradFragment;
import com.app.ui.dashboard.liaison.home.HomeFragment;
import com.app.ui.dashboard.liaison.message.MessageFragment;
import com.app.ui.dashboard.liaison.settingmenu.SettingMenuFragment;
import com.app.ui.toolbarmenu.ToolbarFragment;
import com.base.BaseFragment;


/**
 * Liaison dashboard (user type "1"): the toolbar on top, one main fragment container, and a
 * bottom row of four text tabs (Home, Patients, Messages, Settings) that switch the container
 * between the four root screens. Other screens stack on top of a root; Back returns to it, then to
 * home. Call and tracking pushes open their screens as on the other dashboards.
 */
public class LiasonDashboardActivity extends DashboardActivity implements ToolbarFragment.ToolbarFragmentListener {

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

        startDashboard();
    }

    /**
     * Shows the home screen (DaskBoradFragment) alone: the back stack is cleared first, and a new
     * home is added only when the first one is not there.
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
    protected void onBackStackSettled() {
        if (toolbarFragment != null) {
            toolbarFragment.setToolbarView(this);
        }
        updateTabs();
    }
}
