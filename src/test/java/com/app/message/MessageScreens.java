package com.app.message;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.AppTest;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.login.LoginActivity;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.liaison.message.ChatGroupFagment;
import com.app.ui.dashboard.liaison.message.ChoosePatientActivity;
import com.app.ui.dashboard.liaison.message.ChooseProviderActivity;
import com.app.ui.dashboard.liaison.message.MessageFragment;
import com.app.ui.dashboard.liaison.message.MessageHistoryList;
import com.app.ui.dialogs.ComposeMessageTypeDialog;
import com.app.ui.dialogs.MessageDialog;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/** The steps the messaging tests take through the screens. */
abstract class MessageScreens extends AppTest {
    static final String LIAISON = "liaison@example.com", PATIENT = "patient@example.com", PTA = "pta@example.com";

    static final Set<Activity> started = new HashSet<>(), resumed = new HashSet<>();

    /** Keeps track of the screens the app has open, so that signing out can close them. */
    @Before
    public void trackScreens() {
        started.clear();
        resumed.clear();
        app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { started.add(a); }
            public void onActivityResumed(Activity a) { resumed.add(a); }
            public void onActivityPaused(Activity a) { resumed.remove(a); }
            public void onActivityStopped(Activity a) { started.remove(a); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    /**
     * Another person takes the phone: the open screens close and they log in on the login screen
     * (their login replaces the user held).
     */
    static Activity signIn(String email) {
        UserModel before = MyApplication.getInstance().getUserModel();
        if (before == null) return logIn(email);
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        for (Activity a : new ArrayList<>(started)) {
            if (resumed.contains(a)) host.callActivityOnPause(a);
            // onStop is left out: this build's androidx lifecycle-runtime (2.0.0) lacks what fragment 1.2.5 calls there
            host.callActivityOnDestroy(a);
            started.remove(a);
        }
        shadowOf(app()).clearNextStartedActivities();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.tv_login);
        waitUntil(() -> MyApplication.getInstance().getUserModel() != before);
        return followAny();
    }

    /** Logs in and opens Messages: the liaison's tab, or the PTA's side menu item. */
    static MessageFragment inbox(String email) {
        Activity dashboard = signIn(email);
        tap(dashboard, dashboard instanceof LiasonDashboardActivity ? R.id.tv_tab_messages : R.id.ll_message_side);
        settle();
        return (MessageFragment) ((AppBaseActivity) dashboard).getLatestFragment(R.id.main_container);
    }

    /** Compose, then one of the dialog's choices (tv_patient, tv_provider or tv_group_create). */
    static Activity compose(MessageFragment inbox, int choice) {
        inbox.getView().findViewById(R.id.img_create).performClick();
        settle();
        find(inbox.getActivity(), ComposeMessageTypeDialog.class).getView().findViewById(choice).performClick();
        return followAny();
    }

    /** The liaison's new conversation with the seeded patient. */
    static MessageHistoryList chatWithPatient(MessageFragment inbox) {
        ChoosePatientActivity choose = (ChoosePatientActivity) compose(inbox, R.id.tv_patient);
        row(choose.getWindow().getDecorView(), "Paula Patient").performClick();
        tap(choose, R.id.img_create);
        return follow(MessageHistoryList.class);
    }

    /** The liaison creates a group about the seeded patient with the providers named. */
    static void createGroup(MessageFragment inbox, String... providers) {
        ChoosePatientActivity patients = (ChoosePatientActivity) compose(inbox, R.id.tv_group_create);
        row(patients.getWindow().getDecorView(), "Paula Patient").performClick();
        tap(patients, R.id.img_create);
        ChooseProviderActivity choose = follow(ChooseProviderActivity.class);
        for (String name : providers) row(choose.getWindow().getDecorView(), name).findViewById(R.id.checkbox).performClick();
        tap(choose, R.id.img_create);
        waitUntil(() -> choose.getSupportFragmentManager().findFragmentByTag("MessageDialog") != null);
        find(choose, MessageDialog.class).getView().findViewById(R.id.tv_ok).performClick();
    }

    /** Opens the newest conversation of the Group tab. */
    static MessageHistoryList newestGroup(MessageFragment inbox) {
        RecyclerView groups = page(inbox, ChatGroupFagment.class).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> {
            idleFor(100);
            return groups.getChildCount() > 0;
        });
        groups.getChildAt(0).performClick();
        return follow(MessageHistoryList.class);
    }

    /** What another member's phone sends to the backend (form fields name, value, ...). */
    static void post(String path, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2)
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/www.backend.example/" + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            if (c.getResponseCode() != 200) throw new AssertionError(path + " answered " + c.getResponseCode());
            c.getInputStream().close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A pull on the list: the swipe layout calls its refresh listener when released. */
    static void pull(View page) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swipe_refresh))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    static void say(MessageHistoryList chat, String text) {
        type(chat, R.id.et_message, text);
        tap(chat, R.id.img_send);
        waitUntil(() -> screen(chat).contains(text));
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The child fragment of a pager (a tab of an inbox). */
    static <T extends Fragment> T page(Fragment host, Class<T> type) {
        for (Fragment f : host.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The shown row of the list under root (recycler_view) whose texts hold text. */
    static View row(View root, String text) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        idleFor(100);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);  // as a person scrolls down the list
            idleFor(100);
            for (int i = 0; i < list.getChildCount(); i++)
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    static boolean listed(View root, String text) {
        try {
            row(root, text);
            return true;
        } catch (AssertionError none) {
            return false;
        }
    }

    /** The visible texts under a view, one a line. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
