/*
 * For each of the four user types, taps every drawer row, tab, settings row and toolbar entry and
 * checks through reaches that the tap either put the expected fragment on top of main_container or
 * started the expected activity. Drawer rows are listed as pairs of a view id and an expected
 * class. The menu is opened through the toolbar's tv_menu before every row tap. Settings rows that
 * replace the settings screen are undone with back, so the next row is tapped on the same settings
 * fragment. Tabs are views of the activity itself and use the View overload of reaches.
 */
package com.app.dashboard;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.ui.dashboard.dailyactivitynotes.DailyActivityNotesListFragment;
import com.app.ui.dashboard.liaison.home.DaskBoradFragment;
import com.app.ui.dashboard.liaison.home.HomeFragment;
import com.app.ui.dashboard.liaison.intakprovider.IntakeProviderSignatureFragment;
import com.app.ui.dashboard.liaison.message.MessageFragment;
import com.app.ui.dashboard.liaison.patient.patientdetails.PatientDetailsFullFragment;
import com.app.ui.dashboard.liaison.providerprofile.ProvideViewProfileActivity;
import com.app.ui.dashboard.liaison.settingmenu.BioMatricSetting;
import com.app.ui.dashboard.liaison.settingmenu.SettingMenuFragment;
import com.app.ui.dashboard.liaison.settingmenu.password.ChangePassword;
import com.app.ui.dashboard.liaison.settingmenu.videocall.PatientVideocallFargment;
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
import com.app.ui.dashboard.provider.notification.ProviderNotificationFragment;
import com.app.ui.dashboard.provider.providerpatient.ProviderMypatientFragment;
import com.app.ui.dashboard.provider.referal.ReferalListFregament;
import com.app.ui.dashboard.provider.settingmenu.MenuSettingFragment;
import com.app.ui.dashboard.provider.settingmenu.password.ProviderChangePassword;
import com.app.ui.dashboard.pta.Mypatient.PtaMypatientFragment;
import com.app.ui.dashboard.pta.bookingHistory.PtaBookingFragment;
import com.app.ui.dashboard.pta.exercisebuildsection.ExerciseBuilderFragment;
import com.app.ui.dashboard.pta.library.LibrarySearchFragment;
import com.app.ui.dashboard.pta.ptamyappointment.MyAppointmentFragment;
import com.app.ui.survey.patientsurvery.PatientSurveryActivity;

import org.junit.Test;

import sg.com.norreto.skylink.sdk.sampleapp.video.VideoActivity;

import static org.junit.Assert.assertTrue;

/** Each menu item, tab and toolbar entry of the four dashboards reaches its screen. */
public class DashboardMenuTest extends DashboardTestBase {

    @Test
    public void ptaDrawerReachesEachScreen() {
        Activity a = logIn("pta@example.com");
        // The toolbar and side menu are looked up once by their layout ids and reused for every
        // tap below.
        Fragment toolbar = part(a, R.id.fragment_toolbar), menu = part(a, R.id.fragment_side_menu);
        // reaches tells the two kinds of target apart by whether the class extends Activity: for
        // an activity it reads the next started intent, otherwise it tests the fragment on top.
        Object[][] rows = {
                {R.id.ll_myappointment, MyAppointmentFragment.class},
                {R.id.ll_booking, PtaBookingFragment.class},
                {R.id.ll_patient_list, PtaMypatientFragment.class},
                {R.id.ll_exercise_builder, ExerciseBuilderFragment.class},
                {R.id.ll_library, LibrarySearchFragment.class},
                {R.id.ll_daily_activity, DailyActivityNotesListFragment.class},
                {R.id.ll_message_side, MessageFragment.class},
                {R.id.ll_notifiction, ProviderNotificationFragment.class},
                {R.id.ll_profile, ProvideViewProfileActivity.class},
                {R.id.ll_change_password, ChangePassword.class},
                {R.id.ll_report_a_problm, ReportProblemFragment.class},
        };
        // tv_menu is tapped before each row so that every row is tapped with the menu opened,
        // whatever screen the previous row left on top.
        for (Object[] row : rows) {
            view(toolbar, R.id.tv_menu).performClick();
            reaches(a, menu, (int) row[0], (Class<?>) row[1]);
        }
        // The last row leaves the report screen on top; after Back, the toolbar's notification
        // entry must reach the same notification screen the drawer row reached.
        back(a);
        reaches(a, toolbar, R.id.ll_notifiction, ProviderNotificationFragment.class);
    }

