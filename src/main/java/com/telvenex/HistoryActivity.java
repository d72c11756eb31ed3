/*
 * Shows the rows from the database's history query, using the bookmarks layout and adapter, and
 * returns the address of the tapped row to the caller. Rows are read in cursor order into
 * BookmarkItem objects, and then the cursor and the database are closed. The same list backs both
 * the adapter and the click listener. A tap finishes with RESULT_OK and an "address" extra; the
 * home button finishes with no result set.
 */
package com.telvenex;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telvenex.adapters.BookmarkAdapter;
import com.telvenex.appdlfree.R;
import com.telvenex.database.DatabaseHelper;
import com.telvenex.model.BookmarkItem;

import java.util.ArrayList;

public class HistoryActivity extends SherlockFragmentActivity {
    private ActionBar actionBar;
    private ListView listView;
    /**
     * List of BookmarkItem built from history rows; the click listener indexes it by row position.
     */
    ArrayList histories;
	    
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        // History reuses the bookmarks layout, so it relies on the same vdl_lvList id.
        setContentView(R.layout.activity_bookmarks);

        actionBar = getSupportActionBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

    	actionBar.setTitle(getResources().getString(R.string.vdl_history));

        listView = (ListView) findViewById(R.id.vdl_lvList);
        
        ArrayList historiesData = new ArrayList();

        DatabaseHelper database = new DatabaseHelper(HistoryActivity.this);
		database.open();
		
		Cursor cursor = database.queryHistory();
		// With no history rows the list stays empty and the screen shows nothing.
		if (cursor.moveToFirst()) {
			do {
				// Uses the same column names as the bookmark query, so label, address and
				// create_date must be in this query's result.
				String label = cursor.getString(cursor.getColumnIndex("label"));
				String address = cursor.getString(cursor.getColumnIndex("address"));
				String createDate = cursor.getString(cursor.getColumnIndex("create_date"));

				BookmarkItem item = new BookmarkItem(label, address, createDate);
				historiesData.add(item);
			} while (cursor.moveToNext());
		}
		// The rows are already copied into objects, so closing here does not affect the adapter.
		cursor.close();
		database.close();
        
		histories = historiesData;
        
	    BookmarkAdapter adapter = new BookmarkAdapter(this, histories);
	    listView.setAdapter(adapter);
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		// histories is the adapter's own list, so a row position maps straight to its
	    		// entry.
	    		String address = ((BookmarkItem)histories.get(position)).address;
	    		
	    		Intent intent = new Intent();
				intent.putExtra("address", address);
				setResult(RESULT_OK, intent);
	    		
	    		finish();
	    	}
	    });

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// No result is set here, so the caller gets RESULT_CANCELED and no address.
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}		
		
}
