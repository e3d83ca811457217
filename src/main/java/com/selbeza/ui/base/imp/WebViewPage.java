/*
 * Shows a fixed page in a WebView: initView inflates the layout and keeps the WebView, and
 * loadData starts the load and switches to state 4 without waiting for the page.
 */
package com.selbeza.ui.base.imp;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.selbeza.msg.R;
import com.selbeza.ui.base.CommonPage;

import unnamed.ViewInflater;

public class WebViewPage extends CommonPage {
	WebView webView;

	public WebViewPage(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = ViewInflater.inflate(R.layout.page_webview);
		webView = (WebView) view.findViewById(R.id.wv_page);
		return view;
	}

	@Override
	public void loadData() {
		webView.loadUrl("http://www.portal.example/mobile/home.htm");
		viewState = 4;
		showViewByState();
	}

}
