/*
 * Shows a form filled from the launching intent's "label" and "address" extras, with the address
 * locked, and saves the pair as a bookmark. OK trims both fields and does nothing if either is
 * empty. Otherwise it opens the database, stores the bookmark with the current local time, closes
 * the database and finishes with RESULT_OK and a "result" extra of "1". Cancel finishes with
 * RESULT_CANCELED, and the home button finishes without setting a result.
 */
package com.telvenex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telvenex.appdlfree.R;
import com.telvenex.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddToBookmarksActivity extends SherlockFragmentActivity {

	ActionBar actionBar;
	EditText labelEdit;	
	EditText addressEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_add_to_bookmarks);
		
		String label = getIntent().getStringExtra("label");
		String address = getIntent().getStringExtra("address");

		actionBar = getSupportActionBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		actionBar.setTitle(getResources().getString(R.string.vdl_addtobookmarks));
		
		labelEdit = (EditText) findViewById(R.id.vdl_etLabel);
		addressEdit = (EditText) findViewById(R.id.vdl_etAddress);
		// Only the label can be changed before saving; the address stays as passed in.
		addressEdit.setEnabled(false);

		// A missing extra arrives as null, which TextView shows as empty, so OK then does nothing
		// until both fields hold text.
		labelEdit.setText(label);
		addressEdit.setText(address);
	
		Button okButton = (Button) findViewById(R.id.vdl_btnOK);
		Button cancelButton = (Button) findViewById(R.id.vdl_btnCancel);
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String label = labelEdit.getText().toString().trim();
				String address = addressEdit.getText().toString().trim();
				// Because of the trim above, whitespace-only input counts as empty, and the
				// activity stays open with no result.
				if(label.equals("") || address.equals("")) return;
								
				DatabaseHelper database = new DatabaseHelper(AddToBookmarksActivity.this);
				database.open();
				
				// The date is stored as text, as month/day/year and 24-hour time, using the
				// device's default locale and time zone.
				String dateStr = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());				
				database.insertBookmark(label, address, dateStr);
				database.close();
				
				Intent intent = new Intent();
				intent.putExtra("result", "1");
				// The caller can check RESULT_OK or the "result" extra to learn that a row was
				// added.
				setResult(RESULT_OK, intent);

				finish();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
		
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up finishes without calling setResult, so the caller receives the default
				// RESULT_CANCELED.
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}	
	
}
