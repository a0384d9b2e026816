/*
 * Shows a splash screen that runs a chain of runtime permission checks, starts the location
 * service, checks Google Play services, and after a two-second delay sends the user to login or to
 * a dashboard chosen by user type. goToForward is the single entry point: onResume calls it, and
 * the permission and activity-result callbacks call it again, so the chain restarts from the first
 * check still unmet. The delayed runnable is state shared through the activity's handler; it is
 * cancelled in onPause and before every new post, so at most one navigation is pending.
 */
package com.app.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppDeviceScreenUtil;
import com.app.fcm.AppNotificationMessagingService;
import com.app.fcm.AppNotificationModel;
import com.app.locationservice.AppBaseLocationservice;
import com.app.model.NotifictionUtihealtModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.ProviderActivity;
import com.app.ui.dashboard.PtAssistantActivity;
import com.app.ui.login.LoginActivity;
import com.google.gson.Gson;
import com.permissions.PermissionHelperNew;

public class SplashActivity extends AppBaseActivity implements PermissionHelperNew.OnSpecificPermissionGranted {

    /**
     * Delay between a goToForward pass that gets through every check and the navigation the
     * runnable performs: 2000 ms, so the splash stays visible for two seconds.
     */
    private static final long SPLASH_TIME_MS = 2000;
    private static final String TAG = SplashActivity.class.getSimpleName();
    AppNotificationModel notificationModel;
    NotifictionUtihealtModel utihealtModel;
    private Handler handler = new Handler();
    /**
     * Runs once the delay elapses and decides where to go. Without a logged-in user, or with one
     * but no notification data stored in the app prefs, it opens login and forwards this
     * activity's own intent extras. Otherwise it picks a dashboard by user type.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            UserPrefs userPrefs = getUserPrefs();

            // Read again on every run, so the decision uses the notification data stored at that
            // moment rather than at launch.
            notificationModel = MyApplication.getInstance().getUserPrefs().getNotifictionData();

            if (userPrefs.getLoggedInUser() == null) {
                goToLoginActivity(getIntent().getExtras());
            } else {
                if (notificationModel!=null &&  userPrefs.getLoggedInUser() !=null) {

                    // Each user type opens its own dashboard: PTA "3", provider "4" (and the
                    // cash-manager types "5" and "6"), liaison any other non-empty type, patient a
                    // null or empty type. None gets any extras.
                    String type = userPrefs.getLoggedInUser().getType();
                    // For example, type "5" fails the first test and matches the second, so the
                    // provider screen opens.
                    if ("3".equals(type)) {
                        goToPTAActivity(null);
                    } else if ("4".equals(type) || "5".equals(type) || "6".equals(type)) {
                        goToProviderActivity(null);
                    } else if (!TextUtils.isEmpty(type)) {
                        goToDashboardActivity(null);
                    } else {
                        goTopatientDashBord(null);
                    }


                } else {
                    goToLoginActivity(getIntent().getExtras());
                }
            }
        }
    };

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Log.e("Devices=>height", "" + AppDeviceScreenUtil.getInstance().getHeight(100));
        Log.e("Devices=>width", "" + AppDeviceScreenUtil.getInstance().getWidth());

        // Each part of the chain is checked, so a normal launcher start with no extras or no
        // "data" string leaves utihealtModel null instead of failing.
        if (getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().getString("data")!=null){

            utihealtModel=new Gson().fromJson(getIntent().getExtras().getString("data"),NotifictionUtihealtModel.class);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the token refresh also repeats when the user comes back from a
        // system permission dialog or another screen.
        AppNotificationMessagingService.generateLatestToken();


        // Restarting the chain here means a permission granted in system settings while the app
        // was away is picked up on return.
        goToForward();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending navigation so it cannot fire while the activity is in the
        // background; the next onResume schedules it again through goToForward.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity along so the helper can report the outcome through
        // onPermissionGranted.
        PermissionHelperNew.onSpecificRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(boolean allGranted, boolean neverAskAgain, String permissionID, int specialID) {
        // Every request id listed here is handled the same way: a full grant or a permanent
        // refusal (neverAskAgain) continues the chain through goToForward, while a plain refusal
        // shows the helper's deny alert for that permission. Any other id is ignored, so the chain
        // waits until the next resume.
        if (specialID == 1225) {

            if (allGranted) {
                goToForward();
            } else {
                if (neverAskAgain) {
                    goToForward();
                } else {
                    PermissionHelperNew.showSpecificDenyAlert(this, permissionID, specialID, true);
                }

            }
        } else if (specialID == 1226) {

            if (allGranted) {
                goToForward();

            } else {
                if (neverAskAgain) {
                    goToForward();
                } else {
                    PermissionHelperNew.showSpecificDenyAlert(this, permissionID, specialID, true);
                }
            }

        } else if (specialID == 1230) {

            if (allGranted) {
                goToForward();

            } else {
                if (neverAskAgain) {
                    goToForward();
                } else {
                    PermissionHelperNew.showSpecificDenyAlert(this, permissionID, specialID, true);
                }
            }

        } else if (specialID == 1232) {

            if (allGranted) {
                goToForward();

            } else {
                if (neverAskAgain) {
                    goToForward();
                } else {
                    PermissionHelperNew.showSpecificDenyAlert(this, permissionID, specialID, true);
                }
            }

        } else if (specialID == 1231) {
            if (allGranted) {
                goToForward();

            } else {
                if (neverAskAgain) {
                    goToForward();
                } else {
                    PermissionHelperNew.showSpecificDenyAlert(this, permissionID, specialID, true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google Play services update request
        if (requestCode == 1100) {
            // RESULT_OK restarts the chain, which checks Play services again; any other result
            // shows the toast and closes the splash.
            if (resultCode == RESULT_OK) {
                goToForward();
            } else {
                showCustomToast("Please update Google play services.");
                finish();
            }
        }
    }

    /**
     * Checks permissions in a fixed order and returns at the first need call that reports true, so
     * only one request is open at a time; when the callbacks re-enter, the earlier checks pass.
     * Only when all six pass does it start location tracking and schedule navigation.
     */
    private void goToForward() {

        // STORAGE PERMISSIONS
        if (PermissionHelperNew.needStoragePermission(this, this)) {
            return;
        }
        // CAMERA PERMISSIONS
        if (PermissionHelperNew.needCameraPermission(this, this)) {
            return;
        }

        // Record audio permission
        if (PermissionHelperNew.needRadioRecorderPermission(this, this)) {
            return;
        }

        // LOCATION PERMISSIONS
        if (PermissionHelperNew.needLocationPermission(this, this)) {
            return;
        }

        // WRITE CALENDER PERMISSION
        if (PermissionHelperNew.needCalenderWritePermission(this, this)) {
            return;
        }

        // READ CALENDER PERMISSION
        if (PermissionHelperNew.needCalenderReadPermission(this, this)) {
            return;
        }

        // startLocationService if permission granted
        if (PermissionHelperNew.hasLocationPermission(this)) {
            // Starts the service only if it is not already running, because goToForward runs on
            // every resume.
            boolean isRunning = AppBaseLocationservice.isRunning(this);
            if (!isRunning) {
                ((MyApplication) getApplicationContext()).startLocationService();
            }
        }

        // Storage is checked again just before scheduling; if it is still needed, the method
        // returns without posting the runnable.
        if (isPlayServiceUpdated()) {
            if (PermissionHelperNew.needStoragePermission(this, this)) {
                return;
            }
            // Removing first keeps a single pending runnable when goToForward runs twice in quick
            // succession, for example from onResume and then from onPermissionGranted.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, SPLASH_TIME_MS);
        } else {
            // A resolvable error leaves the splash open with nothing scheduled; only an
            // unresolvable one shows the toast and closes it.
            boolean errorIsUserResovable = isPlayServiceErrorUserResolvable();
            if (!errorIsUserResovable) {
                showCustomToast("This device is not supported.");
                finish();
            }
        }
    }

    private void goToPTAActivity(Bundle bundle) {
        Intent intent = new Intent(SplashActivity.this, PtAssistantActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent, null);
        // supportFinishAfterTransition removes the splash from the back stack, so pressing back on
        // the next screen does not return here.
        supportFinishAfterTransition();
    }

    private void CallLoginCheck(Bundle bundle) {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent, null);
    }

    private void goToLoginActivity(Bundle bundle) {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent, null);
        supportFinishAfterTransition();
    }

    private void goToDashboardActivity(Bundle bundle) {
        Intent intent = new Intent(SplashActivity.this, LiasonDashboardActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        supportFinishAfterTransition();
    }


    private void goToProviderActivity(Bundle bundle) {
        Intent intent = new Intent(SplashActivity.this, ProviderActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        // Unlike the PTA, liaison and login paths, this one starts the dashboard in a cleared new
        // task, so it becomes the only activity in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, null);
        supportFinishAfterTransition();
    }


    private void goTopatientDashBord(Bundle bundle) {
        Intent intent = new Intent(SplashActivity.this, PatientDashboardActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        // Same cleared-task start as the provider dashboard.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, null);
        supportFinishAfterTransition();
    }


    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_splash_screen;
    }
}
