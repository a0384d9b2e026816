package com.app.liaison;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.R;
import com.app.AppTest;
import com.app.appbase.AppBaseActivity;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.AutoCompleteDialog;
import com.imagePicker.ProfilePicDialog;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The liaison's screens as a person uses them: tapping, typing and picking in dialogs. */
@Config(shadows = SpinnerAsOnPhone.class)
public abstract class LiaisonTest extends AppTest {

    /**
     * The host's part: the platform geocoder has no backend under the host (a name lookup waits
     * for a service that never answers), so the phone here is one without a geocoder, and picked
     * addresses are read from their text.
     */
    @Before
    public void noGeocoderBackend() {
        ShadowGeocoder.setIsPresent(false);
    }

    /** Each test starts from the seed data (the tests of a class change the same records). */
    @Before
    public void freshBackend() throws IOException {
        // the requests the app makes as it starts (hospitals, time zones) are answered first
        waitUntil(() -> MyApplication.getInstance().getUserPrefs().getHositalList() != null
                && MyApplication.getInstance().getUserPrefs().getTImeZoneList() != null);
        backend.stop();
        backend = BackendServer.start(0);
        System.setProperty("host.target", "http://127.0.0.1:" + backend.port());
    }

    /** Logs in as the seeded liaison; the dashboard opens on the home tab. */
    protected static AppBaseActivity liaison() {
        return (AppBaseActivity) logIn("liaison@example.com");
    }

    /** The screen on top of the dashboard's main container. */
    protected static Fragment top(Activity a) {
        return ((AppBaseActivity) a).getLatestFragment(R.id.main_container);
    }

    protected static void tapIn(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        settle();
    }

    protected static void typeIn(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    protected static String textIn(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last shown fragment of that type in the activity (dialogs included), or null. */
    protected static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        List<Fragment> all = new ArrayList<>();
        collect(a.getSupportFragmentManager(), all);
        T found = null;
        for (Fragment f : all) if (type.isInstance(f) && f.isAdded()) found = type.cast(f);
        return found;
    }

    private static void collect(FragmentManager fm, List<Fragment> out) {
        for (Fragment f : fm.getFragments()) {
            out.add(f);
            if (f.isAdded()) collect(f.getChildFragmentManager(), out);
        }
    }

    /** Types into the open address search and picks its first suggestion. */
    protected static void pickAddress(FragmentActivity a, String typed) {
        settle();
        AutoCompleteDialog dialog = shown(a, AutoCompleteDialog.class);
        AutoCompleteTextView search = dialog.getView().findViewById(R.id.auto_user_address);
        search.setText(typed);
        waitUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitUntil(() -> !dialog.isAdded());
        settle();
    }

    /** Sets the open date-and-time picker (SwitchDateTimeDialogFragment) and presses OK. */
    protected static void pickDateTime(FragmentActivity a, String tag, Calendar when) {
        settle();
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        View root = dialog.getWindow().getDecorView();
        DatePicker date = find(root, DatePicker.class);
        TimePicker time = find(root, TimePicker.class);
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        time.setHour(when.get(Calendar.HOUR_OF_DAY));
        time.setMinute(when.get(Calendar.MINUTE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks the day in the platform date dialog that shows last and presses OK. */
    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Chooses the gallery in the open picture dialog and hands back a picture, as the gallery
     * app does.
     */
    protected static void pickPicture(FragmentActivity a) {
        settle();
        ProfilePicDialog dialog = shown(a, ProfilePicDialog.class);
        dialog.getView().findViewById(R.id.tv_gallery).performClick();
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pictureFile())));
        settle();
    }

    /** A picture file, as the gallery hands one back. */
    protected static File pictureFile() {
        try {
            File f = File.createTempFile("picked", ".jpg");
            Files.copy(Paths.get(System.getProperty("stubs.dir", "stubs"), "data", "recorder-clip.jpg"), f.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return f;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }

    /** The visible texts of a shown dialog fragment. */
    protected static String screenOf(DialogFragment f) {
        Dialog d = f.getDialog();
        StringBuilder out = new StringBuilder();
        collectTexts(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectTexts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Chooses a row of a spinner as a finger does, and lets the screen take the choice. */
    protected static void select(View root, int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position, false);
        idleFor(100);  // the next frame shows the row and tells the screen
        settle();
    }

    protected static void select(Activity a, int spinner, int position) {
        select(a.getWindow().getDecorView(), spinner, position);
    }

    /** The visible texts of a view and what it holds. */
    protected static String screenOf(View v) {
        StringBuilder out = new StringBuilder();
        collectTexts(v, out);
        return out.toString();
    }
}
