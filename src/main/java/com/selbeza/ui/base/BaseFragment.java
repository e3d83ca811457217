/*
 * Base fragment that borrows its host's loading dialog, dialog helper and navigator, returning
 * null while detached; the host must be a BaseFragmentActivity, since the getters cast it. Page
 * start and end go to StatisticsHelper under the fragment's tag, or "baseFragment" when it has
 * none. The rest mirrors the BaseActivity helpers for session, toasts, services, translucent flags
 * and web pages.
 */
package com.selbeza.ui.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selbeza.global.BaseAppLike;
import com.selbeza.network.model.response.User;
import com.selbeza.ui.message.activity.WebActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wcd.R;

import unnamed.DataHolder;
import unnamed.DialogHelper;
import unnamed.PageNavigator;
import unnamed.ServiceManager;
import unnamed.StatisticsHelper;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class BaseFragment extends Fragment {
	private String pageName;
	public static String trueFlag = "true";
	
	
	public final DataHolder getLoadingDialog() {
		// The cast throws ClassCastException under any other host activity.
		BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();

		return activity != null ? activity.getWaitDialog() : null;
	}

	public final DialogHelper getStateHelper() {
		BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
		return activity != null ? activity.getLoadingHelper() : null;
	}

	public final PageNavigator getNavigator() {
		BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
		return activity != null ? activity.getNavigator() : null;
	}
	
	public boolean isWeixinInstalled(UMShareAPI shareApi) {
		if (!shareApi.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
			ToastUtil.show("微信未安装");
			return false;
		} else {
			return true;
		}
	}
	
	private void appendUaInfo(String appInfo) {
		BaseAppLike.getuAppInfoBuffer().append(appInfo);
	
	}
	
	public void setPageTitle(View v, String info) {
		try {
			TextView title = (TextView) v.findViewById(R.id.title);
			title.setText(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Tags are set by the fragment transaction, so two untagged fragments share one statistics
		// page name.
		if (getTag() != null) {
			pageName = getTag();
		} else {
			pageName = "baseFragment";
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsHelper.onPageStart(pageName);
		// onLoadMore only writes debug logs.
		onLoadMore();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsHelper.onPageEnd(pageName);
	}

	public void saveUser(User userInfo) {
		UserSession.getInstance().setUser(userInfo);
		UserSession.getInstance()
				.setUserToken(userInfo.getUserInfo().getUserToken());
		UserSession.getInstance().setLoggedIn(true);
	
	}
	
	private void onLoadMore() {
		Log.d("fads", "updateMsgBox-1");
		if (getActivity() != null) {
			Log.d("fads", "updateMsgBox-2");
		}
	}
	
	/**
	 * Throws NullPointerException when detached, because getNavigator then returns null.
	 */
	public void toNext(Class<?> dstClass) {
		getNavigator().navigateTo(dstClass);
	}
	
	public void showToast(String msg) {
		ToastUtil.show(msg);
	}
	
	public <E> E getService(Class<E> cls) {
		return ServiceManager.getInstance().getServiceRegistry()
				.getService(cls);

	}
    
	/**
	 * Cancels without checking isShowing, unlike the activity version.
	 */
	public final void dismissLoading() {
		if (getLoadingDialog() != null) {
			getLoadingDialog().cancel();
		}
	}
	
	public final void showLoading() {
		if (getLoadingDialog() != null) {
			getLoadingDialog().show();
		}
	}
	
	public final String getToken() {
		return UserSession.getInstance().getToken();
	}
	
	public boolean isLoggedIn() {
		return UserSession.getInstance().isLoggedIn();
	}
	
	/**
	 * Needs an attached activity; getActivity() is not null-checked here.
	 */
	public void applyTranslucentFlags() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getActivity().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getActivity().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}
	
	public void openWebPage(String webPath) {
		Intent intent = new Intent(getActivity(),WebActivity.class);
		intent.putExtra("web_path", webPath);
		startActivity(intent);
	}
	
	/**
	 * Same as openWebPage, plus a from_home extra set to true.
	 */
	public void openWebPageFromHome(String webPath) {
		Intent intent = new Intent(getActivity(),WebActivity.class);
		intent.putExtra("web_path", webPath);
		intent.putExtra("from_home", true);
		startActivity(intent);
	}

}
