// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): shares to
// Qzone through the QQ client; answers as QqShareAction does.
package unnamed;

import android.app.Activity;

public class QzoneShareAction extends QqShareAction {
    public QzoneShareAction(Activity activity, QqSession session) {
        super(activity, session);
    }
}
