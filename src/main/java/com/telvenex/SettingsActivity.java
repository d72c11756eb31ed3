/*
 * Loads the preference screen from the settings XML resource, whose folder_name and start_page
 * values FileUtils and BrowserUrls read back, and closes itself when the action bar's home button
 * is pressed.
 */
package com.telvenex;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telvenex.appdlfree.R;

/**
 * Edits the download folder name and the start page.
 */
public class SettingsActivity extends SherlockPreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Home finishes this screen, which returns to whichever activity started it; any other
			// item goes to the superclass.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
