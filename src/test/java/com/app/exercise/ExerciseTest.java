package com.app.exercise;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppTest;
import com.app.PlayServicesPresent;
import com.app.appbase.AppBaseActivity;
import com.app.liaison.SpinnerAsOnPhone;
import com.app.ui.dashboard.pta.exercisebuildsection.ExerciseBuilderFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The PTA's exercise builder and library as a person uses them, from the drawer of the PTA's dashboard. */
@Config(shadows = {PlayServicesPresent.class, SpinnerAsOnPhone.class})
public abstract class ExerciseTest extends AppTest {

    /** Logs in as the seeded PTA (userid 3); the dashboard opens on its home screen. */
    static AppBaseActivity pta() {
        return (AppBaseActivity) logIn("pta@example.com");
    }

    /** Opens the drawer and taps a row; returns the screen on top. */
    static Fragment menu(Activity dashboard, int rowId) {
        FragmentActivity a = (FragmentActivity) dashboard;
        a.getSupportFragmentManager().findFragmentById(R.id.fragment_toolbar).getView().findViewById(R.id.tv_menu).performClick();
        a.getSupportFragmentManager().findFragmentById(R.id.fragment_side_menu).getView().findViewById(rowId).performClick();
        settle();
        return top(dashboard);
    }

    /** The exercise builder, opened from the drawer. */
    static ExerciseBuilderFragment builder(Activity a) {
        return (ExerciseBuilderFragment) menu(a, R.id.ll_exercise_builder);
    }

    /** Shows a tab of the exercise builder (txt_custom, txt_programs or txt_favorites) and returns its page. */
    static <T extends Fragment> T tab(Fragment builder, int tabId, Class<T> type) {
        tapIn(builder, tabId);
        idleFor(500);
        settle();
        return page(builder, type);
    }

    /** Stores a favourite set of the PTA (as saving one from the builder leaves it); returns its setid. */
    static String storeFavoriteSet(String name, String... exerciseIds) {
        JsonArray items = new JsonArray();
        for (String id : exerciseIds)
            items.add(JsonParser.parseString("{exerciseid: '" + id + "', hold: '0sec', rips: '0Rep', complete: '1Set',"
                    + " perform: 'TwiceaDay', times: '1XWeek', description: ''}"));
        JsonObject set = JsonParser.parseString("{userid: '3', status: '1', created: 0}").getAsJsonObject();
        set.addProperty("setname", name);
        set.add("exercises", items);
        return backend.insert("exercise-sets", "setid", set).get("setid").getAsString();
    }

    /** The record a collection of the stand-in got last. */
    static JsonObject last(String collection) {
        java.util.List<JsonObject> all = backend.all(collection);
        return all.get(all.size() - 1);
    }

    static Fragment top(Activity a) {
        return ((AppBaseActivity) a).getLatestFragment(R.id.main_container);
    }

    /** The page of a pager screen (the exercise builder's Custom, Programs or Favorite) of that type. */
    static <T extends Fragment> T page(Fragment pager, Class<T> type) {
        for (Fragment f : pager.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static void tapIn(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        settle();
    }

    static void typeIn(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    /** Chooses a row of a spinner as a finger does, and lets the screen take the choice. */
    static void select(Fragment f, int spinner, int position) {
        ((Spinner) f.getView().findViewById(spinner)).setSelection(position, false);
        idleFor(100);
        settle();
    }

    /** The texts a spinner offers, one a line. */
    static String choices(Fragment f, int spinner) {
        Spinner s = f.getView().findViewById(spinner);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.getCount(); i++) out.append(text(s.getAdapter().getDropDownView(i, null, s))).append('\n');
        return out.toString();
    }

    /** The first text a view shows. */
    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) return t;
            }
        return "";
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int rows(Fragment f, int listId) {
        RecyclerView list = f.getView().findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row view at position of a list, laid out as it shows. */
    static View row(Fragment f, int listId, int position) {
        RecyclerView list = f.getView().findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view inside a row (or the row itself when viewId is 0). */
    static void tapRow(Fragment f, int listId, int position, int viewId) {
        View row = row(f, listId, position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        settle();
    }

    /** The last shown fragment (dialogs included) of that type in the activity or among host's own, or null. */
    static <T extends Fragment> T shown(Fragment host, Class<T> type) {
        T found = null;
        for (androidx.fragment.app.FragmentManager fm : new androidx.fragment.app.FragmentManager[]{
                host.getActivity().getSupportFragmentManager(), host.getChildFragmentManager()})
            for (Fragment f : fm.getFragments())
                if (type.isInstance(f) && f.isAdded()) found = type.cast(f);
        return found;
    }
}
