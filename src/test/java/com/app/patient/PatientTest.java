package com.app.patient;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.settings.StaffTest;
import com.app.ui.dashboard.patient.HomeDashBoard.PatientHomeBookingPagerFragment;
import com.google.gson.JsonObject;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The patient's screens as the patient uses them: the drawer, the home cards and their dialogs. */
public abstract class PatientTest extends StaffTest {

    protected static Activity patient() {
        return logIn("patient@example.com");
    }

    /** Opens a drawer row as the patient does (menu, then the row) and returns the screen it shows. */
    protected static Fragment openFromDrawer(Activity a, int row) {
        Fragment menu = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_side_menu);
        Fragment toolbar = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_toolbar);
        tapIn(toolbar, R.id.tv_menu);
        if (menu.getView().findViewById(R.id.ll_profile_view).getVisibility() != View.VISIBLE) tapIn(menu, R.id.ll_my_account);
        if (menu.getView().findViewById(R.id.ll_treatment_view).getVisibility() != View.VISIBLE) tapIn(menu, R.id.ll_treatment);
        tapIn(menu, row);
        return ((AppBaseActivity) a).getLatestFragment(R.id.main_container);
    }

    /** The home card of that booking (the pager turned to it), once the home shows it. */
    protected static PatientHomeBookingPagerFragment card(Activity a, String bookingId) {
        waitUntil(() -> cards(a).contains(bookingId));
        ViewPager pager = pager(a);
        pager.setCurrentItem(cards(a).indexOf(bookingId), false);
        settle();
        return (PatientHomeBookingPagerFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** The booking ids of the home's pages, in order (turning the pager to each, as a swipe does). */
    protected static List<String> cards(Activity a) {
        ViewPager pager = pager(a);
        List<String> ids = new ArrayList<>();
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            if (page.getView() != null) ids.add(textIn(page, R.id.tv_visit_id));
        }
        return ids;
    }

    /** The messages of the alerts showing (the reload's progress dialog may show over them). */
    protected static List<String> alerts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing())
                out.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
        return out;
    }

    static ViewPager pager(Activity a) {
        return top(a).getView().findViewById(R.id.viewpager);
    }

    /** A visit of the seeded patient's episode 1, booked as a liaison books it, hours from now. */
    protected static String bookVisit(String proid, double hoursFromNow) {
        // visits: as stubs/data/visits.json lists them
        JsonObject v = new JsonObject();
        v.addProperty("episodeid", "1");
        v.addProperty("patientid", "1");
        v.addProperty("proid", proid);
        v.addProperty("datetime", Instant.now().getEpochSecond() + (long) (hoursFromNow * 3600));
        v.addProperty("slot", "");
        v.addProperty("phaseid", "2");
        v.addProperty("phase_name", "Post-Op Rehab");
        v.addProperty("phase_type", "1");
        v.addProperty("phase_type_name", "Online");
        v.addProperty("visit_type", "1");
        v.addProperty("visit_type_name", "Visit");
        v.addProperty("booking_status", "Scheduled");
        v.addProperty("status_name", "Scheduled");
        return backend.insert("visits", "booking_id", v).get("booking_id").getAsString();
    }

    protected static void tapCard(Fragment card, int id) {
        tapIn(card, id);
    }

    protected static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
