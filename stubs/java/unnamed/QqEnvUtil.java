// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): whether the
// QQ HD client can serve this device, which is a tablet-sized screen.
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;

public class QqEnvUtil {
    public static boolean isHdSupported(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
