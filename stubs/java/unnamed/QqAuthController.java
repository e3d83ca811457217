// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): signs in
// through the QQ client. No QQ client is reached from this build, so sign-in reports an error.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class QqAuthController {
    private final QqSession session;

    private QqAuthController(QqSession session) {
        this.session = session;
    }

    public static QqAuthController create(String appId, Context context) {
        return new QqAuthController(new QqSession(appId));
    }

    public QqSession getSession() {
        return session;
    }

    /**
     * Returns -1: nothing was started. The listener hears the error on the main thread.
     */
    public int login(Activity activity, String scope, QqResultListener listener) {
        QqResultDispatcher.getInstance().notifyNotInstalled(listener);
        return -1;
    }
}
