/*
 * Wraps a WebView and a horizontal progress bar in one layout, so a page loads under a bar that
 * tracks its progress. The constructor builds both views and connects them: the WebView's chrome
 * client (ProgressChromeClient) moves the bar, and a touch listener keeps drags inside the page
 * while isOpenTouchListener is on. The setters pass straight through to the WebView's settings and
 * methods, so callers set the page up without touching the inner view. getMWebView is there for
 * anything these setters don't cover.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * WebView with a thin loading bar along its top edge. The bar follows the page's progress and
 * goes away when the page has loaded.
 */
public class LJWebView extends RelativeLayout {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Read on every touch event, so a change made through setIsOpenTouchListener applies from the
     * next event onwards; it starts on.
     */
    private boolean isOpenTouchListener = true;

    public LJWebView(Context context) {
        this(context, null);
    }

    public LJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        // The WebView is added first, so the bar added next, also with no layout rules, sits over
        // the page's top edge and is drawn above it.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The 8 is raw pixels, not dp; setBarHeight later changes it through these same layout
        // params.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 8));
        // Any later setWebChromeClient call on the view from getMWebView would replace this
        // client, and the bar would stop moving.
        webView.setWebChromeClient(new ProgressChromeClient());
        // While the listener is on, the page keeps its own drags instead of the scrolling or
        // paging parent taking them.
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isOpenTouchListener) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the WebView's own handling, so taps,
                // scrolling and zoom still work.
                return false;
            }
        });
    }

    public WebView getMWebView() {
        return webView;
    }

    /**
     * Height of the loading bar in pixels.
     */
    public void setBarHeight(int height) {
        // These are the params given when the bar was added in the constructor, so they are
        // present here.
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.height = height;
        progressBar.setLayoutParams(params);
    }

    public void setIsOpenTouchListener(boolean open) {
        isOpenTouchListener = open;
    }

    public void setUseWideViewPort(boolean use) {
        webView.getSettings().setUseWideViewPort(use);
    }

    public void setSupportZoom(boolean support) {
        webView.getSettings().setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        webView.getSettings().setBuiltInZoomControls(enabled);
    }

    public void setDisplayZoomControls(boolean enabled) {
        webView.getSettings().setDisplayZoomControls(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    public void setCacheMode(int mode) {
        webView.getSettings().setCacheMode(mode);
    }

    /**
     * Only the page client changes; the chrome client that drives the bar stays in place.
     */
    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    /**
     * Moves the loading bar with the page's progress.
     */
    protected class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // WebView reports progress from 0 to 100, which matches setMax(100). At 100 the bar
            // goes GONE and gives up its space, and a later load that reports less than 100 shows
            // it again.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            super.onProgressChanged(view, newProgress);
        }
    }
}
