/*
 * Answers whether the device has a connected network by asking the system ConnectivityManager,
 * reached through the application context from BaseAppLike. The three boolean methods all give the
 * same result.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selbeza.global.BaseAppLike;

/**
 * Network state of the device, read through the application context.
 */
public class NetworkUtil {

    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) BaseAppLike.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The system returns null when no network is active, and isNetworkAvailable treats that as
        // not connected.
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }
}
