package com.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.ui.MyApplication;
import com.app.ui.login.LoginActivity;
import com.app.ui.splash.SplashActivity;

import com.app.callingservices.PickUpRequestService;
import com.app.locationservice.AppBaseLocationservice;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as a phone does, against the backend stand-in on a loopback port
 * that the host setting (system property host.target) points every outside host at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public abstract class AppTest {
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("host.target", "http://127.0.0.1:" + backend.port());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * The host's part: binding to one of the app's services creates it and hands back its binder,
     * as the phone does.
     */
    @Before
    public void bindableServices() {
        for (Class<? extends Service> type : Arrays.asList(AppBaseLocationservice.class, PickUpRequestService.class)) {
            Intent intent = new Intent(app(), type);
            Service service = Robolectric.buildService(type, intent).create().get();
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(app(), type), service.onBind(intent));
        }
    }

    /** The host's part: the phone creates the manifest's content providers (Picasso's keeps its context). */
    @Before
    public void contentProviders() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.app.homecare.com.squareup.picasso");
    }

    /**
     * The host's part: each test has a new data folder, so FileProvider must not keep the folders it
     * resolved for the last one (a phone's app has one data folder for good).
     */
    @Before
    public void freshFileProviderFolders() {
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run until the condition holds (network replies arrive on it). */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets replies that are on their way arrive and their screens update. */
    protected static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Grants each permission the activity asks for, one prompt at a time, as a user taps Allow: the
     * prompt covers the screen (pause), answers, and the screen comes back (resume).
     */
    protected static void grantRequestedPermissions(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request, answered = null;
        while ((request = shadow.getLastRequestedPermission()) != null && request != answered) {
            answered = request;
            controller.pause();
            shadowOf(app()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            controller.resume();
        }
    }

    /** Starts the app from its launcher screen, allowing what it asks for, until it moves on. */
    protected static void startApp() {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        grantRequestedPermissions(Robolectric.buildActivity(SplashActivity.class).setup());
        idleFor(2000);
    }

    /** Starts the activity that the app started last, as the system would. */
    protected static <T extends Activity> T follow(Class<T> expected) {
        Activity next = followAny();
        if (!expected.isInstance(next)) throw new AssertionError("started " + next.getClass().getName());
        return expected.cast(next);
    }

    /** Starts whichever activity the app started last, as the system would. */
    protected static Activity followAny() {
        Intent intent;
        do {  // permission prompts are system screens, passed over here
            intent = shadowOf(app()).getNextStartedActivity();
            if (intent == null) throw new AssertionError("no activity started");
        } while (intent.getComponent() == null);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity started = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return started;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the login screen as a user does (password secret1) and opens the screen it starts. */
    protected static Activity logIn(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.tv_login);
        waitUntil(() -> MyApplication.getInstance().getUserModel() != null);
        return followAny();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The message of the alert showing last (not a progress dialog), or null when none shows. */
    protected static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)
                ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    /** The visible texts of a screen, one line each: what a person sees on it. */
    protected static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        dump(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void dump(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().length() > 0 ? tv.getText().toString()
                    : tv.getHint() != null ? "[" + tv.getHint() + "]" : "";
            if (!text.isEmpty()) out.append(view instanceof EditText ? "  input " : "  ").append(text).append('\n');
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                dump(((ViewGroup) view).getChildAt(i), out);
    }
}
