/*
 * Keeps per-page timing in two maps, one of start times for open pages and one of running totals
 * for closed ones, plus a separate app session clock; every time comes from
 * SystemClock.elapsedRealtime, which changes to the wall clock do not move.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Page and session statistics: time spent on each page and in the app. In debug mode every page
 * end is logged.
 */
public class StatisticsHelper {

    private static final String TAG = "StatisticsHelper";

    private static Context appContext;
    private static boolean debugMode;
    private static final Map<String, Long> pageStarts = new HashMap<String, Long>();
    private static final Map<String, Long> pageDurations = new HashMap<String, Long>();
    private static long sessionStart;
    private static long sessionDuration;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void onPageStart(String pageName) {
        // Starting a page that is already open restarts its clock, and the earlier stretch is not
        // counted.
        pageStarts.put(pageName, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(String pageName) {
        Long start = pageStarts.remove(pageName);
        // An end with no matching start is ignored rather than counted as zero.
        if (start == null) {
            return;
        }
        long spent = SystemClock.elapsedRealtime() - start;
        Long total = pageDurations.get(pageName);
        // Totals add up across visits: 3000 ms and then 2000 ms on the same page give 5000 ms in
        // all.
        pageDurations.put(pageName, total == null ? spent : total + spent);
        if (debugMode) {
            Log.d(TAG, pageName + " " + spent + "ms, " + pageDurations.get(pageName) + "ms in all");
        }
    }

    public static synchronized void onResume(Context context) {
        sessionStart = SystemClock.elapsedRealtime();
    }

    public static synchronized void onPause(Context context) {
        // Zero marks that no session is open, so a second pause without a resume adds nothing.
        if (sessionStart > 0) {
            sessionDuration += SystemClock.elapsedRealtime() - sessionStart;
            sessionStart = 0;
        }
    }
}
