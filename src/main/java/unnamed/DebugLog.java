/*
 * Thin static wrappers over android.util.Log. Tagged variants pass the caller's tag through,
 * untagged ones use the fixed TAG, and each method always logs at one fixed level.
 */
package unnamed;

import android.util.Log;

/**
 * Debug logging; calls without a tag log under "DebugLog".
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logFormatted(String tag, Object value) {
        // String.valueOf turns a null value into the text null, so any object, including null, can
        // be logged.
        Log.d(tag, String.valueOf(value));
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
