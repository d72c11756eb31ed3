/*
 * Sends an address to any activity on the device that accepts a VIEW intent for it, with
 * MainActivity as the starting context. The return value tells whether such an activity existed.
 */
package com.telvenex.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.telvenex.MainActivity;

public class WebUtils {
	private final MainActivity main;

	public WebUtils(MainActivity main) {
		this.main = main;
	}

	/**
	 * Opens a link of another scheme (market:, intent:, tel:...) in the app that takes it. False
	 * when no app does.
	 */
	public boolean handleUrl(WebView view, String url) {
		try {
			main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
