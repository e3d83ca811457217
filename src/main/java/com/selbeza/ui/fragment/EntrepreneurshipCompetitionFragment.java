/*
 * Shows the entrepreneurship competition page in an embedded web view and lets the user share it.
 * onCreateView inflates once and reuses the cached view. initWebView picks the offline,
 * server-error or page layout, configures the container, loads COMPETITION_URL and exposes a
 * script object named jsAndroid. Page script calls shareFromJs, which stores the share fields and
 * posts a message to the handler, and the handler shares only while the web view is on the
 * competition host. The top share button instead fetches a referral link through CommentApi and
 * shares what the server returns, while clicks on the error views rerun initWebView.
 */
package com.selbeza.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.selbeza.network.model.response.ShareResponse;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.message.activity.MainActivity;

import retrofit.client.Response;

import unnamed.AppConstants;
import unnamed.AppInfo;
import unnamed.CommentApi;
import unnamed.Logger;
import unnamed.RequestCallback;
import unnamed.ShareManager;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 创业大赛
 */
@SuppressLint("ValidFragment")
public class EntrepreneurshipCompetitionFragment extends BaseFragment implements OnClickListener {
    private View rootView;

    /**
     * Last share data returned by requestShare.
     */
    ShareResponse.ShareData shareData;

    MainActivity mainActivity;

    private WebView webView;
    private LJWebView webContainer = null;

    private ImageView netErrorIcon;
    private TextView netErrorText;
    RelativeLayout serverErrorLayout;
    private LinearLayout netLayout;

    private ImageView topShareButton;
    String source;

    /**
     * The platform recreates fragments through this no-argument constructor, so values given to
     * the other two constructors are not restored after recreation.
     */
    public EntrepreneurshipCompetitionFragment() {
    }

    public EntrepreneurshipCompetitionFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public EntrepreneurshipCompetitionFragment(String source) {
        this.source = source;
    }

