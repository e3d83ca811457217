// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): shares to a
// QQ friend through the QQ client. No QQ client is reached from this build, so a share reports
// an error.
package unnamed;

import android.app.Activity;

import com.umeng.socialize.ShareContent;

public class QqShareAction {
    protected final QqSession session;

    public QqShareAction(Activity activity, QqSession session) {
        this.session = session;
    }

    public void share(Activity activity, ShareContent content, QqResultListener listener) {
        QqResultDispatcher.getInstance().notifyNotInstalled(listener);
    }
}
