/*
 * Walks the device-check screens from the login screen to the summary, then shares the report and
 * returns to login. A second test checks the speed band the internet step assigns at each band
 * edge. The speed step's background downloads are queued instead of run. runSpeedTest releases
 * them one at a time after moving the host clock, so each measured duration is exactly what the
 * test chooses.
 */
package com.app.login;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.AppTest;
import com.app.ui.login.CheckStep1StartActivity;
import com.app.ui.login.CheckStep2CameraActivity;
import com.app.ui.login.CheckStep3MicrophoneActivity;
import com.app.ui.login.CheckStep4SoundActivity;
import com.app.ui.login.CheckStep5InternetActivity;
import com.app.ui.login.CheckStep6TestSummeryActivity;
import com.app.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The check screens read the time from the host's clock here (their package is instrumented), so
 * each timed download of the 10,000-byte test picture takes exactly as long as the test says.
 */
@Config(instrumentedPackages = "com.app.ui.login")
public class DeviceCheckTest extends AppTest {

    /** Starts the speed test; each of its four downloads from the stand-in takes ms milliseconds. */
    private static void runSpeedTest(Activity internet, long ms) {
        // AsyncTask work lands in this queue instead of running, so runSpeedTest decides when each
        // download happens.
        Deque<Runnable> downloads = new ArrayDeque<>();
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        ShadowChoreographer.setPaused(true);  // screen frames don't move the clock, and come 1 ms apart
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        tap(internet, R.id.tv_test_internet);
        for (int run = 0; run < 4; run++) {
            // The clock moves before the queued download runs, so that download measures exactly
            // ms milliseconds. remove() throws if the screen queued fewer than four downloads.
            ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
            downloads.remove().run();
            // Runs what the download posted back to the main thread, which may queue the next
            // download for the following pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void deviceCheckFromLoginToItsSummary() {
        // the phone's part: it can play the test sound (1 s long)
        Uri sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + app().getPackageName() + "/" + R.raw.iphone_sound);
        // Robolectric's media player needs media info registered for this resource before the
        // sound step can prepare and play it. 1000 is the duration in ms and 0 the preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), sound), new ShadowMediaPlayer.MediaInfo(1000, 0));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_test_my_devices);
        tap(follow(CheckStep1StartActivity.class), R.id.tv_start);
        tap(follow(CheckStep2CameraActivity.class), R.id.tv_yes);
        tap(follow(CheckStep3MicrophoneActivity.class), R.id.tv_yes);
        tap(follow(CheckStep4SoundActivity.class), R.id.tv_yes);
        CheckStep5InternetActivity internet = follow(CheckStep5InternetActivity.class);
        runSpeedTest(internet, 160);  // 10,000 bytes in 160 ms: 500 Kbps
        tap(internet, R.id.tv_next);
        CheckStep6TestSummeryActivity summary = follow(CheckStep6TestSummeryActivity.class);
        assertEquals("Fair (500 Kbps)", text(summary, R.id.tv_internet));
        assertEquals("Your device is SUITABLE for TeleHealth Session!", text(summary, R.id.tv_devices_status));
        tap(summary, R.id.tv_share);
        idleFor(1200);  // the report is drawn a moment after the tap
        // The share tap starts a chooser. The real share intent is wrapped in its EXTRA_INTENT,
        // and the report's URI sits in that intent's EXTRA_STREAM.
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri report = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/jpeg", app().getContentResolver().getType(report));
        tap(summary, R.id.tv_login);
        follow(LoginActivity.class);
    }

    @Test
    public void speedBandsAtTheirBoundaries() {
        // The pairs straddle each band edge, and each band includes its upper limit. For example,
        // 800 ms gives 80,000 bits / 0.8 s = 100 Kbps and is still Poor, while 799 ms is just over
        // and Fair.
        long[] ms = {800, 799, 160, 159, 80, 79};  // 100, 100.1, 500, 503, 1000, 1013 Kbps
        String[] band = {"Poor", "Fair", "Fair", "Good", "Good", "Excellent"};
        for (int i = 0; i < ms.length; i++) {
            // Each case gets a fresh screen opened straight at the internet step with the
            // "started" flag in its DATA extra, which skips the earlier checks.
            Intent intent = new Intent(app(), CheckStep5InternetActivity.class).putExtra("DATA", "{\"started\":true}");
            CheckStep5InternetActivity internet = Robolectric.buildActivity(CheckStep5InternetActivity.class, intent).setup().get();
            runSpeedTest(internet, ms[i]);
            // The ms value is the failure message, so a failure names the case that broke.
            assertEquals(ms[i] + " ms", band[i], text(internet, R.id.connection_class));
            assertEquals(View.VISIBLE, internet.findViewById(R.id.tv_next).getVisibility());
        }
    }
}
