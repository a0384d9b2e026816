/*
 * Stand-in for firebase-messaging (FirebaseMessaging): push delivery is not rebuilt here, so there
 * is no registration server. getToken() answers with this installation's token: a random UUID made
 * on first use and kept in the app's private preferences, so it stays the same until the app data
 * is cleared.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final String PREFS_NAME = "firebase_messaging_stand_in";
    private static final String KEY_TOKEN = "token";
    private static FirebaseMessaging instance;
    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** A completed task holding this installation's token. */
    public synchronized Task<String> getToken() {
        if (token == null) {
            SharedPreferences prefs = getPreferences();
            token = prefs != null ? prefs.getString(KEY_TOKEN, null) : null;
            if (token == null) {
                token = UUID.randomUUID().toString();
                if (prefs != null) {
                    prefs.edit().putString(KEY_TOKEN, token).apply();
                }
            }
        }
        return Tasks.forResult(token);
    }

    /** The running application's preferences, or null before an application exists. */
    private static SharedPreferences getPreferences() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
