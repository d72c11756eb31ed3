/*
 * Checks the My Files screen against real files in the download folder. Rows are listed newest
 * first, with size and duration formatted by FileUtils, and play and delete work through the row
 * menu, delete only after a confirm. A folder that cannot be created gives empty lists rather than
 * a crash.
 */
package com.telvenex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.telvenex.appdlfree.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

public class MyFilesTest extends AppTestBase {

	@Test
	public void listsFilesNewestFirstAndPlaysOrDeletesThem() throws Exception {
		File older = new File(downloadFolder(), "older.mp4");
		File newer = new File(downloadFolder(), "newer.mp4");
		older.getParentFile().mkdirs();
		Files.write(older.toPath(), new byte[1000]);
		// 3 * 1024 * 1024 bytes shows as 3.0 MB, while older's 1000 bytes stays in plain bytes.
		Files.write(newer.toPath(), new byte[3 * 1024 * 1024]);
		older.setLastModified(System.currentTimeMillis() - 60000);
		// Only newer gets duration metadata, 75000 ms, shown as 1:15; older has none, so its
		// duration cell stays blank.
		ShadowMediaMetadataRetriever.addMetadata(newer.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "75000");

		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.vdl_mnuMyFiles);
		MyFilesActivity screen = next(main, MyFilesActivity.class);
		ListView list = list(screen);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("newer.mp4", text(list, 0, R.id.vdl_tvFileName));
		assertEquals("3.0 MB", text(list, 0, R.id.vdl_tvSize));
		assertEquals("1:15", text(list, 0, R.id.vdl_tvDuration));
		assertEquals("1000 B", text(list, 1, R.id.vdl_tvSize));
		assertEquals("", text(list, 1, R.id.vdl_tvDuration));

		rowMenu(screen, 0, 1);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());

		rowMenu(screen, 0, 2);
		// No leaves both files; Yes deletes only row 0, the newer file.
		DownloadTest.confirm(false);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(newer.exists());
		rowMenu(screen, 0, 2);
		DownloadTest.confirm(true);
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(newer.exists());
		assertTrue(older.exists());
	}

	@Test
	public void folderThatCannotBeMadeGivesEmptyListsNotACrash() throws Exception {
		// mkdir makes only the last level, and this folder's parent is missing
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("folder_name", "missing/videos").commit();
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.vdl_mnuMyFiles);
		assertEquals(0, list(next(main, MyFilesActivity.class)).getAdapter().getCount());
		// download() with no paths queues nothing, so this opens an empty pending list, starts
		// nothing and shows an empty downloads screen.
		assertEquals(0, list(next(download(main), DownloadsActivity.class)).getAdapter().getCount());
	}
}
