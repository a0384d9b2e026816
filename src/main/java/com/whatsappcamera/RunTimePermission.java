package com.whatsappcamera;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks for a set of runtime permissions and reports the outcome to a listener. The request runs
 * through a small view-less fragment, so the activity's own onRequestPermissionsResult needs no
 * forwarding.
 */
public class RunTimePermission {

    private static final String TAG = "RunTimePermission";

    private final FragmentActivity activity;

    public interface RunTimePermissionListener {
        /** Every permission asked for is granted. */
        void permissionGranted();

        /** At least one permission was refused. */
        void permissionDenied();
    }

    public RunTimePermission(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls permissionGranted() at once when every permission is already granted; otherwise asks
     * the user and then calls permissionGranted() or permissionDenied().
     */
    public void requestPermission(String[] permissions, RunTimePermissionListener listener) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            listener.permissionGranted();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, PermissionFragment.REQUEST_CODE);
    }

    /**
     * Receives the permission answer, removes itself and tells the listener.
     */
    public static class PermissionFragment extends Fragment {
        static final int REQUEST_CODE = 1;
        RunTimePermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (listener == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                listener.permissionGranted();
            } else {
                listener.permissionDenied();
            }
        }
    }
}
