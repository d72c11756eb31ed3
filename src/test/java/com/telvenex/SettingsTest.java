/*
 * Changes the folder and start page through the settings screen's preferences. It then checks that
 * a download is saved in that folder, that My Files lists it, and that a newly started
 * MainActivity opens the new start page.
 */
package com.telvenex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.preference.EditTextPreference;

import com.telvenex.appdlfree.R;
import com.telvenex.model.PendingItem;

import org.junit.Test;

import java.io.File;

public class SettingsTest extends AppTestBase {

	@Test
	public void folderAndStartPageSetHereAreWhereTheAppLooks() throws Exception {
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.vdl_mnuSettings);
		SettingsActivity settings = next(main, SettingsActivity.class);
		((EditTextPreference) settings.findPreference("folder_name")).setText("MyVideos");
		((EditTextPreference) settings.findPreference("start_page")).setText(url("/start.html"));

		// EditTextPreference.setText saves to shared preferences at once, so this download already
		// uses the new folder without leaving settings.
		download(main, "/a/clip.mp4");
		PendingItem item = (PendingItem) PendingActivity.pendingItems.get(0);
		waitFor(() -> MainActivity.activeDownloads.isEmpty());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "MyVideos/" + item.fileName()).isFile());

		shadowOf(main).clickMenuItem(R.id.vdl_mnuMyFiles);
		MyFilesActivity files = next(main, MyFilesActivity.class);
		assertEquals(1, list(files).getAdapter().getCount());

		assertEquals(url("/start.html"), webView(startMain()).getUrl());
	}
}
