// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): the QQ
// handler that signs in (QqAuthCallback), fetches the profile (QqAuthForwarder) and shares to a
// friend (QqShareCallback).
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.Iterator;

public class QqAuthHandler extends QqBaseHandler {
    PlatformConfig.Platform platformConfig;
    QqSession session;
    QqAuthStore authStore;
    private UMAuthListener authListener;

    @Override
    public void onCreate(Context context, PlatformConfig.Platform platform) {
        super.onCreate(context, platform);
        platformConfig = platform;
        session = shareManager.getSession();
        authStore = new QqAuthStore(context, SHARE_MEDIA.QQ.toString());
    }

    public void authorize(UMAuthListener listener) {
        authListener = listener;
        shareManager.login(activityRef.get(), "all", new QqAuthCallback(this, listener));
    }

    /**
     * Signs in first; the forwarder then fetches the profile.
     */
    public void getPlatformInfo(UMAuthListener listener) {
        authorize(new QqAuthForwarder(this, listener));
    }

    @Override
    public boolean supportsAuthorize() {
        return true;
    }

    @Override
    public int getRequestCode() {
        return QqResultDispatcher.REQUEST_LOGIN;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (authListener != null) {
            ShareManager2.handleActivityResult(requestCode, resultCode, data, new QqAuthCallback(this, authListener));
        }
    }

    @Override
    public boolean share(ShareContent content, UMShareListener listener) {
        shareListener = listener;
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        shareManager.shareToQq(activity, content, new QqShareCallback(this, listener));
        return true;
    }

    /**
     * Ends the sign-in in progress.
     */
    void finishAuth() {
        authListener = null;
    }

    /**
     * The fields of a sign-in answer as strings, or null for an answer that is not a JSON object.
     */
    Bundle toBundle(Object result) {
        if (!(result instanceof JSONObject)) {
            return null;
        }
        JSONObject json = (JSONObject) result;
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }

    void handleAuthResult(JSONObject result) {
        session.storeCredentials(result.optString("access_token", null), result.optString("expires_in", null));
    }

    /**
     * Hands the signed-in user's token to the share service, off the main thread.
     */
    static void access$3000(QqAuthHandler handler, Bundle bundle) {
        TaskRunner.execute(new TokenUploadTask(handler, bundle));
    }
}
