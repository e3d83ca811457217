/*
 * Shows a web page in a custom web view, switching to a no-network panel when offline at setup, or
 * to a server-error panel when loading fails. Clicking either panel, or the icon and text inside
 * it, reruns `initViews`, which reloads the page. Page script can call a `jsAndroid` bridge to
 * pass share data. The bridge stores that data in fields and signals `shareHandler`, which calls
 * `ShareManager` on the handler's thread. The root view is cached and reused across `onCreateView`
 * calls.
 */
package com.selbeza.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.customctrls.LJWebView;
import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.message.activity.MainActivity;

import unnamed.AppConstants;
import unnamed.AppInfo;
import unnamed.Logger;
import unnamed.ShareManager;
import unnamed.ToastUtil;

@SuppressLint("ValidFragment")
public class LandEvaluationFragment extends BaseFragment implements View.OnClickListener {
    MainActivity activity;

    /**
     * This message code links the bridge's `showShareTips` to `shareHandler`; both sides must use
     * the same value.
     */
    private final int shareMessageWhat = 3;
    private LJWebView landWebView = null;
    private LinearLayout netLayout;
    RelativeLayout serverErrorLayout;
    private ImageView netIcon;
    private TextView netText;
    private WebView webView;

    String sourceName;

    private View rootView;
    public LandEvaluationFragment() {
    }

    public LandEvaluationFragment(MainActivity activity) {
        this.activity = activity;
    }

    public LandEvaluationFragment(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view hierarchy is built once. On later calls the cached root is detached from its
        // previous parent first, because a View can have only one parent and adding it again would
        // throw IllegalStateException.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_land_evalution, container, false);
            initViews();
        }else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews(){
        netLayout = (LinearLayout) rootView.findViewById(R.id.ll_net);
        landWebView = (LJWebView) rootView.findViewById(R.id.land_web);
        serverErrorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_server_error);
        serverErrorLayout.setOnClickListener(this);
        netLayout.setOnClickListener(this);
        // The panel starts hidden and becomes visible only in the offline branch.
        netLayout.setVisibility(View.INVISIBLE);
        // Offline branch: only the no-network panel shows. Its icon and text get click listeners
        // only in the online branch.
        if (!AppInfo.isNetworkAvailable()) {
            netLayout.setVisibility(View.VISIBLE);
            serverErrorLayout.setVisibility(View.INVISIBLE);
            landWebView.setVisibility(View.INVISIBLE);
        } else {
            netIcon = (ImageView) rootView.findViewById(R.id.iv_net);
            netIcon.setOnClickListener(this);

            netText = (TextView) rootView.findViewById(R.id.tv_net);
            netText.setOnClickListener(this);

            webView = landWebView.getMWebView();
            serverErrorLayout.setVisibility(View.INVISIBLE);
            landWebView.setVisibility(View.VISIBLE);
            landWebView.setIsOpenTouchListener(false);
            // The web view is sized to the full screen height returned by `onLoadMore`.
            landWebView.getLayoutParams().height= onLoadMore();
            landWebView.setBarHeight(8);
            landWebView.setClickable(true);
            landWebView.setUseWideViewPort(true);
            landWebView.setSupportZoom(true);
            landWebView.setBuiltInZoomControls(true);
            landWebView.setJavaScriptEnabled(true);
            landWebView.setDisplayZoomControls(false);

            landWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Logger.logText("tgh", "url=" + url);
                    System.out.println("跳的URL =" + url);
                    // Only links on the app's own host stay in this view, which carries the bridge.
                    if (Uri.parse(AppConstants.BASE_URL).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                        view.loadUrl(url);
                    } else {
                        try {
                            // Other hosts are passed to whatever app handles ACTION_VIEW. If no
                            // app can handle the URL, the exception is logged and the link is
                            // ignored.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Logger.logText("tgh", "no activity for url=" + url);
                        }
                    }
                    // Returning true tells the WebView the URL was handled here in both branches,
                    // so it does not load it on its own.
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    Logger.logText("tgh", "failingUrl=" + failingUrl);
                    Logger.logText("asdasxae", "errorCode=" + errorCode);
                    // On a load error, the page and the no-network panel are hidden and the
                    // server-error panel is shown. Tapping that panel calls `initViews` to try
                    // again.
                    netLayout.setVisibility(View.INVISIBLE);
                    landWebView.setVisibility(View.INVISIBLE);
                    serverErrorLayout.setVisibility(View.VISIBLE);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Logger.logText("tgh", "onPageFinished=" + url);
                    super.onPageFinished(view, url);
                }
            });
            landWebView.loadUrl(AppConstants.LAND_EVAL_URL);
            landWebView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void showShareTips(String title, String url, String imgUrl, String content) {
                    shareTitle = title;
                    shareLink = url;
                    shareImageUrl = imgUrl;
                    shareDesc = content;
                    shareHandler.sendEmptyMessage(shareMessageWhat);
                }

                @JavascriptInterface
                public boolean isAndroidDevice() {
                    Logger.logText("mLJWebView", "isAndroidDevice");
                    return true;
                }
            }, "jsAndroid");

        }
    }

    private void shareContent(String webTitle, String title, String portraitPath, String link) {
        // The "cannot share" toast appears only when all three text and image arguments are null;
        // `link` is not checked.
        if (webTitle == null && portraitPath == null && title == null) {
            ToastUtil.showToast("亲，不好意思，没法分享");
        } else {
            // The arguments are reordered for `ShareManager`: webTitle, portraitPath, link, title,
            // then false.
            ShareManager.getInstance().share(getActivity(), webTitle,
                            portraitPath, link, title, false);
        }
    }

    /**
     * 获取屏幕高度
     */
    public int onLoadMore() {
        // This needs the fragment to be attached, because `getActivity()` supplies the
        // WindowManager. It returns the default display's height in pixels.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    String shareTitle;
    String shareImageUrl;
    String shareDesc;
    String shareLink;
    /**
     * This Handler binds to the Looper of the thread that constructs the fragment. `showShareTips`
     * fills the four fields above before it sends the message.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == shareMessageWhat) {
                // The arguments map by position: shareTitle to webTitle, shareImageUrl to title,
                // shareDesc to portraitPath, shareLink to link.
                shareContent(shareTitle, shareImageUrl, shareDesc, shareLink);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The no-network panel retries only when the network is available. The icon, text and
        // server-error panel retry unconditionally.
        switch (v.getId()) {
            case R.id.ll_net:
                if (AppInfo.isNetworkAvailable()) {
                    // `initViews` reruns the whole setup, including the clients, the bridge and
                    // the URL load.
                    initViews();
                }
                break;
            case R.id.iv_net:
                initViews();
                break;
            case R.id.tv_net:
                initViews();
                break;
            case R.id.rl_server_error:
                initViews();
                break;
            default:
                break;
        }
    }
}
