/*
 * Keeps a URL-to-path map in private shared preferences; init must run before save, since prefs is
 * null until then.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * Remembers where a downloaded picture was stored, by its URL.
 */
public class CacheUtil {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("image_cache", Context.MODE_PRIVATE);
    }

    public static void save(String url, String path) {
        // apply writes in the background; saving a URL again replaces its old path.
        prefs.edit().putString(url, path).apply();
    }

    /**
     * Pictures are stored on external storage, so the cache is usable only while it is mounted.
     */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