    @Test
    public void patientDrawerReachesEachScreen() {
        Activity a = logIn("patient@example.com");
        Fragment toolbar = part(a, R.id.fragment_toolbar), menu = part(a, R.id.fragment_side_menu);
        // These two rows are tapped once, ahead of the table; the table's tv_ rows, such as
        // password, biometric and treatment, are then tapped without repeating them.
        view(menu, R.id.ll_my_account).performClick();
        view(menu, R.id.ll_treatment).performClick();
        // The toolbar's notification entry is checked before any drawer row is used.
        reaches(a, toolbar, R.id.ll_notifiction, NotificationFragment.class);
        // Survey, message, review and my room start activities (VideoActivity comes from the
        // skylink sample package); the other rows replace the top fragment.
        Object[][] rows = {
                {R.id.ll_exercise, ExericesPagerFargment.class},
                {R.id.ll_library, FragmentLibrayList.class},
                {R.id.ll_notifiction, NotificationFragment.class},
                {R.id.tv_changes_password, ChangePasswordPatient.class},
                {R.id.tv_biometric, BioMatricSetting.class},
                {R.id.tv_intake_document, IntakCheckStatusFragment.class},
                {R.id.tv_current, FragmentCurrentTreatment.class},
                {R.id.tv_past_treatment, FragmentPastEpisode.class},
                {R.id.ll_report_a_problm, ReportProblemFragment.class},
                {R.id.ll_home, PatientDashBoadFragment.class},
                {R.id.ll_survey, PatientSurveryActivity.class},
                {R.id.ll_message_side, MessagePatientActivity.class},
                {R.id.ll_review, ReviewListingActivity.class},
                {R.id.ll_my_room, VideoActivity.class},
        };
        for (Object[] row : rows) {
            view(toolbar, R.id.tv_menu).performClick();
            reaches(a, menu, (int) row[0], (Class<?>) row[1]);
        }
        // the profile screen opens; what it then does with its replies is the profile's own job
        view(toolbar, R.id.tv_menu).performClick();
        view(menu, R.id.tv_profile).performClick();
        // Unlike reaches, no settle follows this tap; executePendingTransactions on the menu's
        // parent manager commits the fragment change at once, so top already returns the profile
        // fragment.
        menu.getParentFragmentManager().executePendingTransactions();
        assertTrue(top(a) instanceof PatientDetailsFullFragment);
    }

    @Test
    public void liaisonTabsAndSettingsReachTheirScreens() {
        Activity a = logIn("liaison@example.com");
        // The liaison's tabs live in the activity layout, so they are found with findViewById
        // rather than through a fragment.
        reaches(a, a.findViewById(R.id.tv_tab_patients), HomeFragment.class);
        reaches(a, a.findViewById(R.id.tv_tab_messages), MessageFragment.class);
        reaches(a, a.findViewById(R.id.tv_tab_settings), SettingMenuFragment.class);
        // The settings fragment is kept so that each row below is tapped on the same instance that
        // Back returns to.
        Fragment settings = top(a);
        Object[][] rows = {
                {R.id.ll_change_password, ChangePassword.class},
                {R.id.ll_report_a_problm, ReportProblemFragment.class},
                {R.id.ll_biometric, BioMatricSetting.class},
                {R.id.ll_start_intake, IntakeProviderSignatureFragment.class},
                {R.id.my_room, PatientVideocallFargment.class},
        };
        for (Object[] row : rows) {
            reaches(a, settings, (int) row[0], (Class<?>) row[1]);
            // Back undoes the screen the row opened, so the next row is tapped on settings again.
            back(a);
        }
        // The profile row starts an activity and leaves settings on top, so it is checked after
        // the loop and needs no Back.
        reaches(a, settings, R.id.ll_profile, ProvideViewProfileActivity.class);
        reaches(a, part(a, R.id.fragment_toolbar), R.id.ll_message, MessageFragment.class);
        // Ending on the home tab leaves the dashboard on the same fragment it shows after login.
        reaches(a, a.findViewById(R.id.tv_tab_home), DaskBoradFragment.class);
    }

    @Test
    public void providerTabsAndSettingsReachTheirScreens() {
        Activity a = logIn("provider@example.com");
        reaches(a, a.findViewById(R.id.tv_tab_referrals), ReferalListFregament.class);
        reaches(a, a.findViewById(R.id.tv_tab_settings), MenuSettingFragment.class);
        Fragment settings = top(a);
        // The provider has its own password screen, ProviderChangePassword, where the liaison has
        // ChangePassword; report and biometric use the same screens as the liaison.
        Object[][] rows = {
                {R.id.ll_change_password, ProviderChangePassword.class},
                {R.id.ll_report_a_problm, ReportProblemFragment.class},
                {R.id.ll_biometric, BioMatricSetting.class},
        };
        for (Object[] row : rows) {
            reaches(a, settings, (int) row[0], (Class<?>) row[1]);
            back(a);
        }
        reaches(a, settings, R.id.ll_profile, ProvideViewProfileActivity.class);
        // The provider's toolbar entry is notifications, where the liaison's is messages.
        reaches(a, part(a, R.id.fragment_toolbar), R.id.ll_notifiction, ProviderNotificationFragment.class);
        reaches(a, a.findViewById(R.id.tv_tab_patients), ProviderMypatientFragment.class);
    }
}
