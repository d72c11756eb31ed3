/*
 * Lists every row from the database's bookmark query and returns the address of the tapped row to
 * the caller. onCreate copies all rows, in cursor order, into BookmarkItem objects, then closes
 * the cursor and the database. It hands the list to BookmarkAdapter. The click listener indexes
 * that same list by position, so the list and the adapter must stay in step. A tap finishes with
 * RESULT_OK and an "address" extra; the home button sets no result.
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

public class BookmarksActivity extends SherlockFragmentActivity {
    private ActionBar actionBar;
    private ListView listView;
    /**
     * Raw list of BookmarkItem shared by the adapter and the click listener, which maps a row
     * position to its entry.
     */
    ArrayList bookmarks;
	    
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bookmarks);

        actionBar = getSupportActionBar();
    	actionBar.setTitle(getResources().getString(R.string.vdl_bookmarks));

    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

        listView = (ListView) findViewById(R.id.vdl_lvList);
        
        ArrayList bookmarksData = new ArrayList();

		DatabaseHelper database = new DatabaseHelper(BookmarksActivity.this);
		database.open();
		
		Cursor cursor = database.queryBookmarks();
		// An empty result skips the loop, so the list and the screen stay empty.
		if (cursor.moveToFirst()) {
			do {
				// Columns are looked up by name on each row, so label, address and create_date
				// must all be in the query's result.
				String label = cursor.getString(cursor.getColumnIndex("label"));
				String address = cursor.getString(cursor.getColumnIndex("address"));
				String createDate = cursor.getString(cursor.getColumnIndex("create_date"));

				BookmarkItem item = new BookmarkItem(label, address, createDate);
				bookmarksData.add(item);
			} while (cursor.moveToNext());
		}
		// Every row is copied out before the cursor and database close, so the list stays usable
		// afterwards.
		cursor.close();
		database.close();
		
		bookmarks = bookmarksData;
        
	    BookmarkAdapter adapter = new BookmarkAdapter(this, bookmarks);
	    listView.setAdapter(adapter);	
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		// The position matches the list index because the adapter is built on this same
	    		// list.
	    		String address = ((BookmarkItem)bookmarks.get(position)).address;
	    		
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
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}	
	
}
