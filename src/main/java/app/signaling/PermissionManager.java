/*
 * Routes SDK permission needs to the app's OsListener and runs the matching callbacks when the app
 * reports back. requestPermission parks the granted and denied runnables under a request code from
 * 0 to 17. It then either asks for an Android runtime permission or hands over a screen-capture
 * Intent. handlePermissionResult looks the code up, removes it, and runs the granted or denied
 * runnable before notifying the listener, so each code is answered once and the pending map links
 * the two calls.
 */
package app.signaling;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import java.util.concurrent.ConcurrentHashMap;

import sg.com.norreto.skylink.sdk.adapter.OsAdapter;
import sg.com.norreto.skylink.sdk.listener.OsListener;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class PermissionManager {
    public SkylinkConnection connection;

    /**
     * Pending requests keyed by request code. A ConcurrentHashMap makes the putIfAbsent and remove
     * calls below atomic per key.
     */
    public ConcurrentHashMap<Integer, PendingPermission> pendingPermissions;

    public PermissionManager(SkylinkConnection connection) {
        this.connection = connection;
        pendingPermissions = new ConcurrentHashMap<>();
    }

    /**
     * skylinkInfo must be non-null because its code and description are read first. Its ordinal
     * picks the permission or Intent to request.
     */
    public void requestPermission(final Runnable runGranted, Runnable runDenied, SkylinkInfo skylinkInfo) {
        final String logPrefix = "[SPmS][actOnPerm][SkylinkInfo:" +
                skylinkInfo.getCode() + "] ";
        String log = logPrefix + skylinkInfo.getDescription();

        // Set up pendingActionsPermission key
        int requestCode = Utils.random.nextInt(18);

        // Save off runnables and skylinkInfo under a request code not already pending
        PendingPermission pend = new PendingPermission(runGranted, runDenied, skylinkInfo);
        // Linear probing over the 18 codes: starting at 17 with 17 occupied, the next try is (17 +
        // 1) % 18 = 0. Each code is tried at most once, and if all 18 are taken, pend is stored
        // under none of them.
        int tries = 1;
        while (pendingPermissions.putIfAbsent(requestCode, pend) != null && tries < 18) {
            requestCode = (requestCode + 1) % 18;
            tries++;
        }

        // One-slot array filled by the switch. permits stays true only for the four ordinals that
        // name a runtime permission.
        String[] permissions = new String[]{ "" };
        boolean permits = true;
        // SkylinkInfo ordinals that map to Android Runtime permissions
        switch (skylinkInfo.ordinal()) {
            case 6:
                permissions[0] = Manifest.permission.RECORD_AUDIO;
                break;
            case 7:
                permissions[0] = Manifest.permission.CAMERA;
                break;
            case 9:
                permissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
            case 10:
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            default:
                Logger.debug("a.a.a.a.a.a.l3", logPrefix +
                        "SkylinkInfo is not for requesting Android Runtime permission. " +
                        "Going to check for starting Activity for result.");
                permits = false;
                break;
        }
        // Runtime permissions go to the listener as a String array, and all other ordinals fall
        // through to the Intent path.
        if (permits) {
            Logger.debug("a.a.a.a.a.a.l3", log +
                    "Going to inform user that Permission is required.");
            getOsListener().onRequirePermission(permissions, requestCode, skylinkInfo);
        } else {
            // Check whether an Activity has to be started for a result instead.
            final String logPrefixProcess = "[SPmS][processIfNeedActivityForResult]" +
                    "[SkylinkInfo:" + skylinkInfo.getCode() + "] ";
            String logProcess = logPrefixProcess + skylinkInfo.getDescription();
            // Stays null unless every step of the screen-capture lookup succeeds. The listener is
            // still called with it in that case.
            Intent intent = null;
            switch (skylinkInfo.ordinal()) {
                // Ordinal 8 is the only case that requests an Intent. The lookup needs the holder,
                // its application context and the media projection service in turn, and logs which
                // step failed.
                case 8:
                    // Create the screen capture Intent.
                    final String logPrefixCapture = "[SPmS][getScreenCaptureIntent] ";
                    String logCapture;
                    PeerConnectionHolder pcShared = connection.pcShared;
                    if (pcShared == null) {
                        logCapture = logPrefixCapture + "Failed! PeerConnectionHolder was not available!";
                    } else {
                        Application application = (Application) pcShared.getApplicationContext();
                        if (application == null) {
                            logCapture = logPrefixCapture + "Failed! ApplicationContext was not available!";
                        } else {
                            Logger.debug("a.a.a.a.a.a.l3", logPrefixCapture +
                                    "Using Application: " + application + ".");
                            MediaProjectionManager projectionManager =
                                    (MediaProjectionManager) application.getSystemService("media_projection");
                            if (projectionManager != null) {
                                Logger.debug("a.a.a.a.a.a.l3", logPrefixCapture +
                                        "Using MediaProjectionManager: " + projectionManager + ".");
                                intent = projectionManager.createScreenCaptureIntent();
                                logCapture = logPrefixCapture + "Created Intent: " + intent + ".";
                            } else {
                                logCapture = logPrefixCapture + "Failed! MediaProjectionManager was not available!";
                            }
                        }
                    }
                    Logger.debug("a.a.a.a.a.a.l3", logCapture);
                    Logger.debug("a.a.a.a.a.a.l3", logProcess +
                            "Going to inform user that Intent Permission is required.");
                    // The app must pass this request code back to handlePermissionResult.
                    getOsListener().onRequirePermission(intent, requestCode, skylinkInfo);
                    break;
                // No listener call is made here, so the entry stored under requestCode stays in
                // pendingPermissions.
                default:
                    Logger.debug("a.a.a.a.a.a.l3", logPrefixProcess +
                            "Failed! Invalid SkylinkInfo: " +
                            skylinkInfo.getDescription());
                    break;

            }
        }
    }

    /**
     * A granted runnable that implements this receives the returned Intent through setIntent
     * before run is called.
     */
    public interface IntentRunnable extends Runnable {
        void setIntent(Intent intent);
    }

    /**
     * With no connection, a fresh OsAdapter is returned on every call; otherwise the connection's
     * listener is used.
     */
    public final OsListener getOsListener() {
        if (connection == null) {
            return new OsAdapter();
        } else {
            return connection.getOsListener();
        }
    }

    /**
     * Returns false when the code has no pending entry, meaning the SDK did not ask for it, and
     * true after running the callbacks. Only the first permission name goes into the log.
     */
    public final boolean handlePermissionResult(int requestCode, boolean granted, String[] permissions, Intent intent) {

        String prefix = "[SPS][exePermRuns][requestCode:" + requestCode + "] ";
        String permissionStr = "";
        if (permissions != null && permissions.length >= 1) {
            permissionStr = permissions[0] + " ";
        }
        // Removing the entry rather than reading it means a repeated result for the same code
        // finds nothing and returns false.
        PendingPermission pendingPermission = pendingPermissions.remove(Integer.valueOf(requestCode));

        String log;
        if (pendingPermission == null) {
            log = prefix + "Failed! ActionsPerm not found! This Android Permission " +
                    "for " + permissionStr + " was " + "NOT requested by Skylink SDK. " +
                    "Returning false so that user can " + "process it.";
            Logger.debug("a.a.a.a.a.a.l3", log);
            return false;
        }

        log = prefix + "ActionsPerm was found. Android Permission " + permissionStr + "was ";
        SkylinkInfo skylinkInfo = pendingPermission.getSkylinkInfo();

        Runnable run = pendingPermission.getRunGranted();
        // The granted runnable's type decides whether the listener gets the Intent or the
        // permission array, even on denial.
        boolean useIntent = run instanceof PermissionManager.IntentRunnable;
        if (granted) {
            log += "GRANTED";
            if (useIntent) {
                IntentRunnable iRun = (PermissionManager.IntentRunnable) run;
                iRun.setIntent(intent);
                // The runnable runs before the listener is told, so the listener sees its effects.
                run.run();
                getOsListener().onGrantPermission(intent, requestCode, skylinkInfo);
            } else {
                run.run();
                getOsListener().onGrantPermission(permissions, requestCode, skylinkInfo);
            }
        } else {
            log += "DENIED";
            pendingPermission.getRunDenied().run();
            if (useIntent) {
                getOsListener().onDenyPermission(intent, requestCode, skylinkInfo);
            } else {
                getOsListener().onDenyPermission(permissions, requestCode, skylinkInfo);
            }
        }

        log += " for " + skylinkInfo;

        Logger.debug("a.a.a.a.a.a.l3", log);
        return true;
    }

    /**
     * Inner class, so each instance also holds a reference to its PermissionManager.
     */
    public class PendingPermission {
        public Runnable runGranted;
        public Runnable runDenied;
        public SkylinkInfo skylinkInfo;

        public PendingPermission(Runnable runGranted, Runnable runDenied, SkylinkInfo skylinkInfo) {
            this.runGranted = runGranted;
            this.runDenied = runDenied;
            this.skylinkInfo = skylinkInfo;
        }

        public Runnable getRunGranted() {
            return runGranted;
        }

        public Runnable getRunDenied() {
            return runDenied;
        }

        public SkylinkInfo getSkylinkInfo() {
            return skylinkInfo;
        }
    }
}
