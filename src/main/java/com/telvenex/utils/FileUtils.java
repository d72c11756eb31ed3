/*
 * Static helpers with no shared state and no call order. Two of them read the download folder name
 * and the stored "script" string from shared preferences, and two turn a byte count or a media
 * file's length into display text.
 */
package com.telvenex.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.preference.PreferenceManager;

import com.telvenex.appdlfree.R;

public final class FileUtils {

	/**
	 * Name of the download folder under external storage, as set in SettingsActivity.
	 */
	public static String getFolderName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("folder_name",
				context.getString(R.string.vdl_default_folder_name));
	}

	/**
	 * The "script" string that ScriptInjector stores, or "" when none is stored yet.
	 */
	public static String getSavedSetting(Context context) {
		return context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("script", "");
	}

	public static String formatFileSize(long size) {
		// Below 1024 the count is shown whole, so 1000 gives "1000 B".
		if (size < 1024) {
			return size + " B";
		}
		String[] units = { "KB", "MB", "GB" };
		double value = size / 1024.0;
		int unit = 0;
		// Divides by 1024 until the value is under 1024 or the unit is GB, so 3145728 bytes gives
		// "3.0 MB" and anything past 1024 GB stays in GB.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format("%.1f %s", value, units[unit]);
	}

	/**
	 * Play time of a media file as m:ss, or "" when it can't be read.
	 */
	public static String getDuration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			// The duration metadata is in milliseconds, so 75000 becomes 75 s and prints as 1:15.
			// A missing value makes parseLong throw, and the catch then returns the empty text.
			long seconds = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
			return seconds / 60 + ":" + String.format("%02d", seconds % 60);
		} catch (Exception e) {
			return "";
		} finally {
			// The guard keeps a failure while releasing the retriever from replacing the result
			// already returned.
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
}
