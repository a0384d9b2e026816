package com.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Asks for one group of runtime permissions at a time. Each needXxx returns true when it has just
 * sent a request (the caller stops and waits), false when the permissions are already held. The
 * answer comes back through onSpecificRequestPermissionsResult, which the screen calls from its
 * onRequestPermissionsResult, and goes to the listener given with the request (or else to the
 * activity when it implements OnSpecificPermissionGranted), with the group's request code as
 * specialID.
 */
public class PermissionHelperNew {

    public static final int STORAGE_PERMISSION_CODE = 1225;
    public static final int CAMERA_PERMISSION_CODE = 1226;
    public static final int RECORD_AUDIO_PERMISSION_CODE = 1227;
    public static final int LOCATION_PERMISSION_CODE = 1230;
    public static final int CALENDAR_WRITE_PERMISSION_CODE = 1231;
    public static final int CALENDAR_READ_PERMISSION_CODE = 1232;

    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    private static final String[] RECORD_AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] CALENDAR_WRITE_PERMISSIONS = {Manifest.permission.WRITE_CALENDAR};
    private static final String[] CALENDAR_READ_PERMISSIONS = {Manifest.permission.READ_CALENDAR};

    /**
     * Listener given with the latest request of each code, held weakly so a closed screen is not
     * kept. It also gets the answer to a retry sent from the deny alert.
     */
    private static final Map<Integer, WeakReference<OnSpecificPermissionGranted>> requestListeners = new HashMap<>();
    /**
     * Request codes answered with "don't ask again" in this process. They are not asked again, so a
     * screen that re-runs its checks after the answer moves on instead of asking in a loop.
     */
    private static final Set<Integer> permanentlyDenied = new HashSet<>();

    public interface OnSpecificPermissionGranted {
        void onPermissionGranted(boolean allGranted, boolean neverAskAgain, String permissionID, int specialID);
    }

    public static boolean needStoragePermission(Activity activity, OnSpecificPermissionGranted listener) {
        return needPermissions(activity, null, listener, STORAGE_PERMISSIONS, STORAGE_PERMISSION_CODE);
    }

    public static boolean needCameraPermission(Activity activity, OnSpecificPermissionGranted listener) {
        return needPermissions(activity, null, listener, CAMERA_PERMISSIONS, CAMERA_PERMISSION_CODE);
    }

    /** The fragment gets the answer in its own onRequestPermissionsResult. */
    public static boolean needCameraPermission(Fragment fragment, OnSpecificPermissionGranted listener) {
        return needPermissions(fragment.getActivity(), fragment, listener, CAMERA_PERMISSIONS, CAMERA_PERMISSION_CODE);
    }

    public static boolean needRadioRecorderPermission(Activity activity, OnSpecificPermissionGranted listener) {
        return needPermissions(activity, null, listener, RECORD_AUDIO_PERMISSIONS, RECORD_AUDIO_PERMISSION_CODE);
    }

    public static boolean needLocationPermission(Activity activity, OnSpecificPermissionGranted listener) {
        return needPermissions(activity, null, listener, LOCATION_PERMISSIONS, LOCATION_PERMISSION_CODE);
    }

    public static boolean needCalenderWritePermission(Activity activity, OnSpecificPermissionGranted listener) {
        return needPermissions(activity, null, listener, CALENDAR_WRITE_PERMISSIONS, CALENDAR_WRITE_PERMISSION_CODE);
    }

    public static boolean needCalenderReadPermission(Activity activity, OnSpecificPermissionGranted listener) {
        return needPermissions(activity, null, listener, CALENDAR_READ_PERMISSIONS, CALENDAR_READ_PERMISSION_CODE);
    }

    /** True when fine or coarse location is granted. */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean needPermissions(Activity activity, Fragment fragment, OnSpecificPermissionGranted listener,
                                           String[] permissions, int requestCode) {
        if (activity == null) {
            return false;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || permanentlyDenied.contains(requestCode)) {
            return false;
        }
        requestListeners.put(requestCode, new WeakReference<>(listener));
        String[] request = missing.toArray(new String[0]);
        if (fragment != null) {
            fragment.requestPermissions(request, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, request, requestCode);
        }
        return true;
    }

    private static String[] permissionsFor(int requestCode) {
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE:
                return STORAGE_PERMISSIONS;
            case CAMERA_PERMISSION_CODE:
                return CAMERA_PERMISSIONS;
            case RECORD_AUDIO_PERMISSION_CODE:
                return RECORD_AUDIO_PERMISSIONS;
            case LOCATION_PERMISSION_CODE:
                return LOCATION_PERMISSIONS;
            case CALENDAR_WRITE_PERMISSION_CODE:
                return CALENDAR_WRITE_PERMISSIONS;
            case CALENDAR_READ_PERMISSION_CODE:
                return CALENDAR_READ_PERMISSIONS;
            default:
                return null;
        }
    }

    /**
     * Reports the answer to a request made here: allGranted when every permission asked was
     * granted; neverAskAgain when a denied one can no longer be asked for; permissionID is the
     * first denied permission (or the first asked when all were granted). Codes not made here are
     * ignored.
     */
    public static void onSpecificRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (permissionsFor(requestCode) == null) {
            return;
        }
        boolean allGranted = grantResults != null && grantResults.length > 0;
        boolean neverAskAgain = false;
        String permissionID = permissions != null && permissions.length > 0 ? permissions[0] : permissionsFor(requestCode)[0];
        if (grantResults != null && permissions != null) {
            for (int i = grantResults.length - 1; i >= 0; i--) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    permissionID = permissions[i];
                    if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        neverAskAgain = true;
                    }
                }
            }
        }
        if (neverAskAgain) {
            permanentlyDenied.add(requestCode);
        }
        WeakReference<OnSpecificPermissionGranted> reference = requestListeners.get(requestCode);
        OnSpecificPermissionGranted listener = reference != null ? reference.get() : null;
        if (listener == null && activity instanceof OnSpecificPermissionGranted) {
            listener = (OnSpecificPermissionGranted) activity;
        }
        if (listener != null) {
            listener.onPermissionGranted(allGranted, neverAskAgain, permissionID, requestCode);
        }
    }

    /**
     * Explains why the permission group of specialID is needed and offers to try again: the request
     * is sent again while Android still shows it, otherwise the app's settings page opens. cancelable
     * adds a Cancel button and lets Back close the alert.
     */
    public static void showSpecificDenyAlert(final Activity activity, String permissionID, final int specialID, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String[] permissions = permissionsFor(specialID);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Permission required")
                .setMessage(getDenyMessage(specialID))
                .setCancelable(cancelable)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (permissions != null && !permanentlyDenied.contains(specialID)) {
                            ActivityCompat.requestPermissions(activity, permissions, specialID);
                        } else {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                        }
                    }
                });
        if (cancelable) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    private static String getDenyMessage(int specialID) {
        switch (specialID) {
            case STORAGE_PERMISSION_CODE:
                return "Storage permission is needed to attach, save and share files.";
            case CAMERA_PERMISSION_CODE:
                return "Camera permission is needed to take photos and join video visits.";
            case RECORD_AUDIO_PERMISSION_CODE:
                return "Microphone permission is needed for video visits and voice-guided exercises.";
            case LOCATION_PERMISSION_CODE:
                return "Location permission is needed to track visits and show your position on the map.";
            case CALENDAR_WRITE_PERMISSION_CODE:
            case CALENDAR_READ_PERMISSION_CODE:
                return "Calendar permission is needed to add exercise reminders to your calendar.";
            default:
                return "This permission is needed to continue.";
        }
    }
}
