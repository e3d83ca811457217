// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): reads the
// QQ client's answer from an activity result and passes it to a QqResultListener. The answer is a
// JSON object in the result's "key_response" extra; a result without one is a cancel.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class QqResultDispatcher {
    public static final int REQUEST_LOGIN = 10103;
    public static final int REQUEST_SHARE = 10104;
    private static final String KEY_RESPONSE = "key_response";

    private static QqResultDispatcher instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized QqResultDispatcher getInstance() {
        if (instance == null) {
            instance = new QqResultDispatcher();
        }
        return instance;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data, QqResultListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.notifyCancel();
        } else {
            dispatch(data, listener);
        }
        return true;
    }

    public void dispatch(Intent data, QqResultListener listener) {
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            listener.notifyCancel();
            return;
        }
        try {
            listener.notifyComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.notifyError(new QqError(-4, "json error", response));
        }
    }

    /**
     * Tells listener, on the main thread, that there is no QQ client to hand the request to.
     */
    void notifyNotInstalled(final QqResultListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.notifyError(new QqError(-6, "qq not install", "no QQ client is reached from this build"));
            }
        });
    }
}
