/*
 * Checks the round trip through the add-bookmark, bookmarks and history screens. MainActivity
 * starts each one for a result, and returnResult hands the result back when the screen finishes.
 * The browser should then load the chosen address. Bookmark rows are counted or inserted through
 * DatabaseHelper, which is opened and closed around each use.
 */
package com.telvenex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.telvenex.appdlfree.R;
import com.telvenex.database.DatabaseHelper;
import com.telvenex.model.BookmarkItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class BookmarksTest extends AppTestBase {

	/** Shows a page as the WebView does: its address is loaded and its title arrives. */
	static void showPage(WebView web, String url, String title) {
		// loadUrl alone sets the shadow WebView's address; no page is fetched, so the title has to
		// be delivered by hand through the chrome client.
		web.loadUrl(url);
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
	}

	/** Hands the finished screen's result back to the activity that asked for it. */
	static void returnResult(MainActivity main, Activity screen) {
		ShadowActivity shadow = shadowOf(screen);
		assertTrue(screen.isFinishing());
		// receiveResult matches the screen to the request MainActivity made for a result, so
		// onActivityResult gets the request code it expects.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
		idle();
	}

	@Test
	public void addsTheCurrentPageAndRefusesAnEmptyLabel() throws Exception {
		MainActivity main = startMain();
		showPage(webView(main), "http://example.org/", "Example");
		shadowOf(main).clickMenuItem(R.id.vdl_mnuAddToBookmarks);
		AddToBookmarksActivity add = next(main, AddToBookmarksActivity.class);
		EditText label = (EditText) add.findViewById(R.id.vdl_etLabel);
		assertEquals("Example", label.getText().toString());
		assertEquals("http://example.org/", ((EditText) add.findViewById(R.id.vdl_etAddress)).getText().toString());

		// A label of only spaces counts as empty, so OK must leave the screen open.
		label.setText("  ");
		add.findViewById(R.id.vdl_btnOK).performClick();
		assertFalse(add.isFinishing());
		label.setText("My page");
		add.findViewById(R.id.vdl_btnOK).performClick();
		returnResult(main, add);
		assertEquals("The bookmark was added", ShadowToast.getTextOfLatestToast());

		DatabaseHelper db = new DatabaseHelper(main).open();
		// Only the second OK saved anything, so exactly one row exists.
		assertEquals(1, db.queryBookmarks().getCount());
		db.close();
	}

	@Test
	public void tappedBookmarkLoadsInTheBrowser() throws Exception {
		MainActivity main = startMain();
		DatabaseHelper db = new DatabaseHelper(main).open();
		db.insertBookmark("One", "http://one.example/", "01/02/2026 10:00:00");
		db.insertBookmark("Two", "http://two.example/", "01/03/2026 10:00:00");
		db.close();

		shadowOf(main).clickMenuItem(R.id.vdl_mnuBooksmarks);
		BookmarksActivity screen = next(main, BookmarksActivity.class);
		ListView list = list(screen);
		assertEquals(2, list.getAdapter().getCount());
		// The bookmark with the later time stamp, Two, is listed first.
		assertEquals("Two", ((BookmarkItem) list.getAdapter().getItem(0)).label);
		shadowOf(list).performItemClick(0);
		returnResult(main, screen);
		assertEquals("http://two.example/", webView(main).getUrl());
	}

	@Test
	public void visitedPagesAreListedInHistoryAndLoadWhenTapped() throws Exception {
		MainActivity main = startMain();
		WebView web = webView(main);
		showPage(web, "http://one.example/", "One");
		showPage(web, "http://two.example/", "Two");
		// This page gets no title, and only the two titled pages end up listed.
		web.loadUrl("http://three.example/");

		shadowOf(main).clickMenuItem(R.id.vdl_mnuHistory);
		HistoryActivity screen = next(main, HistoryActivity.class);
		ListView list = list(screen);
		assertEquals(2, list.getAdapter().getCount());
		BookmarkItem first = (BookmarkItem) list.getAdapter().getItem(0);
		// Either entry may come first, so the test only checks that tapping the first row loads
		// that same entry's address.
		assertTrue(first.label.equals("One") || first.label.equals("Two"));
		shadowOf(list).performItemClick(0);
		returnResult(main, screen);
		assertEquals(first.address, web.getUrl());
	}
}
