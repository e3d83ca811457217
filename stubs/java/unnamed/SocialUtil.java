// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): logging and
// Bundle helpers.
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SocialUtil {
    private static final String TAG = "SocialUtil";

    public static void dump(Object object) {
        Log.d(TAG, String.valueOf(object));
    }

    public static Map<String, String> bundleToMap(Bundle bundle) {
        Map<String, String> map = new HashMap<String, String>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return map;
    }
}
