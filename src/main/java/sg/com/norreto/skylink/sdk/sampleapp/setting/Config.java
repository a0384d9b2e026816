package sg.com.norreto.skylink.sdk.sampleapp.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the call screens, kept in the SharedPreferences file "sampleapp_config": the
 * speaker choices and the room the 1:1 call joins. Also holds the app key and secret the call
 * screens connect with (the SDK builds the app server and signaling URLs from them and applies
 * the host setting itself).
 */
public class Config {

    /** Whether an audio call plays through the loudspeaker. */
    public static final String DEFAULT_SPEAKER_AUDIO = "default_speaker_audio";
    /** Whether a video call plays through the loudspeaker. */
    public static final String DEFAULT_SPEAKER_VIDEO = "default_speaker_video";
    /** The room VideoActivity joins; its callers write it under this literal key. */
    public static final String ROOM_NAME_VIDEO_SAVED = "RoomNameVideoSaved";

    /** Key and secret of the app at the video service; the room credential is signed with them. */
    public static final String APP_KEY = "homecare-app-key";
    public static final String APP_SECRET = "homecare-app-secret";

    private static final String PREFS_NAME = "sampleapp_config";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setPrefBoolean(String key, boolean value, Context context) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getPrefBoolean(String key, boolean defaultValue, Context context) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void setPrefString(String key, String value, Context context) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /** The stored value, or null when none is stored. */
    public static String getPrefString(String key, Context context) {
        return getPrefs(context).getString(key, null);
    }
}
