// Stand-in for the Android biometric helper library (com.an.biometric): a builder for a
// fingerprint prompt that runs over the platform FingerprintManager and reports to a
// BiometricCallback.
package com.an.biometric;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Shows a dialog with the title and a negative button while the platform listens for a finger.
 * Checks run in order: SDK level, permission, sensor, enrolled fingers; the first that fails is
 * reported and no prompt starts.
 */
public class BiometricManager {
    private final Context context;
    private final String title;
    private final String negativeButtonText;
    private CancellationSignal cancellationSignal;
    private AlertDialog dialog;

    private BiometricManager(BiometricBuilder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.negativeButtonText = builder.negativeButtonText;
    }

    public void authenticate(final BiometricCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onSdkVersionNotSupported();
            return;
        }
        if (context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            callback.onBiometricAuthenticationPermissionNotGranted();
            return;
        }
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            callback.onBiometricAuthenticationNotSupported();
            return;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            callback.onBiometricAuthenticationNotAvailable();
            return;
        }

        cancellationSignal = new CancellationSignal();
        // The prompt here is a plain AlertDialog with only a title and a negative button; the real
        // library shows its own bottom-sheet dialog, which also carries a subtitle, a description
        // and status text.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(false)
                .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cancellationSignal.cancel();
                        callback.onAuthenticationCancelled();
                    }
                })
                .create();
        try {
            // Passing a null CryptoObject means a success only shows that an enrolled finger
            // matched; the real library authenticates with a cipher over a key it generates in the
            // Android keystore.
            fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    dialog.dismiss();
                    callback.onAuthenticationSuccessful();
                }

                @Override
                public void onAuthenticationFailed() {
                    callback.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    callback.onAuthenticationHelp(helpCode, helpString);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    dialog.dismiss();
                    callback.onAuthenticationError(errorCode, errString);
                }
            }, null);
        } catch (RuntimeException e) {
            callback.onBiometricAuthenticationInternalError(e.getMessage());
            return;
        }
        dialog.show();
    }

    /** Collects the prompt texts; build() makes the manager. */
    public static class BiometricBuilder {
        private final Context context;
        private String title;
        private String negativeButtonText;

        public BiometricBuilder(Context context) {
            this.context = context;
        }

        public BiometricBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BiometricBuilder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public BiometricManager build() {
            return new BiometricManager(this);
        }
    }
}
