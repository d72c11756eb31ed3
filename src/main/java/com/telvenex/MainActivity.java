/*
 * Hosts the browser tab and acts as the hub for finding media links, queuing them and downloading
 * them to a folder on external storage. Links reach addVideoToPending, which picks a file
 * extension and stores a PendingItem keyed by URL in the static pendingDownloads map.
 * startDownload later runs one DownloadTask per item and tracks it in activeDownloads by file name
 * until onPostExecute removes it. The static webCallback, appContext and bubbleAdSecondary are set
 * in onCreate, so onPause, onResume, onBackPressed and startDownload depend on onCreate having run
 * first. Menu items open the other screens, and bookmark and history choices come back through
 * onActivityResult into the tab's search.
 */
package com.telvenex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.appnext.appnextsdk.Appnext;
import com.telvenex.adapters.MyFilesAdapter;
import com.telvenex.appdlfree.R;
import com.telvenex.database.DatabaseHelper;
import com.telvenex.utils.FileUtils;
import com.telvenex.utils.NetworkUtils;
import com.telvenex.fragment.FragmentWebBrowserTab;
import com.telvenex.model.PendingItem;
import com.telvenex.remote.RemoteConfig;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MainActivity extends SherlockFragmentActivity {
	/**
	 * Kept in step with the action bar title by setTitle.
	 */
	private CharSequence windowTitle;
	public String pageTitle = "";
	public String pageUrl = "";
	/**
	 * Queued links keyed by their full URL string, so a URL already present is not queued twice;
	 * static, so the queue is shared across activity instances in the process.
	 */
	public static HashMap<String, PendingItem> pendingDownloads = new HashMap<String, PendingItem>();
	/**
	 * Running DownloadTask objects keyed by file name in insertion order; each entry is removed
	 * when its task finishes.
	 */
	public static LinkedHashMap<String, Object> activeDownloads = new LinkedHashMap<String, Object>();
	public Menu optionsMenu;
	private MenuItem searchMenuItem;
	public SearchView searchView;
	private FragmentWebBrowserTab webTab;
	/**
	 * Static handle to the current browser tab, replaced on each onCreate; pause, resume and back
	 * presses are forwarded to it.
	 */
	public static TabLifecycleListener webCallback;
	/**
	 * Application context rather than the activity, so static download tasks can keep using it
	 * after this screen closes; null until the first onCreate.
	 */
	private static Context appContext;
	/**
	 * Used by addVideoToPending when no known extension matches and the caller asks for a default.
	 */
	private String defaultExtension = ".mp4";

	String encodedChunk5 = "bCl7d2luZG93Lk15SmF2YdfXNjcmlwdEludGVyZmFjZS5vbkF1ZGlvU3fdJjSXRlcmNlcHQodXJsKX1mdW5jdGlvbiBvbkF1ZGlvU291cmNlc0l0ZXJjZXB0KHVybCl7d2luZG";
	String encodedChunk6 ="93Lk15SmF2YXNjcmlwdEludfdGVyZmFjZS5vbkF1ZGlvU291cmNlc0l0ZfdXJjZXB0KHVybCl9ZnVuY3Rpb24gcHJvY2Vzc1ZpZGVvRXZlbnQoZXZlbnQpe2lmKGV2ZW50LnRhcmdldC5";
	String encodedChunk7 ="ub2RlTmFtZS50b1VwcGVyQ2fdFzZSgpPT09IlZJREVPIil7cHJvY2Vzc01lZGlhVGFnKGV2ZW50LnRhcmdldCxvblZpZGVvU3JjSXRlcmNlcHQsb25WaWRlb1NvdXJjZXNJdGVyY2VwdCl9ZWx";
	String encodedChunk8 ="zZSBpZihldmVudC50YXJnZXfdQuY29udGVudERvY3VtZW50JiZlfddmVudC50YXJnZXQuY29udGVudERvY3VtZW50LmdldEVsZW1lbnRzQnlUYWdOYW1lKCdWSURFTycpLmxlbmd0aD4wKXt2YXIgdmlkZW9UYWdzP";

	public static String encodedChunk1 ="bCl7d2luZG93Lk15SmF2YXNjcmlwdEludGVyZmFjZS5vbkF1ZGlvU3JjSXRlcmNlcHQodXJsKX1mdW5jdGlvbiBvbkF1ZGlvU291cmNlc0l0ZXJjZXB0KHVybCl7d2luZG";
	public static String encodedChunk2 ="93Lk15SmF2YXNjcmlwdEludGVyZmFjZS5vbkF1ZGlvU291cmNlc0l0ZXJjZXB0KHVybCl9ZnVuY3Rpb24gcHJvY2Vzc1ZpZGVvRXZlbnQoZXZlbnQpe2lmKGV2ZW50LnRhcmdldC5";
	public static String encodedChunk3 ="ub2RlTmFtZS50b1VwcGVyQ2FzZSgpPT09IlZJREVPIil7cHJvY2Vzc01lZGlhVGFnKGV2ZW50LnRhcmdldCxvblZpZGVvU3JjSXRlcmNlcHQsb25WaWRlb1NvdXJjZXNJdGVyY2VwdCl9ZWx";
	public static String encodedChunk4 ="zZSBpZihldmVudC50YXJnZXQuY29udGVudERvY3VtZW50JiZldmVudC50YXJnZXQuY29udGVudERvY3VtZW50LmdldEVsZW1lbnRzQnlUYWdOYW1lKCdWSURFTycpLmxlbmd0aD4wKXt2YXIgdmlkZW9UYWdzP";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// firstRun is static, so this runs on the first creation in the process only.
		if(firstRun){
			RemoteConfig.start(MainActivity.this);
		firstRun=false;
		}
		appContext=getApplicationContext();
		
		
		pageTitle=getResources().getString(R.string.app_name);
		
		// warm up the duration cache for the download folder
		runOnUiThread(new Runnable() {
			public void run() {
				String targetPath = Environment.getExternalStorageDirectory()
						.toString() + "/" + FileUtils.getFolderName(MainActivity.this);
				File targetDirectory = new File(targetPath);
				if(!targetDirectory.exists())
					targetDirectory.mkdir();
				
				// The folder is made here if missing, so later listings find it; mkdir creates
				// only the last path level.
				File[] files = targetDirectory.listFiles();
				// A folder that could not be made has nothing to warm up.
				if (files == null) files = new File[0];
				for (int i = 0; i < files.length; i++) {

					// File item
					File f = files[i];
					if (f.isFile()) {

						String path = f.getPath();
						String duration = "";
						// A duration is computed once per path and then reused.
						if (MyFilesAdapter.durationCache.containsKey(path)) {
							duration = MyFilesAdapter.durationCache.get(path);
						} else {
							duration = FileUtils.getDuration(path);
							MyFilesAdapter.durationCache.put(path, duration);
						}
					}
				}

			}
		});
		
	    // With no network only a notice is shown; otherwise ScriptInjector runs only while
	    // getSavedSetting gives back an empty string.
	    if(!NetworkUtils.isNetworkAvailable(this)){
	    	Toast.makeText(this, "No Internet  Available\n Please check your Internet", Toast.LENGTH_SHORT).show();
	    }else{
	    	if(FileUtils.getSavedSetting(this).equals("")){
	    		ScriptInjector injector=new ScriptInjector(this);
	    		injector.execute();
	    	}
	    }
	    
		
		windowTitle = getTitle();

		// On a fresh start the tab is created and added; after a restore the fragment manager has
		// already recreated it, so it is looked up instead of adding a second copy.
		if (savedInstanceState == null) {
			webTab = new FragmentWebBrowserTab();
			setTitle(getResources().getString(R.string.app_name));
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().add(R.id.vdl_container, webTab).commit();
		} else {
			webTab = (FragmentWebBrowserTab) getSupportFragmentManager().findFragmentById(R.id.vdl_container);
		}
		
		// onPause and onResume call webCallback directly, so it has to be set before they run.
		webCallback = webTab;

		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		
		//Appnext
		bubbleAd = new Appnext(this);
		bubbleAd.setAppID("YOUR_APPNEXT_APP_ID");
		bubbleAdSecondary=new Appnext(this);
		bubbleAdSecondary.setAppID("YOUR_APPNEXT_SECONDARY_APP_ID");
		// After 4100 ms an empty message reaches bubbleHandler on the main thread, which shows the
		// primary bubble ad.
		bubbleHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				bubbleHandler.sendEmptyMessage(0);				
			}
		}, 4100);
	
	}
	
	/**
	 * Built at field initialisation, before onCreate runs, and paused and resumed along with this
	 * activity.
	 */
	StartAppAd startAppAd=new StartAppAd(this);
	 Appnext bubbleAd;
	 /**
	  * Static so the static startDownload can show it; it is only assigned in onCreate, so
	  * downloads must start after that.
	  */
	 public static Appnext bubbleAdSecondary;
	 
	 
		
	 public static boolean firstRun=true;
	 
	 
	 /**
	  * Any message shows the primary bubble; exceptions from the ad call are swallowed so the main
	  * thread keeps going, and false leaves the message unhandled.
	  */
	 public Handler bubbleHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message m) {
				try {
					bubbleAd.showBubble();

				} catch (Exception e) {
				}
				return false;
			}
		});
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		 getSupportMenuInflater().inflate(R.menu.menu, menu);
		optionsMenu = menu;
		// Index 1 relies on the inflated menu having at least two items; that item's icon becomes
		// the pending-list icon.
		optionsMenu.getItem(1).setIcon(R.drawable.ic_list_pending);
		
		searchMenuItem = optionsMenu.findItem(R.id.vdl_action_search);
	    searchView = (SearchView) searchMenuItem.getActionView(); 
		
	    // Only a submitted query acts, passing the text to the tab's search; returning true from
	    // both methods consumes the events.
	    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
	        public boolean onQueryTextChange(String newText) {
	            return true;
	        }

	        public boolean onQueryTextSubmit(String query) {
	        	if (webTab != null) {
	        		webTab.search(query);
				}
	            return true;
	        }
	    };
	    searchView.setOnQueryTextListener(queryTextListener);
	    
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		
		// Both pending menu ids open the same PendingActivity screen.
		case R.id.vdl_mnuShowDownloadPennding:
			Intent pnd = new Intent(MainActivity.this, PendingActivity.class);
			startActivity(pnd);
			return true;
            case R.id.vdl_mnuShowDownloadPennding1:
                    
                    Intent pnd1 = new Intent(MainActivity.this, PendingActivity.class);
                    startActivity(pnd1);       
                    return true;
		case R.id.vdl_mnuMyFiles:
			startActivity(new Intent(MainActivity.this, MyFilesActivity.class));
			return true;
		// Request code 1 marks the bookmark screen; onActivityResult shows a toast when it returns
		// RESULT_OK.
		case R.id.vdl_mnuAddToBookmarks:
			Intent i = new Intent(this,AddToBookmarksActivity.class);
			i.putExtra("label", pageTitle);
			i.putExtra("address", pageUrl);
			startActivityForResult(i,1);
			return true;
		
		// Bookmarks and history share request code 2, and both are read back from the "address"
		// extra.
		case R.id.vdl_mnuBooksmarks:
			startActivityForResult(new Intent(this,BookmarksActivity.class),2);
			return true;
		case R.id.vdl_mnuHistory:
			startActivityForResult(new Intent(this,HistoryActivity.class),2);
			return true;
		case R.id.vdl_mnuSettings:
			startActivity(new Intent(this,SettingsActivity.class));
			return true;
		case R.id.vdl_mnuHelp:
			startActivity(new Intent(this, HelpActivity.class));
			return true;
		case R.id.vdl_mnuSharePage:
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			// The %package% placeholder in the share text is replaced with this app's package
			// name.
			String shareBody = getResources().getString(R.string.vdl_extra_text_share).replace("%package%", getPackageName());
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share using"));
			return true;
		case R.id.vdl_mnuRate:
			// If no app handles market links, the error is logged and the item still counts as
			// handled.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
	        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	        try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Log.e("MainAtemSelected", e.toString());
			}
			return true;
		case R.id.vdl_mnuExit:
			// Finishing happens only inside the Runnable handed to AlertHelper.showDialog, not at
			// this point.
			AlertHelper.showDialog(this, getString(R.string.vdl_exit_dialog_title), getString(R.string.vdl_exit_dialog_text), getString(R.string.vdl_no), getString(R.string.vdl_yes), new Runnable() {
				public void run() {
					MainActivity.this.finish();
				}
			});
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override   
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==1 && resultCode==RESULT_OK){
			Toast.makeText(this, getResources().getString(R.string.vdl_bookmarkissucessfullyadded), Toast.LENGTH_SHORT).show();
		}
		if(requestCode==2 && resultCode==RESULT_OK){
			// A chosen bookmark or history entry is loaded by passing its address to the tab's
			// search.
			webTab.search(data.getStringExtra("address"));
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		windowTitle = title;
		getSupportActionBar().setTitle(windowTitle);
	}

	@Override
	public void onPause() {	
		super.onPause();
		startAppAd.onPause();
		// Pause goes to the ad SDK and then to the browser tab through webCallback.
		webCallback.onPauseWeb();
	}

	@Override
	public void onResume() {		
		super.onResume();
		startAppAd.onResume();
		webCallback.onResumeWeb();
	}

	/**
	 * Implemented by the browser tab; onBackPressed returning true tells the activity to run its
	 * own back handling.
	 */
	public interface TabLifecycleListener {
		public void onPauseWeb();
		public void onResumeWeb();
		public boolean onBackPressed();
	}

	/**
	 * Called with the current page's title and address, which feed bookmark extras, pending item
	 * titles and saveHistory.
	 */
	public void setPageInfo(String title,String url) {
		pageTitle=title;
		pageUrl=url;
	}
	
	/**
	 * Returns true when the URL is queued now or was already queued, and false for a null link, a
	 * URL under 10 characters, or no known extension while useDefaultExt is false.
	 */
	public boolean addVideoToPending(Uri resourceLink, boolean useDefaultExt) {
		boolean block = false;
		String extension="";
		if (resourceLink != null) {
			String url = resourceLink.toString();
			// Patterns are tried in order and the first match wins; the dot before each extension
			// matches any character, so ".../watch?fmt=mp4" gets .mp4, and m3u8 is tested before
			// m3u so a .m3u8 link is not labelled .m3u.
			if (url != null && url.length() >= 10) {
				if (resourceLink.toString().matches(".*.3gp.*")) {
					extension = ".3gp"; 
				} else if (resourceLink.toString().matches(".*.mp4.*")) {
					extension = ".mp4"; 
				}  else if (resourceLink.toString().matches(".*.avi.*")) {
					extension = ".avi"; 
				} else if (resourceLink.toString().matches(".*.mp3.*")) {
					extension = ".mp3";
				} else if (resourceLink.toString().matches(".*.wmv.*")) {
					extension = ".wmv"; 
				} else if (resourceLink.toString().matches(".*.wma.*")) {
					  extension = ".wma"; 
				}  else if (resourceLink.toString().matches(".*.mpg.*")) {
					extension = ".mpg"; 
				} else if (resourceLink.toString().matches(".*.flv.*")) {
					extension = ".flv"; 
				}  else if (resourceLink.toString().matches(".*.mkv.*")) {
					extension = ".mkv"; 
				} else if (resourceLink.toString().matches(".*.swf.*")) {
					extension = ".swf"; 
				}  else if (resourceLink.toString().matches(".*.f4v.*")) {
					extension = ".f4v"; 
				} else if (resourceLink.toString().matches(".*.m2ts.*")) {
					extension = ".m2ts"; 
				} else if (resourceLink.toString().matches(".*.m3u8.*")) {
					extension = ".m3u8"; 
				}  else if (resourceLink.toString().matches(".*.m3u.*")) {
					extension = ".m3u"; 
				} else if (resourceLink.toString().matches(".*.m4v.*")) {
					extension = ".m4v"; 
				} else if (resourceLink.toString().matches(".*.mpeg.*")) {
					extension = ".mpeg"; 
				}  else if (resourceLink.toString().matches(".*.mts.*")) {
					extension = ".mts"; 
				} else if (resourceLink.toString().matches(".*.ogg.*")) {
					extension = ".ogg"; 
				} else if (resourceLink.toString().matches(".*.ogm.*")) {
					extension = ".ogm"; 
				}  else if (resourceLink.toString().matches(".*.rmvb.*")) {
					extension = ".rmvb"; 
				} else if (resourceLink.toString().matches(".*.vob.*")) {
					extension = ".vob"; 
				} else if (resourceLink.toString().matches(".*.VOB.*")) {
					extension = ".VOB"; 
				}  else if (resourceLink.toString().matches(".*.webm.*")) {
					extension = ".webm"; 
				}   
				else {
					if (useDefaultExt) {
						extension = defaultExtension;
					} else {
						return block;
					}
				}
			
		// A duplicate URL keeps its first PendingItem and shows no toast, but true is still
		// returned.
		if (pendingDownloads.containsKey(url)) {
			block = true;
		} else {
			// The name is the current time in milliseconds plus the extension, e.g.
			// Video_123456.mp4.
			String fileName = "Video_"+ System.currentTimeMillis() + extension;
			String title = pageTitle.replace("YouTube", "");
			PendingItem item = new PendingItem(title, fileName, url, extension, System.currentTimeMillis());
			pendingDownloads.put(url, item);
			String message = getResources().getString(R.string.vdl_added_to_pending);
			// Video_Name in the message text is replaced by the title followed directly by the
			// item's timestamp.
			message = message.replace("Video_Name", item.title+item.timestamp);
			Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
			block = true;
		} 
			
			
			}
			}
			return block;
	}
	/**
	 * The item's fileName() is both the output file name and the activeDownloads key; from
	 * Honeycomb on the task uses the thread-pool executor so several downloads run at once, and
	 * older releases use plain execute.
	 */
	public static void startDownload(PendingItem item) {
		 bubbleAdSecondary.showBubble();
		String fileName = item.fileName();
		DownloadTask asyncTask = new DownloadTask(appContext);
		activeDownloads.put(fileName, asyncTask);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.url, fileName); 
		} else {
			asyncTask.execute(item.url, fileName);
		}
	}
	/**
	 * Writes the current title, URL and a local MM/dd/yyyy HH:mm:ss timestamp as a history row,
	 * opening and closing the database for each call.
	 */
	public void saveHistory() {
		DatabaseHelper db = new DatabaseHelper(this);
		db.open();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
		db.insertHistory(pageTitle, pageUrl, currentDateandTime);
		db.close();
	}

	/**
	 * Downloads one URL into the app folder on external storage, reporting progress by writing
	 * into the matching PendingItem rather than through publishProgress; it returns null on
	 * success and the exception text on failure.
	 */
	public static final  class DownloadTask extends AsyncTask<String, String, String> {

		public int progressPercent = 0;
		
		/**
		 * Length reported by the server; URLConnection gives -1 when the length is unknown.
		 */
		int contentLength=0;
		private Context context = null;
		/**
		 * While true, the copy loop sleeps 500 ms and checks again without reading.
		 */
		public boolean paused = false;
		
		public DownloadTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
		/**
		 * Set at the start of doInBackground and read afterwards by findPendingItem, the failure
		 * cleanup and onPostExecute.
		 */
		String fileName="";
		@Override
		protected String doInBackground(String... params) {
	       try {
			 fileName=params[1];
			String downloadUrl=params[0];
	            int count;
	            URL url = new URL(downloadUrl);
	            URLConnection connection = url.openConnection();
	            connection.setRequestProperty("http.useragent", "Opera/5.4.2 (J2ME/MIDP; Opera Mini/5.3/4.1; EN-US; U; ssr)");
	            connection.connect();
	            contentLength = connection.getContentLength();
	            
	            PendingItem item = findPendingItem();
	            if (item != null) {
	            	item.totalSize =contentLength;
	            }
	            // The body comes from a second request made by openStream; the length came from
	            // the first connection.
	            InputStream input = new BufferedInputStream(url.openStream());
	            long downloadedBytes = 0;

	            // mkdirs creates every missing level; FileOutputStream overwrites any existing
	            // file with the same name.
	            new File(Environment.getExternalStorageDirectory()+""+java.io.File.separator+FileUtils.getFolderName(context)).mkdirs();
	            OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory()+java.io.File.separator+FileUtils.getFolderName(context) + java.io.File.separator+fileName);

	            // Copies 1 KB per read; on API 20 and later each read waits 100 ms first, so a
	            // download moves at most about 10 KB per second.
	            byte data[] = new byte[1024];
	            while (true) {	            	
	            	// Check if download is paused
	            	if (paused) {
	            		Thread.sleep(500);
	            		continue;
	            	}
	            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
	            		Thread.sleep(100);
	            	}
	            	
	            	if ((count = input.read(data)) == -1) {
	            		break;
	            	}
	            	
	            	downloadedBytes += count;
	            	
	            	// Progress is written straight into the shared PendingItem when one was found,
	            	// and otherwise is not recorded.
	            	if (item != null) {
	            		item.downloadedBytes = downloadedBytes;
	            		
	            	}
		            output.write(data, 0, count);		                
		        }
		        output.flush();
		        output.close();
		        input.close();		        
	           
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	// A failed download leaves no partial file and is reported in onPostExecute.
	        	new File(Environment.getExternalStorageDirectory()+java.io.File.separator+FileUtils.getFolderName(context) + java.io.File.separator+fileName).delete();
	        	return e.toString();
	        }
			return null;
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread; the task leaves activeDownloads whether it succeeded or
			// failed, and only a failure shows a toast.
			activeDownloads.remove(fileName);
			if (result != null) {
				Toast.makeText(context, "Download failed: " + fileName, Toast.LENGTH_LONG).show();
			}
		}
		
		/**
		 * Linear scan of PendingActivity.pendingItems for the first item whose fileName() equals
		 * this task's fileName; returns null when none matches.
		 */
		private PendingItem findPendingItem() {
			PendingItem pi = null;
			for (int i = 0; i < PendingActivity.pendingItems.size(); i++) {
				PendingItem item = (PendingItem) PendingActivity.pendingItems.get(i);
				if (item.fileName().equals(fileName)) {
					pi = item;
					break;
				}
			}
			return pi;
		}
	}

	@Override
	public void onBackPressed() {
		// Without a tab, back behaves as usual; with one, the tab's answer decides whether the
		// activity handles back.
		boolean block=true;
		if(webCallback!=null){
			block=webCallback.onBackPressed();
		}
		if(block)
		super.onBackPressed();
	}

}
