/*
 * Turns QQ login results into UMAuthListener callbacks with action 0 for its owning QqAuthHandler.
 * A successful result is converted to a Bundle, saved through a QqAuthStore, passed to the owner
 * and then reported to the listener as a map. Every path (cancel, complete, error) ends with
 * owner.finishAuth().
 */
package unnamed;

import android.os.Bundle;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

class QqAuthCallback implements QqResultListener {

    final QqAuthHandler owner;
    final UMAuthListener listener;

    QqAuthCallback(QqAuthHandler owner, UMAuthListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void notifyCancel() {
        if(this.listener != null) {
            this.listener.onCancel(SHARE_MEDIA.QQ,0);
        }
        this.owner.finishAuth();
    }

    @Override
    public void notifyComplete(Object result) {
        SocialUtil.dump(this.owner.session);
        Bundle bundle = this.owner.toBundle(result);
        // The store is created lazily under the QQ platform name, and only when a context exists;
        // without one the result is not persisted.
        if(this.owner.authStore == null && this.owner.getContext() != null) {
            this.owner.authStore = new QqAuthStore(this.owner.getContext(), SHARE_MEDIA.QQ.toString());
        }

        // loadFromBundle returns the same store, so saveToPrefs writes the values just copied from
        // the bundle.
        if(this.owner.authStore != null) {
            this.owner.authStore.loadFromBundle(bundle).saveToPrefs();
        }

        // The raw result is assumed to be a JSONObject; the cast throws if it is anything else.
        this.owner.handleAuthResult((JSONObject)result);
        if(this.listener != null) {
            this.listener.onComplete(SHARE_MEDIA.QQ, 0, SocialUtil.bundleToMap(bundle));
        }
        // The same bundle is passed to the owner after the listener has been notified and before
        // the auth is finished.
        QqAuthHandler.access$3000(this.owner, bundle);
        this.owner.finishAuth();
        if(bundle != null && Integer.valueOf(bundle.getString("ret")).intValue() == 0) {
        }
    }

    @Override
    public void notifyError(QqError error) {
        // The log message is built only when an error object is present; the listener still gets a
        // generic message otherwise.
        if(error != null) {
            DebugLog.error("UMQQSsoHandler", "授权失败! ==> errorCode = " + error.errorCode + ", errorMsg = " + error.errorMessage + ", detail = " + error.errorDetail);
        }

        if(this.listener != null) {
            this.listener.onError(SHARE_MEDIA.QQ, 0, new Throwable(error == null ? "授权失败!" : "授权失败! ==> errorCode = " + error.errorCode + ", errorMsg = " + error.errorMessage + ", detail = " + error.errorDetail));
        }
        this.owner.finishAuth();
    }
}
