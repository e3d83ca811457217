/*
 * Shows a channel's web page in a WebView built in code, with a JavaScript bridge named jsAndroid.
 * loadData reads the start url from the channel's JSON extData, saves its host as homeHost and
 * loads it. The WebViewClient then loads every followed link itself, adding the bridge only for
 * that host and removing it elsewhere. The content view appears one second after loading starts,
 * and a load error switches to the error state.
 */
package com.selbeza.ui.base.imp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.selbeza.customctrls.ArticlesViewPager;
import com.selbeza.ui.base.CommonPage;
import com.selbeza.ui.message.activity.NewsDetailActivity;

import unnamed.AppConstants;
import unnamed.Channel;
import unnamed.Logger;

public class WebviewChanlPage extends CommonPage {

	private WebView webView;
	private Channel channel;
	private Gson gson = new Gson();
	private boolean pageLoaded = false;
	private String homeHost;

	public class JsBridge {
		Context context;
		JsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void initTouchHeight(int height) {
			ArticlesViewPager.touchHeight = 1200;
		}

		@JavascriptInterface
		public void openArticle(String articleId) {
			// Opens the article detail screen for the id the page passes.
			Intent intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtra("articleId", articleId);
			context.startActivity(intent);
		}

	}

	static class UiHandler extends Handler {

		public UiHandler() {
			super();
		}

		public UiHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {

		}
	}

	/**
	 * Built with the no-arg constructor, so it posts to the looper of the thread that creates the
	 * page; its only use is the delayed runnable in loadData.
	 */
	UiHandler handler = new UiHandler();

	/**
	 * Target type for parsing extData.
	 */
	public class UrlHolder {
		// Gson reads this field from the JSON key "b"
		@SerializedName("b")
		private String url;

		public String getUrl() {
			return url;
		}

	}

	public WebviewChanlPage(Context context, Channel channel) {
		super(context);
		this.channel = channel;
		init();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public View initView() {
		webView = new WebView(context);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String host = hostOf(url);
				// Host match ignores case; while homeHost is null, every link gets the bridge
				// removed.
				if (homeHost != null && homeHost.equalsIgnoreCase(host)) {
					view.addJavascriptInterface(new JsBridge(context), "jsAndroid");
				} else {
					view.removeJavascriptInterface("jsAndroid");
				}
				view.loadUrl(url);
				// Returning true after loadUrl keeps navigation inside this WebView, with the
				// bridge setting just chosen.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				Logger.logText("xasdwsa", "failingUrl=" + failingUrl);
				showError();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.logText("xasdwsa", "onPageFinished=" + url);
				super.onPageFinished(view, url);
			}

		});
		// The bridge is attached before any url is known; shouldOverrideUrlLoading then sets it
		// per link.
		webView.addJavascriptInterface(new JsBridge(context), "jsAndroid");
		return webView;
	}

	@Override
	public void loadData() {
		String extData = channel.getExtData();
		// the charity channel falls back to a fixed url when none is configured
		String url;
		// For "gongyi" channels, a null extData or a missing "b" value falls back to CHARITY_URL;
		// other channels use the parsed url as is.
		if (channel.getCategoryId().equals("gongyi")
				&& (extData == null || gson.fromJson(extData, UrlHolder.class).getUrl() == null)) {
			url = AppConstants.CHARITY_URL;
		} else {
			url = gson.fromJson(extData, UrlHolder.class).getUrl();
		}
		homeHost = hostOf(url);
		webView.loadUrl(url);
		// After 1000 ms pageLoaded is set and the content is shown, without waiting for
		// onPageFinished.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageLoaded = true;
				showContent();
			}
		}, 1000);
	}

	private static String hostOf(String url) {
		// A null url gives a null host, which leaves homeHost null.
		if (url == null) {
			return null;
		}
		return Uri.parse(url).getHost();
	}

	private void showContent() {
		viewState = 4;
		showViewByState();
	}

	private void showError() {
		viewState = 5;
		showViewByState();
	}
}
