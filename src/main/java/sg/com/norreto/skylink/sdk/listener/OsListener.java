package sg.com.norreto.skylink.sdk.listener;

import android.content.Intent;

import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;

/**
 * Implement {@link OsListener} interface to regulate over Android OS
 * functionalities requiring permission.
 */
public interface OsListener {
    /**
     * This callback method gets triggered upon denial
     * of Android Application Activity Intent.
     */
    void onDenyPermission(Intent activityIntent, int requestCode, SkylinkInfo skylinkEvent);

    /**
     * This callback method gets triggered upon denial
     * of Android Application Permissions.
     */
    void onDenyPermission(String[] permissions, int requestCode, SkylinkInfo skylinkEvent);

    /**
     * This callback method gets triggered upon acceptance
     * of Android Application Activity Intent.
     */
    void onGrantPermission(Intent activityIntent, int requestCode, SkylinkInfo skylinkEvent);

    /**
     * This callback method gets triggered upon acceptance
     * of Android Application Permissions.
     */
    void onGrantPermission(String[] permissions, int requestCode, SkylinkInfo skylinkEvent);

    /**
     * This callback method gets triggered when the SDK requires an
     * Android Application Activity Intent to be handled.
     */
    void onRequirePermission(Intent activityIntent, int requestCode, SkylinkInfo skylinkEvent);

    /**
     * This callback method gets triggered when the SDK requires
     * Android Application Permissions.
     */
    void onRequirePermission(String[] permissions, int requestCode, SkylinkInfo skylinkEvent);
}
