/*
 * Passes the WebView's progress, title and icon events to a WebCallback unchanged, so its owner
 * sees these together with the page events that WebPage forwards.
 */
package com.telvenex.web;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebClient extends WebChromeClient {
	private final WebCallback callback;

	public WebClient(WebCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		callback.onProgressChanged(newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		callback.titleReceived(title);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		callback.iconReceived(icon);
	}
}