    /**
     * Message code the handler accepts as a share request coming from page script.
     */
    private final int shareMessageWhat = 3;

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
        // The view is inflated once and kept; later calls detach it from its old parent, because a
        // view can have only one parent and adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_entr_compitition, container, false);
            initWebView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void initWebView() {
        // Runs again on each retry click: it finds the views again, registers the listeners again
        // and, when online, reloads the page.
        netLayout = (LinearLayout) rootView.findViewById(R.id.ll_net);

        webContainer = (LJWebView) rootView.findViewById(R.id.land_web);

        topShareButton = (ImageView) rootView.findViewById(R.id.iv_entr_topshare);
        topShareButton.setOnClickListener(this);

        serverErrorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_server_error);
        serverErrorLayout.setOnClickListener(this);
        netLayout.setOnClickListener(this);
        netLayout.setVisibility(View.INVISIBLE);
        // Offline path: only the network layout is visible and webView is not assigned here, so
        // the share handler rejects script shares until a later online run.
        if (!AppInfo.isNetworkAvailable()) {
            netLayout.setVisibility(View.VISIBLE);
            serverErrorLayout.setVisibility(View.INVISIBLE);
            webContainer.setVisibility(View.INVISIBLE);
        } else {
            // The retry icon and text get their click listeners only on this online branch.
            netErrorIcon = (ImageView) rootView.findViewById(R.id.iv_net);
            netErrorIcon.setOnClickListener(this);
            netErrorText = (TextView) rootView.findViewById(R.id.tv_net);
            netErrorText.setOnClickListener(this);
            webView = webContainer.getMWebView();
            webContainer.setVisibility(View.VISIBLE);
            serverErrorLayout.setVisibility(View.INVISIBLE);
            webContainer.setIsOpenTouchListener(false);

            // The container height is set to the full display height in pixels returned by
            // onLoadMore.
            webContainer.getLayoutParams().height = onLoadMore();
            webContainer.setBarHeight(8);
            webContainer.setClickable(true);
            webContainer.setUseWideViewPort(true);
            webContainer.setSupportZoom(true); // 支持缩放
            // 启用内置缩放装置
            webContainer.setBuiltInZoomControls(true);
            // 启用JavaScript
            webContainer.setJavaScriptEnabled(true);
            webContainer.setDisplayZoomControls(false);

            webContainer.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.logText("tgh", "url=" + url);
                    System.out.println("跳的URL =" + url);
                    // Every link is loaded in this same web view and true is returned, so links
                    // are not handed to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Logger.logText("tgh", "failingUrl=" + failingUrl);
                    Logger.logText("asdasxae", "errorCode=" + errorCode);
                    // A load error hides both the page and the offline layout and shows the
                    // server-error layout, whose click runs initWebView again.
                    netLayout.setVisibility(View.INVISIBLE);
                    webContainer.setVisibility(View.INVISIBLE);
                    //这里做加载不成功点击重新加载操作
                    serverErrorLayout.setVisibility(View.VISIBLE);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Logger.logText("tgh", "onPageFinished=" + url);
                    super.onPageFinished(view, url);

                }
            });

            webContainer.loadUrl(AppConstants.COMPETITION_URL);
            // Methods marked JavascriptInterface are callable from page script under the name
            // jsAndroid, and they run on a WebView background thread rather than the main thread.
            webContainer.addJavascriptInterface(new Object() {

                @JavascriptInterface
                public void shareFromJs(String title, String text, String imgPath, String url) {
                    // The fields are written here on the script thread and read later by the
                    // handler.
                    shareTitle = title;
                    shareText = text;
                    shareImgPath = imgPath;
                    shareUrl = url;
                    // Posting to the handler moves the share onto the handler's thread, where
                    // WebView methods such as getUrl may be called.
                    handler.sendEmptyMessage(shareMessageWhat);
                }

                @JavascriptInterface
                public boolean isAndroidDevice() {
                    Logger.logText("mLJWebView", "isAndroidDevice");

                    // Always answers true so page script can tell it runs inside the Android app.
                    return true;
                }
            }, "jsAndroid");
        }
    }

    String shareTitle;
    String shareText;
    String shareImgPath;
    String shareUrl;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shares only for share messages sent while the loaded page is on the competition
            // host, so a page reached through links to another host does not start a share.
            if (msg.what == shareMessageWhat && isCompetitionPage()) {
                shareContent(shareTitle, shareImgPath, shareUrl, shareText);
            }
        }
    };

    /**
     * Compares hosts ignoring case, so any path on the COMPETITION_URL host passes; returns false
     * when no web view is set up, no URL is loaded yet, or the URL has no host.
     */
    private boolean isCompetitionPage() {
        if (webView == null) {
            return false;
        }
        String current = webView.getUrl();
        if (current == null) {
            return false;
        }
        String host = Uri.parse(current).getHost();
        String expected = Uri.parse(AppConstants.COMPETITION_URL).getHost();
        return host != null && host.equalsIgnoreCase(expected);
    }

    private void shareContent(String title, String imgPath, String url, String text) {
        // Proceeds if any one of title, image path or URL is present, and text alone is not
        // enough; missing values are passed on as null.
        if (title != null || imgPath != null || url != null) {
            ShareManager.getInstance().share(getActivity(), title, text, url, imgPath, false);
        } else {
            ToastUtil.showToast("亲，不好意思，没法分享");

        }
    }


    /**
     * Returns the default display's height in pixels, used to size the web container.
     */
    public int onLoadMore() {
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_entr_topshare:
                requestShare();
                break;

            // The offline layout retries only once the network is back, while the icon, text and
            // server-error layout retry without checking.
            case R.id.ll_net:
                if (AppInfo.isNetworkAvailable()) {
                    initWebView();
                }
                break;
            case R.id.iv_net:
                initWebView();
                break;
            case R.id.tv_net:
                initWebView();
                break;
            case R.id.rl_server_error:
                initWebView();
                break;
        }
    }


    /**
     * 请求分享数据
     */

    private void requestShare() {
        // The share button takes its content from the server's referral link instead of the fields
        // sent by page script.
        getService(CommentApi.class).getReferralLink(UserSession.getInstance().getToken(), "3", "entr", new RequestCallback<ShareResponse>(getActivity()) {
            @Override
            public void handleSuccess(ShareResponse shareResponse, Response response) {
                shareData = shareResponse.getShareData();
                // A response without share data shows a toast instead of sharing.
                if (shareData != null) {
                    ShareManager.getInstance().share(getContext(), shareData.getTitle(), shareData.getText(), shareData.getDetailUrl(), shareData.getImgPath(), false);
                } else {
                    ToastUtil.showToast("不能分享数据");
                }

            }
        });
    }



}
