/*
 * Drives real transfers against the local server. Items are queued on MainActivity, ticked and
 * started from PendingActivity, and followed on DownloadsActivity, whose row popup offers pause,
 * cancel, play and delete. The tests wait with waitFor because the transfers run off the main
 * thread and MainActivity.activeDownloads empties as they end.
 */
package com.telvenex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.telvenex.appdlfree.R;
import com.telvenex.model.PendingItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class DownloadTest extends AppTestBase {

	/**
	 * The size column also carries the status text, such as Downloading or Download complete.
	 */
	static String sizeText(android.app.Activity activity, int row) {
		return text(list(activity), row, R.id.vdl_tvSize);
	}

	/**
	 * Presses Yes or No on the newest dialog, then runs the main looper so what the press triggers
	 * is finished.
	 */
	static void confirm(boolean yes) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
	}

	@Test
	public void pendingListStartsTickedItemsAndOpensDownloads() throws Exception {
		MainActivity main = startMain();
		main.addVideoToPending(Uri.parse(url("/a/one.mp4")), false);
		main.addVideoToPending(Uri.parse(url("/a/two.mp4")), false);
		shadowOf(main).clickMenuItem(R.id.vdl_mnuShowDownloadPennding);
		PendingActivity pending = next(main, PendingActivity.class);
		ListView list = list(pending);
		assertEquals(2, list.getAdapter().getCount());

		// Select All toggles: the first click ticks both items and the second clears both.
		pending.findViewById(R.id.vdl_btnSelectAll).performClick();
		assertTrue(((PendingItem) list.getAdapter().getItem(0)).checked && ((PendingItem) list.getAdapter().getItem(1)).checked);
		pending.findViewById(R.id.vdl_btnSelectAll).performClick();
		assertFalse(((PendingItem) list.getAdapter().getItem(0)).checked || ((PendingItem) list.getAdapter().getItem(1)).checked);

		PendingItem ticked = (PendingItem) list.getAdapter().getItem(1);
		// Ticks item 1 through its own row's checkbox, then binds that same view to item 0; the
		// tick must stay with the item, not the view.
		View row = list.getAdapter().getView(1, null, list);
		((CheckBox) row.findViewById(R.id.vdl_chkCheck)).performClick();
		// the list reuses the row's view for another item when it scrolls
		list.getAdapter().getView(0, row, list);
		shadowOf(pending).clickMenuItem(R.id.vdl_mnuShowDownloads);
		// Only the ticked item is started and left out of the list and the queue, and
		// PendingActivity.pendingItems holds the very object that was ticked.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, MainActivity.pendingDownloads.size());
		assertSame(ticked, PendingActivity.pendingItems.get(0));
		next(pending, DownloadsActivity.class);

		// the screen's refresh ends with the screen
		ActivityController<DownloadsActivity> screen = Robolectric.buildActivity(DownloadsActivity.class).setup();
		screen.destroy();
		// This is checked right after destroy with no idle, so destroy itself must have removed
		// the queued message.
		assertFalse(screen.get().handler.hasMessages(0));
	}

	@Test
	public void downloadSavesTheServedBytesAndEndsItsTask() throws Exception {
		MainActivity main = startMain();
		// The refused address is queued before download() runs, so Select All ticks it along with
		// the clip; it fails while the clip completes.
		main.addVideoToPending(Uri.parse("http://127.0.0.1:1/refused.mp4"), false);
		PendingActivity pending = download(main, "/a/clip.mp4");
		DownloadsActivity screen = next(pending, DownloadsActivity.class);
		waitFor(() -> MainActivity.activeDownloads.isEmpty());

		PendingItem done = (PendingItem) PendingActivity.pendingItems.get(0);
		PendingItem refused = (PendingItem) PendingActivity.pendingItems.get(1);
		// The two items can be stored in either order, so they are told apart by the port in their
		// address.
		if (done.url.contains(":1/")) {
			refused = done;
			done = (PendingItem) PendingActivity.pendingItems.get(1);
		}
		assertEquals("Download failed: " + refused.fileName(), ShadowToast.getTextOfLatestToast());
		assertArrayEquals(body, Files.readAllBytes(new File(downloadFolder(), done.fileName()).toPath()));
		// 3000 bytes over 1024 is about 2.93, printed with one decimal as 2.9 KB; the finished
		// item may be on either row.
		waitFor(() -> sizeText(screen, 0).equals("Download complete 2.9 KB") || sizeText(screen, 1).equals("Download complete 2.9 KB"));
	}

	@Test
	public void downloadsScreenShowsProgressAndItsRowMenusWork() throws Exception {
		body = new byte[80000];
		File finished = new File(downloadFolder(), "finished.mp4");
		finished.getParentFile().mkdirs();
		Files.write(finished.toPath(), new byte[2048]);
		// A minute older than the new download, so it sorts to row 1, where its 2048 bytes show as
		// 2.0 KB.
		finished.setLastModified(System.currentTimeMillis() - 60000);
		MainActivity main = startMain();
		DownloadsActivity screen = next(download(main, "/a/big.mp4"), DownloadsActivity.class);
		PendingItem item = (PendingItem) PendingActivity.pendingItems.get(0);
		MainActivity.DownloadTask task = (MainActivity.DownloadTask) MainActivity.activeDownloads.get(item.fileName());
		waitFor(() -> item.downloadedBytes > 0 && sizeText(screen, 0).matches("Downloading .* KB/78.1 KB \\(\\d+%\\)"));
		assertEquals("2.0 KB", sizeText(screen, 1));

		// Row popup ids: 3 toggles pause and resume, 4 cancels after a confirm, 1 plays and 2
		// deletes after a confirm.
		rowMenu(screen, 0, 3);
		assertTrue(task.paused);
		assertEquals("Pause", sizeText(screen, 0));
		shadowOf(list(screen)).performItemClick(0);
		assertEquals("Resume", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(3).getTitle().toString());
		rowMenu(screen, 0, 3);
		assertFalse(task.paused);

		rowMenu(screen, 0, 4);
		confirm(true);
		assertTrue(task.isCancelled());
		assertTrue(MainActivity.activeDownloads.isEmpty());
		// Cancelling drops the task and its partial file, so only the older file is left, now on
		// row 0.
		assertEquals(1, list(screen).getAdapter().getCount());
		assertFalse(new File(downloadFolder(), item.fileName()).exists());

		rowMenu(screen, 0, 1);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals(Uri.fromFile(finished), play.getData());

		rowMenu(screen, 0, 2);
		confirm(true);
		assertEquals(0, list(screen).getAdapter().getCount());
		assertFalse(finished.exists());
	}
}
