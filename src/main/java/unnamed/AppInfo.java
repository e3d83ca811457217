/*
 * Reports the current network as "wifi", "mobile" or "none"; every other getter returns that same
 * value, either bare or as a query suffix.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Client state sent with article requests: the network status ("wifi", "mobile" or "none"), as a
 * form value or as a "&netStatus=" suffix for detail page URLs.
 */
public class AppInfo {

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable();
    }

    public static String getNetStatus() {
        NetworkInfo info = NetworkUtil.getActiveNetworkInfo();
        // No active network and one not yet connected both count as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as ethernet, reports "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getDeviceId() {
        return getNetStatus();
    }

    public static String getClientId() {
        return getNetStatus();
    }

    public static String getToken() {
        return getNetStatus();
    }

    public static String getAppInfoSuffix() {
        // The leading "&" means the URL must already have a query; on Wi-Fi this returns
        // "&netStatus=wifi".
        return "&netStatus=" + getNetStatus();
    }

    public static String getUrlSuffix() {
        return getAppInfoSuffix();
    }

    public static String getQueryParams() {
        return getAppInfoSuffix();
    }
}
