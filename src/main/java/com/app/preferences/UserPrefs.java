package com.app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.fcm.AppNotificationModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.CountryListResponseModel;
import com.app.model.webresponsemodel.HospitalResponseModel;
import com.app.model.webresponsemodel.TimeZoneResposeModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored state in the SharedPreferences file "user_prefs": the logged-in user, the
 * biometric-login choice, the last notification and the cached lookup lists. Models are stored as
 * Gson JSON. Listeners hear about login, update and clear of the user.
 */
public class UserPrefs {

    private static final String PREFS_NAME = "user_prefs";
    private static final String KEY_LOGGED_IN_USER = "logged_in_user";
    private static final String KEY_BIOMETRIC_ENABLE = "biometric_enable";
    private static final String KEY_NOTIFICATION_DATA = "notification_data";
    private static final String KEY_TIME_ZONE_LIST = "time_zone_list";
    private static final String KEY_HOSPITAL_LIST = "hospital_list";
    private static final String KEY_COUNTRY_LIST = "country_list";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private final List<UserPrefsListener> listeners = new ArrayList<>();

    public UserPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void addListener(UserPrefsListener listener) {
        listeners.add(listener);
    }

    public UserModel getLoggedInUser() {
        return read(KEY_LOGGED_IN_USER, UserModel.class);
    }

    /**
     * Stores the user and tells listeners that this user logged in.
     */
    public void saveLoggedInUser(UserModel userModel) {
        write(KEY_LOGGED_IN_USER, userModel);
        for (UserPrefsListener listener : new ArrayList<>(listeners)) {
            listener.userLoggedIn(userModel);
        }
    }

    /**
     * Stores the user and tells listeners that the logged-in user changed.
     */
    public void updateLoggedInUser(UserModel userModel) {
        write(KEY_LOGGED_IN_USER, userModel);
        for (UserPrefsListener listener : new ArrayList<>(listeners)) {
            listener.loggedInUserUpdate(userModel);
        }
    }

    /**
     * Removes the stored user and tells listeners.
     */
    public void clearLoggedInUser() {
        write(KEY_LOGGED_IN_USER, null);
        for (UserPrefsListener listener : new ArrayList<>(listeners)) {
            listener.loggedInUserClear();
        }
    }

    /**
     * The biometric-login choice as saved ("true" or "false"), or null when never saved.
     */
    public String getBiometicEnable() {
        return preferences.getString(KEY_BIOMETRIC_ENABLE, null);
    }

    public void saveBiometicEnable(String enable) {
        preferences.edit().putString(KEY_BIOMETRIC_ENABLE, enable).apply();
    }

    public AppNotificationModel getNotifictionData() {
        return read(KEY_NOTIFICATION_DATA, AppNotificationModel.class);
    }

    /**
     * Stores the notification to act on later; null removes it.
     */
    public void saveNotifictionData(AppNotificationModel notificationModel) {
        write(KEY_NOTIFICATION_DATA, notificationModel);
    }

    public TimeZoneResposeModel getTImeZoneList() {
        return read(KEY_TIME_ZONE_LIST, TimeZoneResposeModel.class);
    }

    public void saveTimeZoneList(TimeZoneResposeModel timeZoneList) {
        write(KEY_TIME_ZONE_LIST, timeZoneList);
    }

    public HospitalResponseModel getHositalList() {
        return read(KEY_HOSPITAL_LIST, HospitalResponseModel.class);
    }

    public void saveHospitalList(HospitalResponseModel hospitalList) {
        write(KEY_HOSPITAL_LIST, hospitalList);
    }

    public CountryListResponseModel getCountryList() {
        return read(KEY_COUNTRY_LIST, CountryListResponseModel.class);
    }

    public void saveCountryList(CountryListResponseModel countryList) {
        write(KEY_COUNTRY_LIST, countryList);
    }

    /**
     * The stored model, or null when nothing is stored or it no longer parses.
     */
    private <T> T read(String key, Class<T> modelClass) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, modelClass);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Stores the model as JSON; null removes the key.
     */
    private void write(String key, Object model) {
        if (model == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, gson.toJson(model)).apply();
        }
    }

    /**
     * Told when the stored logged-in user is saved, updated or cleared.
     */
    public interface UserPrefsListener {

        void userLoggedIn(UserModel userModel);

        void loggedInUserUpdate(UserModel userModel);

        void loggedInUserClear();
    }
}
