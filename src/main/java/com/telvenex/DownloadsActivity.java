/*
 * Lists the files in the app's download folder on external storage, newest first. It also adds
 * rows for pending downloads from PendingActivity.pendingItems, so in-progress files appear before
 * they exist on disk. A handler task runs first 100 ms after onCreate. It matches each pending
 * entry to a row by file name, copies its byte counts and pause flag into that row, and removes
 * finished entries from the shared pending list. Tapping a row opens a popup that depends on the
 * row's state: play and delete for finished rows, pause/resume and cancel for running ones. These
 * actions change MainActivity.activeDownloads and the pending list.
 */
package com.telvenex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telvenex.adapters.DownloadsAdapter;
import com.telvenex.appdlfree.R;
import com.telvenex.model.DownloadItem;
import com.telvenex.model.PendingItem;
import com.telvenex.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class DownloadsActivity extends SherlockActivity {
    private ListView listView;
    /**
     * Built on the list from listFiles; the update task and the popup actions read and change its
     * items directly.
     */
    DownloadsAdapter adapter;

    Handler handler = new Handler();
    private Runnable updateTask;
    
    private ArrayList files;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_downloads);

    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

        listView = (ListView) findViewById(R.id.vdl_lvList);
        
        // Download folder: the external storage root plus the name from FileUtils.getFolderName.
        // listFiles builds its placeholder paths the same way.
        String path = Environment.getExternalStorageDirectory().toString() + "/" + FileUtils.getFolderName(DownloadsActivity.this);
	    files = listFiles(path);        
        
	    adapter = new DownloadsAdapter(this, DownloadsActivity.this, files);
	    listView.setAdapter(adapter);

	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	showItemMenu(view, position);
	        }
	    });

	    // Periodically copies the state of pending downloads into the list items
	    updateTask = new Runnable() {
	        @Override
	        public void run() {
	        	// Walks backwards so that removing a finished entry at i does not shift the
	        	// entries still to be visited.
	        	for(int i = PendingActivity.pendingItems.size() - 1; i >= 0; i--) {
	        		PendingItem pi = (PendingItem) PendingActivity.pendingItems.get(i);
	        		
	    	        DownloadItem di = null;
	    	        ArrayList downloadItems = adapter.items;
	    	        // Linear search by exact file name; a pending entry with no matching row is
	    	        // skipped and stays pending.
	    	        for(int j = 0; j < downloadItems.size(); j++) {
	    	        	DownloadItem itm = (DownloadItem)downloadItems.get(j);
	    	        	if(itm.fileName.equals(pi.fileName())) {
	    	        		di = itm;
	    	        		break;
	    	        	}
	    	        }
	        		
	    	        if(di != null) {
	    	        	// Completion means the two byte counts are exactly equal. The row is then
	    	        	// marked done and the pending entry removed, so later passes ignore it.
	    	        	if(pi.downloadedBytes == pi.totalSize) {
	    	        		di.downloading = false;
	    	        		di.statusText = "Download complete " + FileUtils.formatFileSize(pi.totalSize);
	    	        		PendingActivity.pendingItems.remove(i);
	    	        	} else {
	    	        		di.downloading = true;
	    	        		
	    	        		// The percentage is computed in float, e.g. 2,500,000 of 10,000,000
	    	        		// bytes gives 0.25 × 100 = 25. A negative count gives a negative
	    	        		// value, which is raised to 0 below.
	    	        		int prog = (int)(((float)pi.downloadedBytes / pi.totalSize) * 100f);
	    	        		if(prog < 0) prog = 0;
	    	        		
	    	        		long ds = pi.downloadedBytes;
	    	        		// A negative byte count is shown as 0 in the status text.
	    	        		if(ds < 0) ds = 0;
	    	        		
	    	        		di.progress = prog;
	    	        		
	    	        		// A paused download keeps its progress value but shows only "Pause".
	    	        		if(!pi.paused) {
		    	        		di.statusText = "Downloading " + FileUtils.formatFileSize(ds) + "/" + FileUtils.formatFileSize(pi.totalSize) + " (" + prog + "%)";
	    	        		} else {
		    	        		di.statusText = "Pause";
	    	        		}
	    	        	}
	    	        }
	        		
	        	}
	        	
	        	// Called once per pass, after all rows are updated, so the list redraws with the
	        	// new progress and text.
	        	adapter.notifyDataSetChanged();
	        	
	            // The task reschedules itself every 300 ms until onDestroy; the first run comes
	            // 100 ms after onCreate.
	            handler.postDelayed(this, 300);
	        }
	    };

	    // Started here and removed in onDestroy; without that removal the task would keep
	    // reposting itself.
	    handler.postDelayed(updateTask, 100);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task reposts only from inside run, and both run on the main thread, so nothing runs
		// after this removal.
		handler.removeCallbacks(updateTask);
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
	
	/**
	 * Builds a popup for the row at position. Menu ids 1 to 4 stand for play, delete, pause/resume
	 * and cancel, and the listener's switch dispatches on those ids.
	 */
	public final void showItemMenu(View view, final int position) {
		PopupMenu popupMenu = new PopupMenu(this, view);

		DownloadsAdapter adapter = (DownloadsAdapter)listView.getAdapter();
		final DownloadItem item = (DownloadItem)adapter.items.get(position);
		
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(android.view.MenuItem menuItem) {
                switch (menuItem.getItemId()) {
				case 1:
					File file = new File(item.path);

			        // Open file with user selected app
			        Intent intent = new Intent();
			        intent.setAction(android.content.Intent.ACTION_VIEW);
			        intent.setDataAndType(Uri.fromFile(file), "video/*");
			        startActivity(intent);
					
					break;
				case 2:
			    	AlertHelper.showDialog(DownloadsActivity.this, getString(R.string.vdl_delete_dialog_title), getString(R.string.vdl_delete_dialog_text), getString(R.string.vdl_no), getString(R.string.vdl_yes), new Runnable() {
			    		@Override
			    		public void run() {
		    				DownloadsAdapter adapter = (DownloadsAdapter)listView.getAdapter();
		    				
		    				File file = new File(item.path);
		    				file.delete();
		    				// If the file still exists after delete, the row and any active
		    				// download are left as they were.
		    				if(file.exists()) return;
		    				adapter.items.remove(position);
			    			adapter.notifyDataSetChanged();

			    			// Deleting a file that is still downloading also cancels its task,
			    			// looked up by file name, and drops its pending entry, so the update
			    			// task stops targeting it.
			    			MainActivity.DownloadTask task = (MainActivity.DownloadTask) MainActivity.activeDownloads.get(item.fileName);
			    			if(task != null) {
			    				task.cancel(true);
		    					MainActivity.activeDownloads.remove(item.fileName);

		    					int pi = indexOfPending(item.fileName);
		    					if(pi != -1) {
		    						PendingActivity.pendingItems.remove(pi);
		    					}
			    			}				
			    		}
			    	});
					break;
				case 3:
					MainActivity.DownloadTask task = (MainActivity.DownloadTask) MainActivity.activeDownloads.get(item.fileName);

    				int pi = indexOfPending(item.fileName);
    				PendingItem pending = null;
    				if(pi != -1) {
    					pending = (PendingItem) PendingActivity.pendingItems.get(pi);
    				}
					
					// The pending entry's pause flag overrides item.selected, so the toggle starts
					// from the download's own state.
					if(pending != null) {
						item.selected = pending.paused;
					}
					
					// With no active task for this file nothing is toggled, but the list is still
					// refreshed.
					if(task != null) {
						if(item.selected) {
							
							task.paused = false;
							item.selected = false;
							// The cleared text is refilled with progress on the next update pass
							// once the download is no longer paused.
							item.statusText = "";

		    				if(pending != null) {
		    					pending.paused = false;
		    				}

						} else {
							// Setting the flag on both the task and the pending entry makes the
							// update pass show "Pause" and makes the menu offer resume next time.
							task.paused = true;
							item.selected = true;

							item.statusText = "Pause";
							
		    				if(pending != null) {
		    					pending.paused = true;
		    				}
						}
					}

	    	        ((DownloadsAdapter)listView.getAdapter()).notifyDataSetChanged();

					break;
				case 4:	
		    		final DownloadsAdapter adapter = (DownloadsAdapter)listView.getAdapter();
		    		
		    		// Confirmation is asked only for a downloading row; for any other row this
		    		// choice does nothing.
		    		if(item.downloading) {
			    		AlertHelper.showDialog(DownloadsActivity.this, getString(R.string.vdl_cancel_downloading_dialog_title), getString(R.string.vdl_cancel_downloading_dialog_text), getString(R.string.vdl_no), getString(R.string.vdl_yes), new Runnable() {
			    			@Override
			    			public void run() {
				    			MainActivity.DownloadTask task = (MainActivity.DownloadTask) MainActivity.activeDownloads.get(item.fileName);
				    			// The partial file is deleted and the row removed only when an
				    			// active task exists for the file name.
				    			if(task != null) {
				    				task.cancel(true);
			    					MainActivity.activeDownloads.remove(item.fileName);

			    					int pi = indexOfPending(item.fileName);
			    					if(pi != -1) {
			    						PendingActivity.pendingItems.remove(pi);
			    					}
			    					
				    				File file = new File(item.path);
				    				file.delete();				    					

									adapter.items.remove(position);
						    		adapter.notifyDataSetChanged();
				    			}
			    			}
			    		});
		    		}				    		
		    		
					break;
				}

				return true;
		    }
		});		

		// Play and delete are offered only for rows that are not downloading.
		if(!item.downloading) {
			popupMenu.getMenu().add(0, 1, 0, R.string.vdl_play);
			popupMenu.getMenu().add(0, 2, 0, R.string.vdl_delete_video);
		}

		// Same sync as in the pause handler: the pending entry's pause flag decides whether the
		// menu offers pause or resume.
		int pi = indexOfPending(item.fileName);
		PendingItem pending = null;
		if(pi != -1) {
			pending = (PendingItem) PendingActivity.pendingItems.get(pi);
		}
		
		if(pending != null) {
			item.selected = pending.paused;
		}
		
		if(item.downloading) {
			if(!item.selected) {
				popupMenu.getMenu().add(0, 3, 0, R.string.vdl_pause);
			} else {
				popupMenu.getMenu().add(0, 3, 0, R.string.vdl_resume);
			}
			
			popupMenu.getMenu().add(0, 4, 0, R.string.vdl_cancel_download);
		}
		
		popupMenu.show();
	}	

    /**
     * Creates the folder if it is missing, lists it sorted by last-modified time with the newest
     * first, and keeps only regular files. It then puts a placeholder row at the top for each
     * pending download that has no file of that name yet.
     */
    private ArrayList listFiles(String path) {
        ArrayList myData = new ArrayList();

        File directory = new File(path);
		if(!directory.exists()) directory.mkdir();

		File[] files = directory.listFiles();
		// A folder that could not be made lists as empty.
		if(files == null) files = new File[0];
		Arrays.sort(files, new Comparator() {
			@Override
            public int compare(Object object1, Object object2) {
                long date1 = ((File)object1).lastModified();
                long date2 = ((File)object2).lastModified();
                // The arguments are swapped so larger timestamps sort first, e.g. files modified
                // at 200 and 100 come out as 200, 100.
                return Long.valueOf(date2).compareTo(Long.valueOf(date1));
            }
        });
		
        for (int i = 0; i < files.length; i++){
        	File file = files[i];
        	
        	if(file.isFile()) {
	        	String fileName = file.getName();
	        	String filePath = file.getPath();
	        	long fileSize = file.length();
	        	
	        	DownloadItem item = new DownloadItem(fileName, filePath, fileSize);
	        	myData.add(item);
        	}
        }
        
        // Missing entries are inserted at index 0 from last to first, so they keep their pending
        // order at the top, e.g. pending A, B inserts B, then A, giving A, B.
        for(int i = PendingActivity.pendingItems.size() - 1; i >= 0; i--) {
        	PendingItem pi = (PendingItem) PendingActivity.pendingItems.get(i);
    		
        	if(!containsDownload(pi, myData)) {
        		// Placeholder rows have size -1 and a path in the download folder under the
        		// pending file name.
        		myData.add(0, new DownloadItem(pi.fileName(), Environment.getExternalStorageDirectory().toString() + "/" + FileUtils.getFolderName(DownloadsActivity.this) + "/" + pi.fileName(), -1L));
        	}
        }
        
        return myData;
    }	

    /**
     * True when any row has exactly the pending entry's file name; the comparison is
     * case-sensitive.
     */
    private static boolean containsDownload(PendingItem pending, ArrayList list) {

        boolean present = false;
        
        for(int i = 0; i < list.size(); i++) {
            DownloadItem item = (DownloadItem)list.get(i);

            if(item.fileName.equals(pending.fileName())) {
            	present = true;
            	break;
            }
        }
        
        return present;
    }	
	
    /**
     * Returns the highest index whose file name matches, or -1 when none matches.
     */
    private static int indexOfPending(String fileName) {
    	int index = -1;

    	for(int i = PendingActivity.pendingItems.size() - 1; i >= 0; i--) {
    		PendingItem it = (PendingItem) PendingActivity.pendingItems.get(i);
    		
    		if(it.fileName().equals(fileName)) {
    			index = i;
    			break;
    		}
    	}

    	return index;
    }    
    
}
