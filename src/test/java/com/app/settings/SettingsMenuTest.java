/*
 * Walks the settings tabs of the provider and liaison dashboards. Each menu row is tapped and the
 * fragment or activity it opens is checked, and Back returns to the menu for the next row. Two
 * more tests cover the biometric toggle stored in the user preferences and the intake form loaded
 * into a WebView. That form is reached once from the menu and once from the Patients tab, with the
 * account marked as not submitted.
 */
package com.app.settings;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ToggleButton;

import com.R;
import com.app.AppTest;
import com.app.appbase.AppBaseActivity;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.liaison.intakprovider.IntakeProviderSignatureFragment;
import com.app.ui.dashboard.liaison.providerprofile.ProvideViewProfileActivity;
import com.app.ui.dashboard.liaison.settingmenu.BioMatricSetting;
import com.app.ui.dashboard.liaison.settingmenu.SettingMenuFragment;
import com.app.ui.dashboard.liaison.settingmenu.password.ChangePassword;
import com.app.ui.dashboard.liaison.settingmenu.videocall.PatientVideocallFargment;
import com.app.ui.dashboard.patient.reportproblem.ReportProblemFragment;
import com.app.ui.dashboard.provider.settingmenu.MenuSettingFragment;
import com.app.ui.dashboard.provider.settingmenu.password.ProviderChangePassword;
import com.base.BaseFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tabs of the liaison and provider dashboards, each item reaching its screen. */
public class SettingsMenuTest extends AppTest {

    static BaseFragment top(Activity a) {
        // Settling first lets pending fragment transactions and posted work finish, so the
        // fragment read is the one now on top.
        settle();
        return ((AppBaseActivity) a).getLatestFragment(R.id.main_container);
    }

    /** Taps a row of the settings menu on top and returns what is on top then. */
    static BaseFragment open(Activity a, int row) {
        // The row is looked up in whatever fragment is on top, so the menu must be on top when
        // this is called.
        top(a).getView().findViewById(row).performClick();
        return top(a);
    }

    @Test
    public void providerSettingsReachEachScreen() {
        Activity a = logIn("provider@example.com");
        tap(a, R.id.tv_tab_settings);
        assertTrue(top(a) instanceof MenuSettingFragment);
        assertTrue(screen(a).contains("Dr. Dana Provider"));
        // The provider's menu hides the intake and room rows that the liaison test below opens.
        assertEquals(View.GONE, top(a).getView().findViewById(R.id.ll_start_intake).getVisibility());
        assertEquals(View.GONE, top(a).getView().findViewById(R.id.my_room).getVisibility());
        assertTrue(open(a, R.id.ll_change_password) instanceof ProviderChangePassword);
        // Back pops the opened fragment so the settings menu is on top again for the next open.
        a.onBackPressed();
        assertTrue(open(a, R.id.ll_biometric) instanceof BioMatricSetting);
        a.onBackPressed();
        assertTrue(open(a, R.id.ll_report_a_problm) instanceof ReportProblemFragment);
        a.onBackPressed();
        open(a, R.id.ll_profile);
        // Profile opens an activity rather than a fragment, so it is started with follow.
        follow(ProvideViewProfileActivity.class);
        open(a, R.id.ll_logout);
        // Logout only shows its confirmation dialog here; the dialog is not confirmed.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void liaisonSettingsReachEachScreen() {
        Activity a = logIn("liaison@example.com");
        tap(a, R.id.tv_tab_settings);
        assertTrue(top(a) instanceof SettingMenuFragment);
        assertTrue(open(a, R.id.ll_change_password) instanceof ChangePassword);
        a.onBackPressed();
        assertTrue(open(a, R.id.ll_biometric) instanceof BioMatricSetting);
        a.onBackPressed();
        assertTrue(open(a, R.id.ll_report_a_problm) instanceof ReportProblemFragment);
        a.onBackPressed();
        assertTrue(open(a, R.id.my_room) instanceof PatientVideocallFargment);
        a.onBackPressed();
        assertTrue(open(a, R.id.ll_start_intake) instanceof IntakeProviderSignatureFragment);
        a.onBackPressed();
        open(a, R.id.ll_profile);
        follow(ProvideViewProfileActivity.class);
    }

    @Test
    public void biometricToggleIsStored() {
        Activity a = logIn("provider@example.com");
        tap(a, R.id.tv_tab_settings);
        ToggleButton toggle = open(a, R.id.ll_biometric).getView().findViewById(R.id.toggle_tocuh_id);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // The preference is kept as the strings true and false, not as a boolean.
        assertEquals("true", MyApplication.getInstance().getUserPrefs().getBiometicEnable());
        assertEquals("Touch ID is Enabled Successfully", ShadowToast.getTextOfLatestToast());
        toggle.performClick();
        assertEquals("false", MyApplication.getInstance().getUserPrefs().getBiometicEnable());
    }

    /** The intake row opens the user's own intake in the WebView; the portal itself is not rebuilt. */
    @Test
    public void intakeRowLoadsOwnIntakeForm() {
        Activity a = logIn("liaison@example.com");
        tap(a, R.id.tv_tab_settings);
        View page = open(a, R.id.ll_start_intake).getView();
        WebView web = page.findViewById(R.id.webView);
        // The loaded address is an online document viewer wrapping the intake PDF address, whose
        // last path part is the liaison's user id, 2.
        assertEquals("https://docs.google.com/viewer?url=https://www.intake-portal.example/provider-intake-pdf/2",
                shadowOf(web).getLastLoadedUrl());
    }

    /** With the intake not submitted yet, the patient list opens the form to fill in. */
    @Test
    public void unsubmittedIntakeOpensTheForm() {
        // Marking the backend account as not submitted makes the Patients tab open the intake form
        // in place of the patient list.
        backend.find("accounts", "userid", "2").addProperty("is_intake_submit", "0");
        Activity a = logIn("liaison@example.com");
        tap(a, R.id.tv_tab_patients);
        waitUntil(() -> top(a) instanceof IntakeProviderSignatureFragment);
        WebView web = top(a).getView().findViewById(R.id.webView);
        // Here the form address is loaded directly, with no viewer in front, again ending in the
        // user id.
        assertEquals("https://www.intake-portal.example/provider-intake/2", shadowOf(web).getLastLoadedUrl());
        // The property set at the start is removed again at the end.
        backend.find("accounts", "userid", "2").remove("is_intake_submit");
    }
}
