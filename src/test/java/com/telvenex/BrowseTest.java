/*
 * Checks that the search box loads plain words as a video search and a bare host name as an http
 * address, that a page start puts its address back in the box, and that Back walks WebView history
 * before it closes the activity.
 */
package com.telvenex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

public class BrowseTest extends AppTestBase {

	@Test
	public void searchLoadsAddressesOrVideoSearchAndBackWalksHistory() {
		MainActivity main = startMain();
		WebView web = webView(main);
		// the shadow WebView records a page in its history when told it was shown
		shadowOf(web).pushEntryToHistory(web.getUrl());

		main.searchView.setQuery("funny cats", true);
		assertEquals("https://www.google.com/search?tbm=vid&client=lightning&ie=UTF-8&oe=UTF-8&q=funny+cats", web.getUrl());
		shadowOf(web).pushEntryToHistory(web.getUrl());
		main.searchView.setQuery("example.org", true);
		assertEquals("http://example.org", web.getUrl());
		shadowOf(web).pushEntryToHistory(web.getUrl());

		shadowOf(web).getWebViewClient().onPageStarted(web, "http://example.org/", null);
		assertEquals("http://example.org/", main.searchView.getQuery().toString());

		// The history holds only the hand-pushed entries (start page, search, example.org), so
		// each Back steps one entry and Back on the first entry finishes the activity.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertTrue(web.getUrl().startsWith("https://www.google.com/search"));
		main.onBackPressed();
		assertEquals("https://www.google.com/", web.getUrl());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
