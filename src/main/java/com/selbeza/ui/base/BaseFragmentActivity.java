/*
 * Gives fragment-hosting activities a shared life cycle. onCreate hides the title, builds the wait
 * dialog, navigator and dialog helper, registers the activity on the stack and gets the share API.
 * onResume and onPause report to push and statistics under the simple class name, and onDestroy
 * cancels and drops the helpers. The getters and toNext rely on those helpers, so they are meant
 * for the span between onCreate and onDestroy; the other methods wrap the user session, service
 * registry and window.
 */
package com.selbeza.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.selbeza.msg.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import unnamed.ActivityStackManager;
import unnamed.DataHolder;
import unnamed.DialogHelper;
import unnamed.DialogUtil;
import unnamed.PageNavigator;
import unnamed.ServiceManager;
import unnamed.StatisticsHelper;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * Base for the activities that host fragments. Like BaseActivity it builds the loading dialog,
 * navigation and dialog helpers, registers with the activity stack and reports page start and
 * end to push and statistics; its fragments (BaseFragment) borrow these helpers.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * The simple class name, so each subclass reports statistics under its own name.
     */
    public String pageName;
    /**
     * Used by checkWeixinInstalled to ask whether the WEIXIN share client is present.
     */
    public UMShareAPI shareApi;
    /** The server's success value, compared with getSuccess(). */
    public String flag = "true";

    private DataHolder waitDialog;
    private DialogHelper loadingHelper;
    private PageNavigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // These helpers exist only between onCreate and onDestroy.
        waitDialog = new DataHolder(this).build();
        navigator = new PageNavigator(this);
        loadingHelper = new DialogHelper(this);
        // The stack holds a weak reference, so registering does not keep this activity alive after
        // it is destroyed.
        ActivityStackManager.getInstance().pushActivity(this);
        pageName = getClass().getSimpleName();
        shareApi = UMShareAPI.get(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every page start reported here is matched by a page end in onPause under the same
        // pageName.
        JPushInterface.onResume(this);
        StatisticsHelper.onPageStart(pageName);
        StatisticsHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        StatisticsHelper.onPageEnd(pageName);
        StatisticsHelper.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is cancelled before its reference is dropped, so a dialog still on screen is
        // closed with the activity.
        waitDialog.cancel();
        // From here on the getters return null and toNext would throw, so the helpers must not be
        // used once onDestroy has run.
        waitDialog = null;
        loadingHelper = null;
        navigator = null;
        // As in BaseActivity, the shared dialog is dismissed only when destruction is not a finish.
        if (DialogUtil.dialog != null && DialogUtil.dialog.isShowing() && !isFinishing()) {
            DialogUtil.dialog.dismiss();
            DialogUtil.dialogOwner = null;
        }
        super.onDestroy();
    }

    public final DataHolder getWaitDialog() {
        return waitDialog;
    }

    public final void hideWaitDialog() {
        // The null check makes a call after onDestroy do nothing.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.cancel();
        }
    }

    public final DialogHelper getLoadingHelper() {
        return loadingHelper;
    }

    public final PageNavigator getNavigator() {
        return navigator;
    }

    public void toNext(Class<?> dstClass) {
        navigator.navigateTo(dstClass);
    }

    public <E> E getService(Class<E> cls) {
        // Looks the class up in the shared ServiceManager registry; getComponent below is the same
        // lookup.
        return ServiceManager.getInstance().getServiceRegistry().getService(cls);
    }

    public <E> E getComponent(Class<E> cls) {
        return getService(cls);
    }

    public final String getUserToken() {
        return UserSession.getInstance().getToken();
    }

    public boolean isLoggedIn() {
        return UserSession.getInstance().isLoggedIn();
    }

    public boolean checkWeixinInstalled() {
        // When the WEIXIN client is not installed the user gets a toast and the caller gets false,
        // so it can just stop.
        if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.show("微信未安装");
            return false;
        }
        return true;
    }

    /** Layouts without R.id.title are ignored. */
    public void setTitleText(String text) {
        TextView title = (TextView) findViewById(R.id.title);
        if (title != null) {
            title.setText(text);
        }
    }

    /** Makes the status and navigation bars translucent on API 19 and up. */
    public void setTranslucentBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /** android:onClick="exit" of the back buttons. */
    public void exit(View v) {
        finish();
    }
}
