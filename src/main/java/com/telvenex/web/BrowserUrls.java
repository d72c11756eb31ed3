/*
 * Gives the web package one place to read the browser start page, which falls back to a string
 * resource when unset, and the detection string that FileUtils reads from its own preferences
 * file.
 */
package com.telvenex.web;

import android.content.Context;
import android.preference.PreferenceManager;

import com.telvenex.appdlfree.R;
import com.telvenex.utils.FileUtils;

public final class BrowserUrls {

	/**
	 * The start page, as set in SettingsActivity.
	 */
	public static String getStartUrl(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("start_page",
				context.getString(R.string.vdl_default_start_page));
	}

	/**
	 * What ScriptInjector stored, or "" when nothing is stored yet.
	 */
	public static String getDetectionUrl(Context context) {
		return FileUtils.getSavedSetting(context);
	}
}
