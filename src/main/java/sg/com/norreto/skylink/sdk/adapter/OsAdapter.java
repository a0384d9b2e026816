/*
 * Acts as the fallback OsListener that answers the SDK's permission and activity requests on the
 * App's behalf. Activity intent requests go back to the connection as cancelled, and runtime
 * permission requests go back as denied. The connection's reply says whether it recognised the
 * request code, and an unrecognised code is written to the error log. Grant and deny notifications
 * only pass through logPermissionDecision.
 */
package sg.com.norreto.skylink.sdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import sg.com.norreto.skylink.sdk.listener.OsListener;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;

/**
 * Default implementation of the {@link OsListener} interface, used when the App
 * did not set its own OsListener. Pending permission requests are answered
 * with a cancellation or denial.
 */
public class OsAdapter implements OsListener{
    /**
     * Log tag used for the errors about unrecognised request codes.
     */
    private static final String TAG="sg.com.norreto.skylink.sdk.adapter.OsAdapter";
    /**
     * Fetched once when the adapter is created; both onRequirePermission methods pass their
     * synthetic results back through it.
     */
    public SkylinkConnection connection = SkylinkConnection.getInstance();

    /*======================================================================================
     *   Helper methods
     ======================================================================================*/

    /**
     * Builds the message describing the permission decision.
     */
    public void logPermissionDecision(String logPrefix, String requirement, boolean isPermissionGranted, SkylinkInfo skylinkInfo) {
        // Example: a denial with requirement X yields "... Permission has been DENIED for X by
        // default as App did not set an OsListener. " followed by skylinkInfo's string form.
        String isGranted = isPermissionGranted ? "GRANTED" : "DENIED";
        String whichShouldNotBe = isPermissionGranted ? ", which should not be " : " by default ";
        String permissionRequirementMessage = logPrefix + " Permission has been " + isGranted + " for " + requirement + whichShouldNotBe + "as App did not set an OsListener. " + skylinkInfo;
    }

    /*======================================================================================
     *   Callback implementations
     ======================================================================================*/

    @Override
    public void onDenyPermission(Intent activityIntent, int requestCode,
            SkylinkInfo skylinkInfo) {
        logPermissionDecision("[OsA][onPermDenied]","SkylinkInfo event", false, skylinkInfo);
    }

    @Override
    public void onDenyPermission(String[] permission, int resultId, SkylinkInfo skylinkInfo) {
        // Only the first requested permission is named; an empty array would throw
        // ArrayIndexOutOfBoundsException here.
        logPermissionDecision("[OsA][onPermDenied]", permission[0], false, skylinkInfo);
    }

    @Override
    public void onGrantPermission(Intent activityIntent, int requestCode,
            SkylinkInfo skylinkInfo) {
        logPermissionDecision("[OsA][onPermGrant]","SkylinkInfo event", true, skylinkInfo);
    }

    @Override
    public void onGrantPermission(String[] permission, int resultId, SkylinkInfo skylinkInfo) {
        logPermissionDecision("[OsA][onGrantPermission]", permission[0], true, skylinkInfo);
    }

    @Override
    public void onRequirePermission(Intent activityIntent, int requestCode,
            SkylinkInfo skylinkInfo) {
        //Canceling the request as App did not supply the OsListener
        String permissionRequirementMessage = "[OsA][onIntentReq] SDK requesting permission for SkylinkInfo event, which is being canceled by default as App did not set an OsListener. " + skylinkInfo;
        // Reports the intent as cancelled under the original request code; the returned flag tells
        // whether the connection recognised that code.
        boolean isRequiredPermissionRecognized = connection.processActivityResult(requestCode,Activity.RESULT_CANCELED,activityIntent);

        //Report request codes that the SDK did not recognise
        if (isRequiredPermissionRecognized){
            // A recognised code ends handling here with no log output.
            return;
        }
        Log.e(TAG, permissionRequirementMessage +
                "\r\n[ERROR] The SDK should but it does not recognises the permission requestCode:" + requestCode + "!");
    }

    @Override
    public void onRequirePermission(String[] permission, int resultId, SkylinkInfo skylinkInfo) {
        //Denying the event as App did not supply the OsListener
        String permissionMessage = "[OsA][onPermReq] SDK requesting permission for " + permission[0] + ", which is being denied by default as App did not set an OsListener. " + skylinkInfo;
        // A single PERMISSION_DENIED entry is built as the grant result array passed along with
        // the permission names.
        int[] denial = {PackageManager.PERMISSION_DENIED};
        boolean isRequiredPermissionRecognized = connection.processPermissionsResult(resultId, permission, denial);

        //Report request codes that the SDK did not recognise
        if (isRequiredPermissionRecognized){
            return;
        }
        // Reached only when the connection did not recognise resultId; the message and the code
        // are joined by a CRLF line break.
        Log.e(TAG, permissionMessage +
            "\r\n[ERROR] The SDK should but it does not recognises the permission requestCode:" + resultId + "!");
    }
}
