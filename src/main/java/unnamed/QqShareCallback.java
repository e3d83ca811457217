/*
 * Adapts QQ result callbacks to a UMShareListener under SHARE_MEDIA.QQ. Unlike the QZone callback,
 * the listener must be non-null.
 */
package unnamed;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class QqShareCallback implements QqResultListener {
    final QqAuthHandler owner;
    final UMShareListener listener;

    QqShareCallback(QqAuthHandler owner, UMShareListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void notifyCancel() {
        // A cancel is passed on unchanged; a completed result is reported without its payload.
        this.listener.onCancel(SHARE_MEDIA.QQ);
    }

    @Override
    public void notifyComplete(Object result) {
        this.listener.onResult(SHARE_MEDIA.QQ);
    }

    @Override
    public void notifyError(QqError error) {
        this.listener.onError(SHARE_MEDIA.QQ, new Throwable(error == null ? null : error.errorMessage));
    }
}
