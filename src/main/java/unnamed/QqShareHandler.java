/*
 * Shares content to QQ through the ShareManager2 web share path and routes activity results back
 * to the stored listener. share() first checks for an installed client, then starts the share on
 * the live activity; the outcome arrives later via handleActivityResult, which wraps shareListener
 * again.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 处理QQ分享的业务逻辑实现
 */

public class QqShareHandler extends QqBaseHandler {
	private QqAuthStore authStore;


	public QqShareHandler() {
	}


	@Override
	public void onCreate(Context mContext, PlatformConfig.Platform qqZone) {
		super.onCreate(mContext, qqZone);
		this.authStore = new QqAuthStore(mContext, SHARE_MEDIA.QQ.toString());
	}

	@Override
	public boolean supportsAuthorize() {
		// Authorization is not offered by this handler; it only shares.
		return false;
	}


	@Override
	public int getRequestCode() {
		return 10104;
	}


	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10104, the one returned by getRequestCode, is routed to the
		// dispatcher.
		if (requestCode == 10104) {
			ShareManager2.handleActivityResult(requestCode, resultCode, data, this.wrapListener(this.shareListener));
		}

	}

	public QqResultListener wrapListener(final UMShareListener listener) {
		return new QZoneShareCallback(this, listener);
	}



	@Override
	public boolean share(ShareContent shareContent, UMShareListener listener) {
		// A null listener keeps the previous one, so later results still go to the last listener
		// supplied.
		if (listener != null) {
			this.shareListener = listener;
		}

		if (!this.checkQqInstalled(this.getPlatform())) {
			if (listener != null) {
				listener.onError(SHARE_MEDIA.QQ
						, new Throwable("qq not install"));
			}
			return false;
		} else {
			// With no live activity the share is silently skipped.
			if (this.activityRef.get() != null && !this.activityRef.get().isFinishing()) {
				shareManager.shareWithWeb(this.activityRef.get(), shareContent,
						this.wrapListener(this.shareListener));
			}
			// Returns false on both branches; success or failure is reported only through the
			// listener.
			return false;
		}
	}


	/**
	 * Reports not installed only when a live, non-finishing activity exists and the check fails;
	 * without an activity it returns true. A toast is shown only when Config.IsToastTip is set.
	 */
	private boolean checkQqInstalled(PlatformConfig.Platform platform) {
		if (activityRef.get() != null &&
				!activityRef.get().isFinishing() && !shareManager.isQqInstalled(this.activityRef.get())) {
			String error = "请安装" + "qq" + "客户端";
			DebugLog.warn(error);
			if (Config.IsToastTip) {
				Toast.makeText(this.getContext(), error
						, Toast.LENGTH_LONG).show();
			}
			return false;
		} else {
			return true;
		}
	}


}
