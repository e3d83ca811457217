/*
 * Shows a titled screen whose body is a web page loaded into the LJWebView from the layout.
 * ButterKnife.bind must run after setContentView so the title field exists before setText. The web
 * view is set up with zoom, wide viewport, JavaScript and cache-first loading, and is then pointed
 * at a fixed page.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.LJWebView;
import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;

public class HotFixOneActivity extends BaseActivity {

    @Bind(com.wcd.R.id.title)
    TextView title;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    private LJWebView ljWebView;

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_apply_shop);
        ButterKnife.bind(this);

        title.setText("我要开店");

        ljWebView = (LJWebView) findViewById(R.id.web);
        webView = ljWebView.getMWebView();
        ljWebView.setVisibility(View.VISIBLE);
        ljWebView.setBarHeight(8);//Set progress bar height
        ljWebView.setClickable(true);//Set webview is clickable
        ljWebView.setUseWideViewPort(true);
        ljWebView.setSupportZoom(true);
        ljWebView.setBuiltInZoomControls(true);
        ljWebView.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and goes to the
        // network only when nothing is cached.
        ljWebView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//Set cache mode
        ljWebView.setDisplayZoomControls(false); // set zoom control is not display

        ljWebView.loadUrl("https://static.shop-app.example/FrontEnd/dp/w_shop/w_shop.html");//load url
    }
}
