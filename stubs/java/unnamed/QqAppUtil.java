// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): which QQ
// client is installed, read from the package manager.
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

public class QqAppUtil {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * The installed version name of packageName, or null when it is not installed.
     */
    public static String getInstalledVersion(Activity activity, String packageName) {
        try {
            return activity.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * This build sets no minimum version: any installed QQ client counts.
     */
    public static boolean isVersionSupported(Activity activity) {
        return getInstalledVersion(activity, QQ_PACKAGE) != null;
    }
}
