/*
 * Base class for Robolectric tests that drive the app's screens end to end. Before each test it
 * empties the app's static queues and caches and starts a loopback HTTP server that serves the
 * same body for every path. After each test it cancels downloads still running and stops the
 * server. Its helpers start activities the way the system would, run or wait on the main looper,
 * read list rows, open row menus, and queue and start downloads through the pending screen.
 */
package com.telvenex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telvenex.adapters.MyFilesAdapter;
import com.telvenex.appdlfree.R;
import com.telvenex.remote.RemoteConfig;
import com.telvenex.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Starts the app as the launcher does, with a local HTTP server for downloads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	HttpServer server;
	/**
	 * The handler reads this field on every request, so a test may replace it with a larger array
	 * before its downloads start.
	 */
	byte[] body = new byte[3000];

	@Before
	public void resetApp() throws Exception {
		// the country lookup is not made from tests
		RuntimeEnvironment.getApplication().getSharedPreferences("dataconfig", Context.MODE_PRIVATE).edit()
				.putString("country", "DE").commit();
		// Static state lives on between tests in the same JVM, so it is reset here before any
		// activity is built.
		MainActivity.firstRun = true;
		MainActivity.pendingDownloads.clear();
		MainActivity.activeDownloads.clear();
		PendingActivity.pendingItems.clear();
		MyFilesAdapter.durationCache.clear();
		RemoteConfig.enabledFlag = "0";
		// A varying fill means a byte-for-byte comparison with a saved file would catch shifted or
		// truncated data.
		for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 7);
		// Port 0 lets the system pick a free port, which url() reads back; backlog 0 asks for the
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The length is sent up front, so clients get a Content-Length equal to body.length.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stopServerAndDownloads() {
		// a task left running would end in the next test, whose names come from the same clock
		for (Object task : MainActivity.activeDownloads.values()) {
			((AsyncTask<?, ?, ?>) task).cancel(true);
		}
		server.stop(0);
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	MainActivity startMain() {
		// setup() takes the activity through create, start, resume and visible; idle() then runs
		// the work those steps posted.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	static WebView webView(Activity main) {
		return (WebView) main.findViewById(R.id.vdl_vdd_webView);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, its clock going with real time, until the condition holds (20 s at most). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round sleeps 20 ms of wall time and also advances the paused looper by 20 ms, so
		// background threads and posted main-thread work both make progress.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Starts the activity that the given one asked for, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails unless the last started intent names the expected class; if nothing was started,
		// the null intent throws instead.
		assertTrue(intent.getComponent().getClassName().equals(type.getName()));
		// Building the activity with the captured intent hands the new screen the extras its
		// caller put in.
		T started = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return started;
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.vdl_lvList);
	}

	/** The text of a view in a list row, as the list's adapter draws it. */
	static String text(ListView list, int row, int id) {
		// With a null convert view, the adapter builds a fresh row from its current data,
		// unaffected by rows already on screen.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** Clicks a ListView row and then the item of the row menu that this shows. */
	static void rowMenu(Activity activity, int row, int itemId) {
		ListView list = list(activity);
		shadowOf(list).performItemClick(row);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
		idle();
	}

	static File downloadFolder() {
		return new File(Environment.getExternalStorageDirectory(), FileUtils.getFolderName(RuntimeEnvironment.getApplication()));
	}

	/** Queues the links, ticks them all in the pending list and starts them with its Download action. */
	PendingActivity download(MainActivity main, String... paths) throws Exception {
		for (String path : paths) {
			// file names come from the page title and the time, which stands still in tests
			main.setPageInfo(path, url(path));
			main.addVideoToPending(android.net.Uri.parse(url(path)), false);
		}
		shadowOf(main).clickMenuItem(R.id.vdl_mnuShowDownloadPennding);
		PendingActivity pending = next(main, PendingActivity.class);
		// Select All ticks every item when none is ticked yet, including any the test queued
		// before calling this; the caller still gets the DownloadsActivity with next().
		pending.findViewById(R.id.vdl_btnSelectAll).performClick();
		shadowOf(pending).clickMenuItem(R.id.vdl_mnuShowDownloads);
		return pending;
	}
}
