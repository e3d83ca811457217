/*
 * Turns a Date into a short relative label by bucketing its distance from the current clock.
 * Anything 30 days or older falls back to a plain calendar date string.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as shown in lists: how long ago, or the day.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** "刚刚", "N分钟前", "N小时前", "N天前", and the date once a month has passed. */
    public static String formatTimeAgo(Date date) {
        // A date in the future gives a negative difference and lands in the first bucket. Example:
        // 90 minutes ago is 5,400,000 ms, which is past HOUR, so integer division gives 5,400,000
        // / 3,600,000 = 1 hour.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return formatDate(date.getTime());
    }

    /** yyyy-MM-dd of epoch milliseconds. */
    public static String formatDate(long time) {
        // A new formatter is made on every call, using the default time zone, so no
        // SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
