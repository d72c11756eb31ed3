/*
 * Shows the help layout under a titled action bar, and both the exit button and the home button
 * close it.
 */
package com.telvenex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telvenex.appdlfree.R;

public class HelpActivity extends SherlockFragmentActivity {
    
	private ActionBar actionBar;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout must contain vdl_btnExit, because the listener below is attached without a
        // null check.
        setContentView(R.layout.activity_help);
        
        actionBar = getSupportActionBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

        actionBar.setTitle(getResources().getString(R.string.vdl_howtouse));
	    
        Button btnExit = (Button) findViewById(R.id.vdl_btnExit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes with no result set, the same as Up.
				finish();
			}
		});

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}	
	
}
