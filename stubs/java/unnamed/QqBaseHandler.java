// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): what every
// QQ platform handler has, the screen it works for, its platform and the QQ connection.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;

import java.lang.ref.WeakReference;

public abstract class QqBaseHandler {
    protected UMShareListener shareListener;
    protected WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
    protected ShareManager2 shareManager;
    private Context context;
    private PlatformConfig.Platform platform;

    public void onCreate(Context context, PlatformConfig.Platform platform) {
        this.context = context;
        this.platform = platform;
        if (context instanceof Activity) {
            activityRef = new WeakReference<Activity>((Activity) context);
        }
        shareManager = ShareManager2.getInstance(platform.appId, context);
    }

    public Context getContext() {
        return context;
    }

    public PlatformConfig.Platform getPlatform() {
        return platform;
    }

    public abstract boolean supportsAuthorize();

    public abstract int getRequestCode();

    public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

    public abstract boolean share(ShareContent content, UMShareListener listener);
}
