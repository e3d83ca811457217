/*
 * Static wrappers around Log.e with a shared tag. Because DEBUG is false, logDebug and logText
 * print nothing, while logErrorFormat and logError always log.
 */
package unnamed;

import android.util.Log;

import java.util.MissingFormatArgumentException;

/**
 * 用于log日志输出
 * 在DEBUG值为true时输出log信息
 */

public class Logger {

    public final static String TAG = "message";
    public final static boolean DEBUG = false;
    
    /**
     * When format needs more arguments than were passed, String.format throws
     * MissingFormatArgumentException, and the exception and the raw format string are logged
     * instead.
     */
    public static void logDebug(String format, Object... args) {
        if(DEBUG) {
            try {
                Log.e(TAG, String.format(format, args));
            } catch (MissingFormatArgumentException e) {
                Log.e(TAG, "vitamio.Log", e);
                Log.e(TAG, format);
            }
        }
    }

    /**
     * 输出字串
     */
    public static void logText(String tag, String text) {
        if (DEBUG) {
            Log.e(tag, text);
        }
    }

    /**
     * 始终输出的格式化日志
     */
    public static void logErrorFormat(String format, Object... args) {
        try {
            Log.e(TAG, String.format(format, args));
        } catch (MissingFormatArgumentException e) {
            Log.e(TAG, "vitamio.Log", e);
            Log.e(TAG, format);
        }
    }

    /**
     * 必须输出的错误信息
     */
    public static void logError(String logInfo, Throwable e) {
        Log.e(TAG , logInfo, e);
    }
}
