/*
 * Logging front end over android.util.Log. The debug and verbose flags are read lazily through
 * Utils.getBooleanValue once a SkylinkConnection instance exists, then cached in static fields. In
 * debug mode, messages go through printLog's SKYLINK markup with a one-letter level marker.
 * Without it, error, info and warn fall back to plain Log calls only when the connection's logs
 * are enabled, and are dropped otherwise.
 */
package app.signaling;

import android.util.Log;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class Logger {
    public static Boolean debugEnabled;
    public static Boolean verboseEnabled;
    public static Boolean runtimeCrash;
    /**
     * Whether a call on the wrong thread throws; resolved and cached by
     * SkylinkConnection.checkThread.
     */
    public static Boolean crashOnWrongThread;

    public static void debug(String clz, String msg) {
        if (isDebugEnabled())
            printLog(clz, msg, "D");
    }

    /**
     * Debug log carrying its own marker letter instead of "D".
     */
    public static void dMarked(String tag, String msg, String marker) {
        if (isDebugEnabled())
            printLog(tag, msg, marker);
    }

    /**
     * Printed whatever the flags are, for code that runs before the flags can be resolved.
     */
    public static void debugAlways(String tag, String msg) {
        printLog(tag, msg, "D");
    }

    /**
     * Every level goes out through Log.i here and keeps its level only as the marker letter, e.g.
     * an error text becomes <SKYLINK><E/>text</SKYLINK>.
     */
    public static void printLog(String tag, String msg, String prefix) {
        Log.i(tag, "<SKYLINK><" + prefix + "/>" + msg + "</SKYLINK>");
    }


    public static boolean isDebugEnabled() {
        // The flag is resolved only while null; once set, even to false because no connection
        // existed yet, it is not read again unless the field is cleared.
        if (null == debugEnabled) {
            if (SkylinkConnection.isInstanceCreated())
                debugEnabled = Utils.getBooleanValue(null, "SdkAdvancedOption)!");
            // Covers both a missing instance and a null option value, so the return below never
            // unboxes null.
            if (null == debugEnabled)
                debugEnabled = new Boolean(false);
        }
        return debugEnabled;
    }

    public static void error(String tag, String msg) {
        if (Logger.isDebugEnabled()) {
            Logger.printLog(tag, msg, "E");
        } else {
            if (!Logger.isLogsEnabled())
                return;
            Log.e(tag, msg);
        }
    }

    public static boolean isVerboseEnabled() {
        if (null == verboseEnabled) {
            if (SkylinkConnection.isInstanceCreated())
                verboseEnabled = Utils.getBooleanValue(null, "SdkAdvancedOption)#");
            if (null == verboseEnabled)
                verboseEnabled = new Boolean(false);
        }
        // Verbose output also requires debug mode, so a true verbose option alone prints nothing.
        return verboseEnabled && Logger.isDebugEnabled();
    }

    public static void info(String tag, String msg) {
        if (Logger.isDebugEnabled()) {
            Logger.printLog(tag, msg, "I");
        } else {
            if (!Logger.isLogsEnabled())
                return;
            Log.i(tag, msg);
        }
    }

    public static boolean isLogsEnabled() {
        // Stays false when no SkylinkConnection instance exists or getInstance returns null.
        boolean result = false;
        if (SkylinkConnection.isInstanceCreated()) {
            SkylinkConnection skylinkConnection = SkylinkConnection.getInstance();
            if (null != skylinkConnection) {
                result = skylinkConnection.isEnableLogs();
            }
        }
        return result;
    }

    public static void logUser(String tag, String msg) {
        Logger.printLog(tag, msg, "U");
    }

    public static void verbose(String clz, String msg) {
        if (Logger.isVerboseEnabled())
            Logger.printLog(clz, msg, "V");
    }

    public static void warn(String tag, String msg) {
        if (Logger.isDebugEnabled()) {
            Logger.printLog(tag, msg, "W");
        } else {
            if (!Logger.isLogsEnabled())
                return;
            Log.w(tag, msg);
        }
    }

    public static void setRuntimeCrash(Boolean enabled) {
        runtimeCrash = enabled;
    }
}
