/*
 * Shows a web page in an embedded web view and lets that page open WeChat. initWebView configures
 * the container and keeps every link inside the same view. It records the page being loaded, swaps
 * to an error layout when a load fails, and exposes a JavaScript object named ToWeixin. Both
 * bridge methods act only while the current page is on START_URL's host: one sends a profile jump
 * request through the WeChat SDK, and the other launches the WeChat app. Tapping the error layout
 * runs initWebView again.
 */
package com.selbeza.ui.message.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.customctrls.LJWebView;
import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.Logger;

public class GoodsWebActivity extends BaseActivity implements View.OnClickListener{

    private static final String START_URL = "http://app.example/mobile/tishi";

    /**
     * onPageStarted writes this on the UI thread, and the bridge methods read it on the thread
     * Android uses for JavaScript calls. volatile makes the latest write visible to that thread.
     */
    private volatile String currentUrl;
    private LinearLayout errorLayout;
    private ImageView errorIcon;
    private TextView errorText;
    private LJWebView webContainer = null;
    private  WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_web);
        setPageTitle(getResources().getString(R.string.goods_web_title));
        initWebView();
    }

    /**
     * init webView
     */
    private void initWebView() {
        errorLayout = (LinearLayout) findViewById(R.id.ll_net);
        errorLayout.setOnClickListener(this);
        errorIcon = (ImageView) findViewById(R.id.iv_net);
        errorIcon.setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.tv_net);
        errorText.setOnClickListener(this);
        errorLayout.setVisibility(View.INVISIBLE);
        webContainer = (LJWebView) findViewById(R.id.web);
        webView = webContainer.getMWebView();
        webContainer.setVisibility(View.VISIBLE);
        webContainer.setBarHeight(8);
        webContainer.setClickable(true);
        webContainer.setUseWideViewPort(true);
        webContainer.setSupportZoom(true);
        webContainer.setBuiltInZoomControls(true);
        webContainer.setJavaScriptEnabled(true);
        webContainer.setDisplayZoomControls(false);
        webContainer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logText("GoodsWeb", "url=" + url); // 拦截 url 解析
                System.out.println("跳的URL ="+url);
                // 加载地址
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.logText("GoodsWeb", "failingUrl=" + failingUrl);
                errorLayout.setVisibility(View.VISIBLE);
                webContainer.setVisibility(View.INVISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.logText("GoodsWeb", "onPageFinished=" + url);
                super.onPageFinished(view, url);
            }
        });
        webContainer.loadUrl(START_URL);

            // Every run of initWebView, including each retry, registers this bridge again under
            // the same name.
            webContainer.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void ToWeixin(){
                if (isStartHostPage()) {
                    openWeixinProfile();
                }
            }
                @JavascriptInterface
                public void openWeixin(){
                    if (isStartHostPage()) {
                        openWeixinApp();
                    }
                }
            }, "ToWeixin");


    }

    /**
     * Compares the host of the page currently loading with START_URL's host, ignoring case. If no
     * page has started, or the url has no host, this returns false, so the bridge does nothing.
     */
    private boolean isStartHostPage() {
        String url = currentUrl;
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(START_URL).getHost());
    }
    /**
     * 跳转到微信公众号资料页
     */
    private void openWeixinProfile(){
        // Does nothing when isWeixinInstalled returns false. Otherwise it registers the app id on
        // a new WXAPI and sends the profile request.
        if (isWeixinInstalled()){
            JumpToBizProfile.Req req = new JumpToBizProfile.Req();
            req.profileType = 0;
            req.toUserName = "YOUR_WECHAT_ACCOUNT_ID";
            req.extMsg = "";
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
            api.registerApp("YOUR_WECHAT_APP_ID");
            api.sendReq(req);

        }
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.ll_net:
            case R.id.iv_net:
            case R.id.tv_net:

                // A retry re-runs the whole setup: it finds the views again, restores visibility
                // and loads START_URL again.
                initWebView();

                break;
            default:
                break;
        }
    }
    /**
     * 退出
     */

    @Override
    public void exit(View view) {
        finish();
    }
        /**
         * 打开微信
         */
        private void openWeixinApp() {

            // Starts WeChat's launcher activity through an explicit component.
            // FLAG_ACTIVITY_NEW_TASK opens it in its own task.
            if (isWeixinInstalled()) {
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");

                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivity(intent);

            }
        }

}
