/*
 * Adapts QQ result callbacks to a UMShareListener, reporting every outcome under
 * SHARE_MEDIA.QZONE. A null listener is allowed and turns each callback into a no-op.
 */
package unnamed;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class QZoneShareCallback implements QqResultListener {
    final QqShareHandler owner;
    final UMShareListener listener;

    QZoneShareCallback(QqShareHandler owner, UMShareListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void notifyCancel() {
        if(this.listener != null) {
            this.listener.onCancel(SHARE_MEDIA.QZONE);
        }

    }

    @Override
    public void notifyComplete(Object result) {
        if(this.listener != null) {
            this.listener.onResult(SHARE_MEDIA.QZONE);
        }

    }

    @Override
    public void notifyError(QqError error) {
        if(this.listener != null) {
            // A null error still produces a Throwable, just with a null message.
            this.listener.onError(SHARE_MEDIA.QZONE, new Throwable(error == null ? null : error.errorMessage));
        }

    }
}
