/*
 * Converts density-independent pixels to screen pixels using the system display density, rounded
 * to the nearest pixel.
 */
package unnamed;

import android.content.res.Resources;

/**
 * dp to pixels on the device's screen. dpToPx, dp2px and dp are the same conversion.
 */
public class DensityUtil {

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds the result: 10dp at density 2.75 is 27.5 + 0.5 = 28
        // px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }
}
