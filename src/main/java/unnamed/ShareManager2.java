/*
 * Keeps one process-wide QQ session wrapper bound to an app token and fronts the login, share and
 * result-dispatch calls. Each instance owns a QqAuthController whose session holds the token and
 * credentials; share and login calls go through that session, while result handling goes to the
 * QqResultDispatcher singleton.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.ShareContent;

public class ShareManager2 {
	private static ShareManager2 instance;
	private final QqAuthController controller;

	private ShareManager2(String token, Context context) {
		this.controller = QqAuthController.create(token, context);
	}

	/**
	 * Reuses the instance while the token matches; a different token clears the old session's
	 * credentials first, then builds a new one. A null token on a later call throws, because
	 * equals is called on it.
	 */
	public static synchronized ShareManager2 getInstance(String token, Context context) {
		if(instance == null) {
			instance = new ShareManager2(token, context);
		} else if(!token.equals(instance.getToken())) {
			instance.clearAuth();
			instance = new ShareManager2(token, context);
		}

		return instance;
	}

	public static void dispatchIntent(Intent intent, QqResultListener listener) {
		QqResultDispatcher.getInstance().dispatch(intent, listener);
	}

	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data, QqResultListener listener) {
		return QqResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data, listener);
	}

	public String getToken() {
		return this.controller.getSession().getToken();
	}

	public void shareToQq(Activity activity, ShareContent content, QqResultListener listener) {
		(new QqShareAction(activity, this.controller.getSession())).share(activity, content, listener);
	}

	public void setAccessToken(String token) {
		this.controller.getSession().setAccessToken(token);
	}

	public void storeCredentials(String first, String second) {
		this.controller.getSession().storeCredentials(first, second);
	}

	public boolean isQqInstalled(Activity activity) {
		// If the HD client is supported and installed, that wins; otherwise the standard client
		// must be installed and pass the version check.
		return QqEnvUtil.isHdSupported(activity) && QqAppUtil.getInstalledVersion(activity, "com.tencent.minihd.qq") != null?true:(QqAppUtil.getInstalledVersion(activity, "com.tencent.mobileqq") == null?false:QqAppUtil.isVersionSupported(activity));
	}

	public void clearAuth() {
		// Clearing stores a null first credential with "0" as the second and drops the access
		// token.
		this.controller.getSession().storeCredentials((String)null, "0");
		this.controller.getSession().setAccessToken((String)null);
	}

	/**
	 * Despite the name, this starts a QzoneShareAction, which is what QqShareHandler uses.
	 */
	public void shareWithWeb(Activity activity, ShareContent content, QqResultListener listener) {
		(new QzoneShareAction(activity, this.controller.getSession())).share(activity, content, listener);
	}

	public QqSession getSession() {
		return this.controller.getSession();
	}

	public int login(Activity activity, String scope, QqResultListener listener) {
		return this.controller.login(activity, scope, listener);
	}
}
