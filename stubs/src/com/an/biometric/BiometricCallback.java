// Stand-in for the Android biometric helper library (com.an.biometric): the callback a screen
// implements to hear how a fingerprint prompt ended.
package com.an.biometric;

/**
 * Receives the outcome of {@link BiometricManager#authenticate(BiometricCallback)}. The first
 * five methods report why no prompt could start; the rest follow the platform fingerprint
 * callback.
 */
public interface BiometricCallback {

    void onSdkVersionNotSupported();

    void onBiometricAuthenticationNotSupported();

    void onBiometricAuthenticationNotAvailable();

    void onBiometricAuthenticationPermissionNotGranted();

    void onBiometricAuthenticationInternalError(String error);

    void onAuthenticationFailed();

    void onAuthenticationCancelled();

    void onAuthenticationSuccessful();

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    void onAuthenticationError(int errorCode, CharSequence errString);
}
