/*
 * Shows the user agreement page in an LJWebView whose inner WebView is kept in webView. onCreate
 * sets the title, then configures zoom, wide viewport, JavaScript and cache-first loading. It then
 * loads the page at AppConstants.BASE_URL + "/mobile/agreement.json".
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selbeza.customctrls.LJWebView;
import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;

import unnamed.AppConstants;

public class AgreementActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setPageTitle(getString(R.string.tip_agreement2));
        // ljWebView is declared further down; the page works through this wrapper and keeps its
        // inner WebView in webView.
        ljWebView = (LJWebView) findViewById(R.id.web);
        webView = ljWebView.getMWebView();
        ljWebView.setVisibility(View.VISIBLE);
        ljWebView.setBarHeight(8);
        ljWebView.setClickable(true);
        ljWebView.setUseWideViewPort(true);
        ljWebView.setSupportZoom(true);
        ljWebView.setBuiltInZoomControls(true);
        ljWebView.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired and goes to the
        // network only when nothing is cached.
        ljWebView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ljWebView.setDisplayZoomControls(false);
        ljWebView.loadUrl(AppConstants.BASE_URL+"/mobile/agreement.json");
    }

    private LJWebView ljWebView;

    /**
     * Returns the default display's height in pixels as reported by Display.getHeight.
     */
    public int getScreenHeight(){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

}
