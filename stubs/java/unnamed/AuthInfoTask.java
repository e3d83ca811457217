// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): fetches the
// signed-in QQ user's profile for a QqAuthForwarder. This build has no QQ server to ask, so the
// profile is what the sign-in stored: uid, access_token and expires_in. It is handed over on the
// main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

class AuthInfoTask implements Runnable {
    final QqAuthForwarder forwarder;

    AuthInfoTask(QqAuthForwarder forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public void run() {
        QqAuthStore store = forwarder.owner.authStore;
        Map<String, String> info = new HashMap<String, String>();
        if (store != null) {
            info.put("uid", store.getUid());
            info.put("access_token", store.getAccessToken());
            info.put("expires_in", store.getExpiresIn());
        }
        new Handler(Looper.getMainLooper()).post(new AuthCompleteNotifier(this, info));
    }
}
