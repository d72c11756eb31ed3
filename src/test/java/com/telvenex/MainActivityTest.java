/*
 * Covers MainActivity's start: the start page, a twelve-item options menu and a wait dialog while
 * setup loads. It also covers the no-network warning, a recreated activity that brings up no
 * second wait dialog, and the help, share, rate and exit menu items.
 */
package com.telvenex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.telvenex.appdlfree.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	@Test
	public void starts() throws Exception {
		MainActivity main = startMain();
		assertEquals("https://www.google.com/", webView(main).getUrl());
		assertEquals(12, main.optionsMenu.size());
		assertNotNull(main.optionsMenu.findItem(R.id.vdl_mnuExit));

		final ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Please wait...", shadowOf(wait).getMessage());
		// Polled with waitFor rather than one idle, so the work that closes the dialog gets real
		// time to finish.
		waitFor(() -> !wait.isShowing());
		// the detection setting is stored once the network is up
		waitFor(() -> main.getSharedPreferences("data", Context.MODE_PRIVATE).contains("script"));
	}

	@Test
	public void withoutNetworkItWarnsAndStoresNoDetectionSetting() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what NetworkUtils reads as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		MainActivity main = startMain();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Internet"));
		assertFalse(main.getSharedPreferences("data", Context.MODE_PRIVATE).contains("script"));
	}

	@Test
	public void recreatedActivityLoadsConfigOnlyOnce() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Dialog first = ShadowDialog.getLatestDialog();
		waitFor(() -> !first.isShowing());
		controller.recreate();
		idle();
		// The latest dialog is still the first one, so recreating showed no new wait dialog, yet
		// the new activity has its WebView.
		assertSame(first, ShadowDialog.getLatestDialog());
		assertNotNull(webView(controller.get()));
	}

	@Test
	public void helpShareRateAndExit() throws Exception {
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.vdl_mnuHelp);
		HelpActivity help = next(main, HelpActivity.class);
		help.findViewById(R.id.vdl_btnExit).performClick();
		assertTrue(help.isFinishing());

		shadowOf(main).clickMenuItem(R.id.vdl_mnuSharePage);
		// The share item starts a chooser, and the send intent itself is wrapped in its
		// EXTRA_INTENT.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.telvenex.appdlfree"));

		// With this check on, Robolectric throws for an intent no activity resolves, so the rate
		// item must still report the click as handled.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(main).clickMenuItem(R.id.vdl_mnuRate));

		shadowOf(main).clickMenuItem(R.id.vdl_mnuExit);
		// No on the exit dialog keeps the app open; Yes finishes it.
		DownloadTest.confirm(false);
		assertFalse(main.isFinishing());
		shadowOf(main).clickMenuItem(R.id.vdl_mnuExit);
		DownloadTest.confirm(true);
		assertTrue(main.isFinishing());
	}
}
