// Stand-in for the Weibo SDK's LogUtil (not on Maven Central): debug logging through
// android.util.Log.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    /**
     * Always logs, whereas the Weibo SDK's LogUtil writes only after its logging has been enabled.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
