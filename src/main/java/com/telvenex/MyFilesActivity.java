/*
 * Lists the files in the app's download folder on external storage, newest first, and lets the
 * user play or delete each one from a popup menu. scanDirectory builds DownloadItem rows for
 * MyFilesAdapter, and showFileMenu reads them back from the adapter by list position, so the
 * adapter's items list and the ListView positions must stay in step.
 */
package com.telvenex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telvenex.adapters.MyFilesAdapter;
import com.telvenex.appdlfree.R;
import com.telvenex.utils.FileUtils;
import com.telvenex.model.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MyFilesActivity extends SherlockActivity {
	ListView listView;
	ArrayList files;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_files);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);		
		listView = (ListView) findViewById(R.id.vdl_lvList);
		// onCreate already runs on the main thread, so runOnUiThread runs this at once and the
		// folder scan finishes before onCreate returns.
		runOnUiThread(new Runnable() {
			public void run() {
				

			String targetPath = Environment.getExternalStorageDirectory()
							.toString() + "/" + FileUtils.getFolderName(MyFilesActivity.this);
					files = scanDirectory(targetPath);
					 MyFilesAdapter adapter = new MyFilesAdapter(MyFilesActivity.this, files);
					 listView.setAdapter(adapter);
				}
			
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 showFileMenu(view, position);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	 public void showFileMenu(View view, final int position) {
			PopupMenu popup = new PopupMenu(this, view);
			// The row's item is captured when the menu opens and reused by both actions.
			final ArrayList<DownloadItem> items = ((MyFilesAdapter) listView.getAdapter()).items;
			final DownloadItem item = items.get(position);
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
		       	@Override
		    	public boolean onMenuItemClick(android.view.MenuItem menuItem) {
		    		switch (menuItem.getItemId()) {
		    		case 1:
		        	    File toOpen = new File(item.path);
		        	    
		        	    Intent myIntent = new Intent();
		        	    myIntent.setAction(android.content.Intent.ACTION_VIEW);
		        	    myIntent.setDataAndType(Uri.fromFile(toOpen), "video/*");
		        	    startActivity(myIntent);
		    			break;
		    		case 2:
		    			AlertHelper.showDialog(MyFilesActivity.this, getString(R.string.vdl_delete_dialog_title), getString(R.string.vdl_delete_dialog_text), getString(R.string.vdl_no), getString(R.string.vdl_yes), new Runnable() {
		    				@Override
		    				public void run() {
		    					MyFilesAdapter adapter = (MyFilesAdapter) listView.getAdapter();
		    					File file = new File(item.path);
		    					file.delete();
		    					// The row at the captured position is removed once the file is gone.
		    					if(file.exists()) return;
		    					adapter.items.remove(position);
		    					adapter.notifyDataSetChanged();
		    				}
		    			});
		    		 
		    			break;
		    		}
		    		return true;
		    	}
		    });
			popup.getMenu().add(0, 1, 0, R.string.vdl_play);			
			popup.getMenu().add(0, 2, 0, R.string.vdl_delete_video);
			popup.show();
	 }
	 
	 /**
	  * Creates the folder if missing and returns one DownloadItem per plain file with name, path
	  * and size in bytes; subfolders are skipped.
	  */
	 public ArrayList scanDirectory(String path) {
			ArrayList<DownloadItem> files = new ArrayList<DownloadItem>();
			File targetDirectory = new File(path);
			if(!targetDirectory.exists())
				targetDirectory.mkdir();
			
			File[] content = targetDirectory.listFiles();
			// A folder that could not be made lists as empty.
			if(content == null) content = new File[0];
			// newest files first
			Arrays.sort(content, new Comparator() { 
			    public int compare(final Object f1, final Object f2) {
			 
			        // Comparing f2 against f1 reverses the order, so a file modified at 2000 ms
			        // sorts ahead of one modified at 1000 ms.
			        return Long.valueOf(((File) f2).lastModified()).compareTo(
			                ((File) f1).lastModified());
			    }
			});
			for (int i = 0; i < content.length; i++) {
				// File item
				File f = content[i];
				if (f.isFile()) {
					String filename = f.getName();
					String filePath = f.getPath();
					long size=f.length();
					files.add(new DownloadItem(filename, filePath,size));
				}
			}
			return files;
		}
}
