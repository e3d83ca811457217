// Stand-in for the JPush Android SDK's JPushInterface (the Android client is not on Maven
// Central). There is no push server to connect to: the calls only keep their state, and the
// registration id is made once and kept in the app's SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    /**
     * The broadcast JPush sends the app (to its receivers filtering it, category the package name)
     * for each custom message; the message text is under EXTRA_MESSAGE.
     */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static final String PREFS_NAME = "jpush";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    /**
     * Class name of the screen in front, null while none is.
     */
    private static String resumedPage;

    public static void onResume(Context context) {
        resumedPage = context.getClass().getName();
    }

    public static void onPause(Context context) {
        resumedPage = null;
    }

    /**
     * Makes a random id once and keeps it in SharedPreferences, whereas the JPush SDK returns the
     * id its push server assigns on registration, which is empty until then.
     */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }
}
