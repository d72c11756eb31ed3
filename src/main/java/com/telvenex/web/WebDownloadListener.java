/*
 * Only the address reaches addVideoToPending; the user agent, content disposition, MIME type and
 * length that the WebView reports are not passed on.
 */
package com.telvenex.web;

import android.net.Uri;
import android.webkit.DownloadListener;

import com.telvenex.MainActivity;

/**
 * Queues a download that the page starts in the pending list.
 */
public class WebDownloadListener implements DownloadListener {
	private final MainActivity main;

	public WebDownloadListener(MainActivity main) {
		this.main = main;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		main.addVideoToPending(Uri.parse(url), true);
	}
}
