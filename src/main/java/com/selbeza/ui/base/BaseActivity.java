/*
 * Base activity that creates shared helpers in onCreate (loading dialog, page navigator, dialog
 * helper, share API), pushes itself onto the activity stack, and releases the helpers in
 * onDestroy. onResume and onPause forward to the push service and statistics, keyed by the page
 * name taken from the class's simple name. It also tints the status bar by API level, sets vendor
 * dark status bar icon flags through reflection, and offers small helpers that delegate to
 * UserSession, ServiceManager, ToastUtil and the navigator. The helper fields are only set between
 * onCreate and onDestroy.
 */
package com.selbeza.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.selbeza.global.BaseAppLike;
import com.selbeza.network.model.response.User;
import com.selbeza.ui.message.activity.WebActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wcd.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import unnamed.ActivityStackManager;
import unnamed.DataHolder;
import unnamed.DialogHelper;
import unnamed.DialogUtil;
import unnamed.PageNavigator;
import unnamed.ServiceManager;
import unnamed.StatisticsHelper;
import unnamed.StatusBarTinter;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class BaseActivity extends Activity {

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and any setContentView in subclasses.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// Helper getters return null until this point.
		loadingDialog = new DataHolder(this).build();
		navigator = new PageNavigator(this);
		stateHelper = new DialogHelper(this);
		ActivityStackManager.getInstance().pushActivity(this);
		// Subclasses are reported to statistics under their own simple class name.
		pageName = this.getClass().getSimpleName();
		shareApi = UMShareAPI.get(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		StatisticsHelper.onPageStart(pageName);
		StatisticsHelper.onResume(this);

	}
	
	// Resets the configuration to defaults so system font scaling does not affect the layout
	@Override
	public Resources getResources() {
		
        // This runs on every getResources call and resets every configuration field, not only the
        // font scale.
        final Resources res = super.getResources();
        final Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
	
	/**
	 * On API 19+ the status flag is made translucent first; the tinter is then applied whatever
	 * the API level.
	 */
	protected void setStatusBarTint(int color) {
		if (Build.VERSION.SDK_INT >= 19){
			setTranslucentStatus(true);
		}
	StatusBarTinter statusBarTinter = new StatusBarTinter(this);
	statusBarTinter.setTranslucent(true);
	statusBarTinter.setTintColor(color);
	}
	
	
	
	/**
	 * Sets vendor dark icon flags first, then colours the status bar. Below API 19 nothing beyond
	 * those flags happens. The first child of the content frame is treated as the page root or as
	 * a status bar placeholder view.
	 */
	public void setStatusBarTint(Activity activity, int color) {
		setMiuiDarkMode(activity, true);
		setMeizuDarkMode(activity, true);
		Window window = activity.getWindow();
		ViewGroup contentView = ((ViewGroup)activity.findViewById(android.R.id.content));
		if (Build.VERSION.SDK_INT >= 19) {
			
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			
			// From API 21 the window draws the bar colour itself, and the root is set to fit
			// system windows so it lays out below the bar.
			if (Build.VERSION.SDK_INT >= 21) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(color);
				View contentChild = contentView.getChildAt(0);
				if(contentChild != null){
					ViewCompat.setFitsSystemWindows(contentChild, true);
				}
			}else{	
				// On API 19–20 the status bar is translucent, so the root is pushed down by the
				// bar height; for example a 75px bar with topMargin 0 gives topMargin 75. The
				// guard skips roots that already have that margin or are a bar-height placeholder,
				// so repeated calls do not add the margin twice.
				int statusBarHeight = getStatusBarHeight(activity);
				View systemView = contentView.getChildAt(0);
				if(systemView!=null){
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)systemView.getLayoutParams();
					if(layoutParams != null){
						if(layoutParams.topMargin < statusBarHeight && layoutParams.height != statusBarHeight){
							ViewCompat.setFitsSystemWindows(systemView, false);
							layoutParams.topMargin += statusBarHeight;
							systemView.setLayoutParams(layoutParams);
						}
					}
				}
				// After a first call, child 0 is the placeholder inserted below, so later calls
				// recolour it instead of inserting another.
				View dymicStatus = contentView.getChildAt(0);
				final boolean isVisibableStatus = dymicStatus != null && dymicStatus.getLayoutParams() != null && dymicStatus.getLayoutParams().height == statusBarHeight;
				if(isVisibableStatus){
					dymicStatus.setBackgroundColor(color);
				}else{
					View simpleStatus = new View(activity);
					ViewGroup.LayoutParams layoutParams9 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
					simpleStatus.setBackgroundColor(color);
					contentView.addView(simpleStatus, 0, layoutParams9);
				}
			}
			
		
		}
	}
	
    /**
     * Reads the platform dimen status_bar_height; returns 0 when that resource is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
	
	

	/**
	 * Sets or clears only the translucent status bit, leaving other window flags unchanged.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		StatisticsHelper.onPageEnd(pageName);
		StatisticsHelper.onPause(this);
	}

	public String pageName;
	public UMShareAPI shareApi;
	public String defaultText = "";

	/**
	 * Resets the message to a fixed loading text on each call. Throws NullPointerException after
	 * onDestroy, since the dialog field is then null.
	 */
	public final DataHolder getLoadingDialog() {
		loadingDialog.setMessage("正在加载...");
		return loadingDialog;

	}

	public final DialogHelper getStateHelper() {
		return stateHelper;
	}

	public final PageNavigator getNavigator() {
		return navigator;
	}

	private DialogHelper stateHelper = null;
	public DataHolder loadingDialog;
	private PageNavigator navigator = null;
	public String trueFlag = "true";
	public String failFlag = "faile";

	public void toNext(Class<?> dstClass) {
		navigator.navigateTo(dstClass);
	}

	public void showToast(String msg) {
		ToastUtil.show(msg);
	}

	public <E> E getService(Class<E> cls) {
		return ServiceManager.getInstance().getServiceRegistry()
				.getService(cls);

	}

	/**
	 * Same lookup as getService.
	 */
	public <E> E createService(Class<E> cls) {
		return getService(cls);
	}

	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onDestroy() {

		// Must run before the fields are nulled. The shared DialogUtil dialog is dismissed only
		// when it is showing and this activity is not finishing.
		loadingDialog.cancel();
		loadingDialog = null;
		stateHelper = null;
		navigator = null;
		if (DialogUtil.dialog != null && DialogUtil.dialog.isShowing()
				&& !isFinishing()) {
			DialogUtil.dialog.dismiss();
			DialogUtil.dialogOwner = null;
		}

		super.onDestroy();
	}

	/**
	 * Null-safe, so it can be called after onDestroy.
	 */
	public final void dismissLoading() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
		}

	}

	private void appendUaInfo(String appInfo) {
		BaseAppLike.getuAppInfoBuffer().append(appInfo);

	}

	/**
	 * getLoadingDialog is called twice, so the message is reset again before show.
	 */
	public final void showLoading() {
		if (getLoadingDialog() != null) {
			getLoadingDialog().show();
		}
	}

	public final String getToken() {
		return UserSession.getInstance().getToken();
	}

	public final String getToken2() {
		return getToken();
	}

	public boolean isLoggedIn() {
		return UserSession.getInstance().isLoggedIn();
	}


	public boolean isUrlEncodable(String url) {
		try {
			URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Takes a View so it matches the signature of a layout onClick handler.
	 */
	public void exit(View v) {
		finish();
	}
	

	/**
	 * A missing title view (NullPointerException) or a non-TextView (ClassCastException) is caught
	 * and printed instead of crashing.
	 */
	public void setPageTitle(String info) {
		try {
			TextView title = (TextView) findViewById(R.id.title);
			title.setText(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * userInfo.getUserInfo() must be non-null, because the token is read from it.
	 */
	public void saveUser(User userInfo) {
		UserSession.getInstance().setUser(userInfo);
		UserSession.getInstance()
				.setUserToken(userInfo.getUserInfo().getUserToken());
		UserSession.getInstance().setLoggedIn(true);

	}

	/**
	 * Clearing and then adding leaves both translucent flags set on API 19+.
	 */
	public void applyTranslucentFlags() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}


	/**
	 * Shows a toast when WeChat is absent. Relies on shareApi from onCreate.
	 */
	public boolean isWeixinInstalled() {
		if (!shareApi.isInstall(BaseActivity.this, SHARE_MEDIA.WEIXIN)) {
			ToastUtil.show("微信未安装");
			return false;
		} else {
			return true;
		}
	}

	// Sets the MIUI dark status bar icon flag through reflection
	@SuppressWarnings("rawtypes")
	public static boolean setMiuiDarkMode(Activity activity, boolean dark) {
		// Reads the dark mode bit from the vendor LayoutParams class and calls setExtraFlags on
		// the window. Any reflection failure, as on windows without these members, is printed and
		// yields false.
		Class<? extends Window> clazz = activity.getWindow().getClass();
		try {
			Class<?> layoutParams = Class
					.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams
					.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
					int.class);
			// The bit is passed as the mask, so only that bit is set (dark) or cleared (value 0).
			extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0,
					darkModeFlag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	// Sets the Meizu dark status bar icon flag through reflection
	public static boolean setMeizuDarkMode(Activity activity, boolean dark) {
		boolean result = false;
		if (activity != null) {
			try {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				// The flag is a static field, so it is read with a null receiver.
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				activity.getWindow().setAttributes(lp);
				result = true;
			} catch (Exception e) {
			}
		}

		return result;
	}
	

	/**
	 * The target page is passed under the extra key "web_path".
	 */
	public void openWebPage(String webPath) {
		Intent intent = new Intent(this,WebActivity.class);
		intent.putExtra("web_path", webPath);
		startActivity(intent);
	}


}
