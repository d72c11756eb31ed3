/*
 * Checks how media addresses reach MainActivity.pendingDownloads: tapped links, page downloads and
 * video sources reported by page script, each with an extension taken from the address. It also
 * covers the bundled blocked page shown for a video site unless the remote flag allows it, and the
 * end of the detection poller when a local page finishes.
 */
package com.telvenex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvenex.fragment.FragmentWebBrowserTab;
import com.telvenex.remote.RemoteConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SpotTest extends AppTestBase {
	/**
	 * These tests only queue this address and never download it, so nothing has to answer on this
	 * port.
	 */
	static final String CLIP = "http://127.0.0.1:8000/a/clip.mp4";

	@Test
	public void tappedMediaLinkIsQueuedOnceAndNotLoaded() {
		MainActivity main = startMain();
		WebView web = webView(main);
		WebViewClient client = shadowOf(web).getWebViewClient();

		// true means the app took the link, so the WebView does not load it.
		assertTrue(client.shouldOverrideUrlLoading(web, CLIP));
		assertEquals(".mp4", MainActivity.pendingDownloads.get(CLIP).extension);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("was added to the pending list"));
		assertNotEquals(CLIP, web.getUrl());

		// A second tap on the same address is still taken, but it adds no entry and shows no
		// second toast.
		assertTrue(client.shouldOverrideUrlLoading(web, CLIP));
		assertEquals(1, MainActivity.pendingDownloads.size());
		assertEquals(1, ShadowToast.shownToastCount());

		// a page link is left to the WebView, a short link is never queued
		assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:8000/page.html"));
		assertFalse(main.addVideoToPending(Uri.parse("a/b.mp4"), true));
		assertEquals(1, MainActivity.pendingDownloads.size());
	}

	@Test
	public void pageDownloadsAndReportedVideoSourcesAreQueued() {
		MainActivity main = startMain();
		WebView web = webView(main);

		// The address itself has no extension, yet the queued entry gets .mp4.
		shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1:8000/get?id=7", "", "", "video/mp4", 100);
		assertEquals(".mp4", MainActivity.pendingDownloads.get("http://127.0.0.1:8000/get?id=7").extension);

		FragmentWebBrowserTab.JavascriptInterface js = (FragmentWebBrowserTab.JavascriptInterface) shadowOf(web).getJavascriptInterface("MyJavascriptInterface");
		// The blob: address and the one with youtube in its path are left out; the two entries are
		// this .webm and the page download above.
		js.onVideoSrcItercept("http://127.0.0.1:8000/v/movie.webm");
		js.onVideoSrcItercept("blob:http://127.0.0.1:8000/1234");
		js.onVideoSrcItercept("http://127.0.0.1:8000/youtube/clip.mp4");
		assertEquals(".webm", MainActivity.pendingDownloads.get("http://127.0.0.1:8000/v/movie.webm").extension);
		assertEquals(2, MainActivity.pendingDownloads.size());
	}

	@Test
	public void youtubeShowsBlockedPageUnlessConfigAllowsIt() throws Exception {
		MainActivity main = startMain();
		WebView web = webView(main);
		WebViewClient client = shadowOf(web).getWebViewClient();

		assertTrue(client.shouldOverrideUrlLoading(web, "https://m.youtube.com/watch?v=abc"));
		// With the flag at "0", as AppTestBase sets it, the video site is replaced by the bundled
		// asset page instead of being loaded.
		assertEquals("file:///android_asset/banned_youtube.html", web.getUrl());
		assertTrue(main.getAssets().open("banned_youtube.html").available() > 0);

		RemoteConfig.enabledFlag = "1";
		assertFalse(client.shouldOverrideUrlLoading(web, "https://m.youtube.com/watch?v=abc"));
	}

	@Test
	public void extensionIsTheFirstListedOneThatMatches() {
		MainActivity main = startMain();
		// index.m3u8 also contains ".m3u", so the asserts show that .m3u8 is tried before .m3u.
		main.addVideoToPending(Uri.parse("http://127.0.0.1/live/index.m3u8"), false);
		main.addVideoToPending(Uri.parse("http://127.0.0.1/list.m3u"), false);
		assertEquals(".m3u8", MainActivity.pendingDownloads.get("http://127.0.0.1/live/index.m3u8").extension);
		assertEquals(".m3u", MainActivity.pendingDownloads.get("http://127.0.0.1/list.m3u").extension);
		// An address with no media extension is refused and returns false.
		assertFalse(main.addVideoToPending(Uri.parse("http://127.0.0.1/page"), false));
	}

	@Test
	public void localPageEndsTheDetectionPollerNotTheScreenThread() throws Exception {
		MainActivity main = startMain();
		WebView web = webView(main);
		web.loadUrl("file:///android_asset/banned_youtube.html");
		shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
		// The pause gives the poller time to react before Thread.interrupted checks that the
		// test's own thread was not interrupted.
		Thread.sleep(200);
		idle();
		assertFalse(Thread.interrupted());
	}
}
