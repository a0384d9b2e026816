package com.app.pta;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppTest;
import com.app.PlayServicesPresent;
import com.app.appbase.AppBaseActivity;
import com.app.ui.MyApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

import static org.robolectric.Shadows.shadowOf;

/** The PTA's screens as a person uses them, on a phone whose location is allowed and gets GPS fixes. */
@Config(shadows = {PlayServicesPresent.class, FusedLocationHost.class, MapsModuleHost.class})
public abstract class PtaTest extends AppTest {

    /** The host's part: the user allowed location before the app's services start. */
    @Rule
    public final TestRule locationAllowed = (base, description) -> new Statement() {
        @Override
        public void evaluate() throws Throwable {
            shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            base.evaluate();
        }
    };

    /** Logs in as the seeded PTA; the dashboard opens on the home screen. */
    static AppBaseActivity pta() {
        return (AppBaseActivity) logIn("pta@example.com");
    }

    /** Signs the current user out as the app does and logs in as someone else. */
    static Activity switchTo(String email) {
        MyApplication.getInstance().getUserPrefs().clearLoggedInUser();
        shadowOf(app()).clearNextStartedActivities();
        return logIn(email);
    }

    /** Opens the drawer and taps a row; returns the screen on top. */
    static Fragment menu(Activity dashboard, int rowId) {
        FragmentActivity a = (FragmentActivity) dashboard;
        a.getSupportFragmentManager().findFragmentById(R.id.fragment_toolbar).getView().findViewById(R.id.tv_menu).performClick();
        a.getSupportFragmentManager().findFragmentById(R.id.fragment_side_menu).getView().findViewById(rowId).performClick();
        settle();
        return top(dashboard);
    }

    static Fragment top(Activity a) {
        return ((AppBaseActivity) a).getLatestFragment(R.id.main_container);
    }

    static void tapIn(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        settle();
    }

    static void typeIn(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    static String textIn(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row view at position of a list, laid out as it shows. */
    static View row(Fragment f, int listId, int position) {
        RecyclerView list = f.getView().findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(Fragment f, int listId) {
        RecyclerView list = f.getView().findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps a view inside a row (or the row itself when viewId is 0). */
    static void tapRow(Fragment f, int listId, int position, int viewId) {
        View row = row(f, listId, position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        settle();
    }

    /** The last shown fragment of that type in the activity (dialogs included), or null. */
    static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        T found = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.isAdded()) found = type.cast(f);
        return found;
    }

    /** Picks the day in the platform date dialog that shows last and presses OK. */
    static void pickDate(LocalDate day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    /** The seeded visit's day (three days after the stand-in starts). */
    static LocalDate seededVisitDay() {
        return java.time.Instant.ofEpochSecond(backend.find("visits", "booking_id", "1").get("datetime").getAsLong())
                .atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Adds a visit (JSON) to the stand-in, as the liaison's booking screens leave one; returns it. */
    static JsonObject storeVisit(String json) {
        JsonObject v = JsonParser.parseString(json).getAsJsonObject();
        return backend.insert("visits", "booking_id", v);
    }

    /** Reads a field of a screen (what it keeps for the map, which the host cannot draw). */
    static Object field(Object screen, String name) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
