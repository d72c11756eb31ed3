/*
 * Passes page start, page finish and link decisions from the WebView to a WebCallback. For a link,
 * the callback's answer is returned as is: true keeps the WebView from loading that address, and
 * false lets it load.
 */
package com.telvenex.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebPage extends WebViewClient {
	private final WebCallback callback;

	public WebPage(WebCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		callback.onPageStarted(url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		callback.onPageFinished(url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return callback.shouldOverrideUrlLoading(view, url);
	}
}
