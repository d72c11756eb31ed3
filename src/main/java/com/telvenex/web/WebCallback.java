/*
 * Collects the chrome client's and view client's page events in one receiver. For
 * shouldOverrideUrlLoading, its answer is returned to the WebView and decides whether the WebView
 * loads the address itself.
 */
package com.telvenex.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * What WebClient and WebPage hand on from the WebView to the browser tab.
 */
public interface WebCallback {
	void iconReceived(Bitmap icon);

	void onPageFinished(String url);

	void onPageStarted(String url, Bitmap favicon);

	void onProgressChanged(int progress);

	boolean shouldOverrideUrlLoading(WebView view, String url);

	void titleReceived(String title);
}
