/*
 * Relays a first-stage QQ authorization to a second stage reported as action 2. Cancel and error
 * are passed straight on, while completion ignores its data and starts a background user-info
 * task.
 */
package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class QqAuthForwarder implements UMAuthListener {
    final QqAuthHandler owner;
    final UMAuthListener listener;

    QqAuthForwarder(QqAuthHandler owner, UMAuthListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onCancel(SHARE_MEDIA media, int action) {
        this.listener.onCancel(SHARE_MEDIA.QQ, 2);
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int action, Map data) {
        // Hands the work to an AuthInfoTask built around this forwarder, run through TaskRunner,
        // so the listener hears completion only after that task finishes.
        TaskRunner.execute(new AuthInfoTask(this));
    }

    @Override
    public void onError(SHARE_MEDIA media, int action, Throwable error) {
        this.listener.onError(SHARE_MEDIA.QQ, 2, error);
    }
}
