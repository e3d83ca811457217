/*
 * Reads the screen's pixels-per-dp factor from the context's display metrics.
 */
package unnamed;

import android.content.Context;

public class DisplayUtil {

    /**
     * Pixels per dp of the screen, e.g. 2 on an xhdpi screen.
     */
    public static float getDisplayScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
