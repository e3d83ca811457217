/*
 * Runnable that reports a JSON parsing failure during QQ user-info retrieval as action 2, wrapping
 * the exception message in a new Throwable.
 */
package unnamed;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;

class AuthErrorNotifier implements Runnable {
    final AuthInfoTask owner;
    final JSONException error;

    AuthErrorNotifier(AuthInfoTask owner, JSONException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        this.owner.forwarder.listener.onError(SHARE_MEDIA.QQ, 2, new Throwable("json error:" + this.error.getMessage()));
    }
}
