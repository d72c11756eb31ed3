/*
 * Hosts a WebView browser tab that reports page events to MainActivity, queues media URLs found in
 * pages, and keeps loading a detection URL into the current page. onCreateView inflates the
 * layout, attaches a gesture detector, configures the WebView through initWebSetting and then
 * loads the start URL. WebClient and WebPage are given this fragment as their WebCallback, and a
 * finished page restarts a one-second poller thread that loads the detection URL; a single tap
 * also loads it once. Page script reports video sources through JavascriptInterface, which passes
 * them to main.addVideoToPending and stops the poller. The poller is held in mThread and is
 * stopped through interupt() when a page finishes, when the tab pauses and when a video is queued.
 */
package com.telvenex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragment;
import com.telvenex.MainActivity;
import com.telvenex.appdlfree.R;
import com.telvenex.remote.RemoteConfig;
import com.telvenex.web.BrowserUrls;
import com.telvenex.web.WebCallback;
import com.telvenex.web.WebClient;
import com.telvenex.web.WebDownloadListener;
import com.telvenex.web.WebPage;
import com.telvenex.web.WebUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.Random;

public class FragmentWebBrowserTab extends SherlockFragment implements MainActivity.TabLifecycleListener, WebCallback { 

	protected Context mContext;
	private WebView webView;
    public MainActivity main;
    /**
     * The current poller thread, or null when none runs; interupt() clears it, so at most one
     * poller is referenced at a time.
     */
    private Thread mThread;
    private boolean isAllVideoAllowed = false;
	/**
	 * SDK level read once and used by initializeSettings to gate calls that exist only on some API
	 * levels.
	 */
	private static final int API = android.os.Build.VERSION.SDK_INT;
    private GestureDetector mGestureDetector;
    /**
     * Counts back navigations that went through WebView history; onBackPressed resets it on every
     * third one.
     */
    private int count = 0;
    private int countDown = 0;
	private WebUtils utils;
    
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public View onCreateView(LayoutInflater inflater, ViewGroup mContainer, final Bundle savedInstanceState) {

		// The view is inflated without attaching to mContainer; the fragment framework attaches
		// the returned view itself.
		View mView= inflater.inflate(R.layout.fragment_web_browser_tab, mContainer, false);
		
		main = ((MainActivity) this.getActivity());
        mContext = this.getActivity();
		webView = (WebView) mView.findViewById(R.id.vdl_vdd_webView);
        // Single taps detected here trigger download() through CustomGestureListener.
        mGestureDetector  =  new GestureDetector(main, new CustomGestureListener());
        webView.setOnTouchListener(new View.OnTouchListener() {
        	@SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event){
                //if the webview doesn't have focus, request it
                if(v != null && !v.hasFocus()){
                    v.requestFocus();
                }
                mGestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the WebView still scrolls,
                // clicks and zooms normally; the detector only observes the touch.
                return false;
            }
        });
        utils = new WebUtils(main);
        // Settings and clients must be in place before the first loadUrl, so the start page is
        // loaded with JavaScript and the callbacks already active.
        initWebSetting();
        webView.loadUrl(BrowserUrls.getStartUrl(main));
        return mView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		setUserVisibleHint(true);
	}
	
	@Override
	public void iconReceived(Bitmap icon) {
		
	}

	@Override
	public void onPageFinished(String url) {
		try{
			// For any URL containing google.com, calls a page function chosen by orientation:
			// goLandscape in landscape and goPortrait in every other orientation, including
			// undefined.
			if (url.contains("google.com")) {
				if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
	                webView.loadUrl("javascript:goPortrait()");
	            } else {
	                webView.loadUrl("javascript:goLandscape()");
	            }
			}
			// The old poller is stopped before a new one starts, so repeated page loads never
			// leave two pollers posting loads.
			interupt();
            initThread();
        }catch(Exception e){e.printStackTrace();}
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		 if (main.searchView != null) {
             // Local file: pages, such as the bundled banned page, show an empty query instead of
             // their asset path.
             if (url.startsWith("file:")) {
                 main.searchView.setQuery("", false);
             } else {
                 main.searchView.setQuery(url, false);
             }
         }
    }

	@Override
	public void onProgressChanged(int progress) {
		
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // mailto links are handed to an external activity; if none can start, the exception is
        // logged and the link is still consumed.
        if (url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            	e.printStackTrace();
            }
            return true;
        }

        if(!isAllVideoAllowed){
        	Uri uri = Uri.parse(url);
        	// The YouTube block applies only while isAllVideoAllowed is false and
        	// RemoteConfig.isAllowed() is false; a host like m.youtube.com matches because of the
        	// substring test, and the bundled page is loaded instead.
        	if(!RemoteConfig.isAllowed() && uri != null && uri.getHost() != null && 
                (uri.getHost().contains("youtube") || uri.getHost().contains("youtu.be"))){
	        	Log.e("Host",uri.getHost());
	        	view.loadUrl("file:///android_asset/banned_youtube.html");
	        	return true;
	        }
        }

        // A URL that MainActivity accepts as a pending video is consumed here and never navigated
        // to.
        if (main.addVideoToPending(Uri.parse(url), false)) {
            return true;
        }
        // Plain http and https links stay inside this WebView; every other scheme falls through to
        // WebUtils.handleUrl, and is treated as unhandled when utils is null.
        if (url.startsWith("http://")) {
            return false;
        } else if (url.startsWith("https://")) {
            return false;
        }
        return utils != null && utils.handleUrl(webView, url);
    }

	@Override
	public void titleReceived(String title) {
		if (main != null) {
            // Pairs the new title with the WebView's current URL, mirrors that URL in the search
            // box, then records the page in history.
            main.setPageInfo(title, webView.getUrl());
            main.searchView.setQuery(webView.getUrl(), false);
            main.saveHistory();
        }
	}

    public void download(){
       String detectionUrl = BrowserUrls.getDetectionUrl(main);
       // An empty detection URL means nothing is loaded.
       if(webView != null && !detectionUrl.equals(""))
            webView.loadUrl(detectionUrl);
    }
    
	@Override
	public boolean onBackPressed() {
        boolean show = true;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            count++;
        	if(count < 3){
        		show = false;
        	}
            else {
        		count = 0;
	            if(isAllVideoAllowed){
	                if(new Random().nextInt(4) == 0){
	                    show = false;
	                }
	                else
	                    show = false;
	            }
	            else
	                show = false;
        	}
        }
        return show;
    }

	@Override
	public void onPauseWeb() {	
        // The poller is stopped first so it does not post loads while the tab is hidden.
        interupt();
		if(webView != null)
            webView.pauseTimers();

        try {
            // WebView.onPause is called by reflection; the checked reflection failures are only
            // logged, so pausing still proceeds with the timers already paused.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[])null)
                    .invoke(webView, (Object[])null);

        } catch(ClassNotFoundException cnfe) {
        	cnfe.printStackTrace();
        } catch(NoSuchMethodException nsme) {
        	nsme.printStackTrace();
        } catch(InvocationTargetException ite) {
        	ite.printStackTrace();
        } catch (IllegalAccessException iae) {
        	iae.printStackTrace();
        }
	}

	@Override
	public void onResumeWeb() {
        if(webView != null)
            webView.resumeTimers();
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onResume", (Class[]) null)
                    .invoke(webView, (Object[]) null);

        } catch(ClassNotFoundException cnfe) {
        	cnfe.printStackTrace();
        } catch(NoSuchMethodException nsme) {
        	nsme.printStackTrace();
        } catch(InvocationTargetException ite) {
        	ite.printStackTrace();
        } catch (IllegalAccessException iae) {
        	iae.printStackTrace();
        }
	}
	
	public void interupt() {
        try {
            if (mThread != null) {
                // Interrupting ends the poller's sleep or its loop test, and clearing the field
                // lets initThread replace it.
                mThread.interrupt();
                mThread = null;
            }
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
	}

    private void initWebSetting() {
    	
        webView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        webView.setAnimationCacheEnabled(false);
        webView.setDrawingCacheEnabled(true);
        // Above API 15 setBackground exists, so it is used; older levels fall back to
        // setBackgroundDrawable on the root view.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            webView.setBackground(null);
            webView.getRootView().setBackground(null);
        } else
            webView.getRootView().setBackgroundDrawable(null);
        
        webView.setWillNotCacheDrawing(false);
        webView.setAlwaysDrawnWithCacheEnabled(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setSaveEnabled(true);
        
        // Both clients receive this fragment, so page progress, titles, icons and URL decisions
        // are routed back to the WebCallback methods above.
        webView.setWebChromeClient(new WebClient(this));
        webView.setWebViewClient(new WebPage(this));
        webView.setDownloadListener(new WebDownloadListener(main));
        
        // From KitKat on, every request carries this fixed mobile user agent string in place of
        // the WebView default.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){webView.getSettings().setUserAgentString("Mozilla/5.0 (compatible; MSIE 10.0; Windows Phone 8.0; Trident/6.0; IEMobile/10.0; ARM; Touch; NOKIA; Lumia 920)");}
        
        initializeSettings(webView.getSettings(),mContext);
        // Page scripts reach the methods of JavascriptInterface through the global name
        // MyJavascriptInterface.
        webView.addJavascriptInterface(new JavascriptInterface(), "MyJavascriptInterface");
    }
    
    /**
     * Only methods marked with the JavascriptInterface annotation are visible to page script; the
     * WebView calls them on its own background thread, not the UI thread.
     */
    public class JavascriptInterface {

        @android.webkit.JavascriptInterface public void onAudioSourcesItercept(String audioSource){}
        
        @android.webkit.JavascriptInterface public void onAudioSrcItercept(String audioSrc){}
        
        @android.webkit.JavascriptInterface public void onVideoSourcesItercept(String videoSource){}
        
        @android.webkit.JavascriptInterface public void onVideoSrcItercept(String videoSrc){
            if (videoSrc != null && videoSrc.length() > 0 && main != null )
                if(!videoSrc.startsWith("blob") && (RemoteConfig.isAllowed() || (!videoSrc.contains("googlevideo") && !videoSrc.contains("youtube")))){
                    main.addVideoToPending(Uri.parse(videoSrc),true);
                    // Once a video is queued, the detection poller is stopped.
                    interupt();
                }
        }
    }
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initializeSettings(WebSettings settings, Context context) {
		
		// setting cache size
        if (API < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // App cache size is set only below JELLY_BEAN_MR2; on newer levels this call is
            // skipped.
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
        }

        if (API < Build.VERSION_CODES.JELLY_BEAN_MR1 && API >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setEnableSmoothTransition(true);
        }

        if (API > Build.VERSION_CODES.JELLY_BEAN) {
            // Media in pages does not start on its own and needs a user gesture.
            settings.setMediaPlaybackRequiresUserGesture(true);
        }

        if (API < Build.VERSION_CODES.KITKAT) {
            // Below KitKat, web databases are stored in a databases folder under the app cache
            // directory.
            settings.setDatabasePath(context.getCacheDir() + "/databases");
        }
        
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(context.getCacheDir().toString());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setGeolocationDatabasePath(context.getFilesDir().toString());
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        if (API >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
            settings.setAllowContentAccess(true);
        }

        settings.setDefaultTextEncodingName("utf-8");

        if (API > Build.VERSION_CODES.JELLY_BEAN) {
            // Scripts in file: pages may not read other files or other origins, even though
            // setAllowFileAccess(true) lets file: URLs load.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(true);

        settings.setSaveFormData(true);

    }
	
	// reloads the detection URL every second while a non-file page is shown
	private void initThread() {
        mThread = new Thread() {

            @Override
            public void run() {
                // Each pass posts one load to the UI thread and then sleeps one second, so the
                // detection URL is loaded about once a second while the shown page is not a file:
                // page.
                while (!isInterrupted()) {
                    try {
                        if (webView != null) {
                            webView.post(new Runnable(){

                                @Override
                                public void run(){
                                    if ((webView.getUrl() != null) && (!webView.getUrl().startsWith("file:"))) {
                                    	 String detectionUrl = BrowserUrls.getDetectionUrl(main);
                                    	 if(!detectionUrl.equals(""))webView.loadUrl(detectionUrl);
                                    } else {
                                        // runs on the UI thread, so it ends the poller by name
                                        interrupt();
                                    }
                                }

                            });
                            Thread.sleep(1000);
                        } else {
                            // With no WebView, the thread marks itself interrupted and the loop
                            // test ends it on the next pass.
                            Thread.currentThread().interrupt();
                        }
                    } catch (InterruptedException e) {
                    	e.printStackTrace();
                        // The interrupt flag is restored before returning, since catching
                        // InterruptedException clears it.
                        Thread.currentThread().interrupt();
                        return;
                    }
                    countDown ++;
                }
            }
        };
        mThread.start();
    }
	
	public void hideKeyboard(View myfield) {
        if (myfield != null) {
            // A null field is ignored; otherwise the keyboard is closed for that field's window.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(myfield.getWindowToken(), 0);
        }
    }
	
	public void search(String searchText) {
        hideKeyboard(main.searchView);
        
        // Only an exact empty string is skipped; text of spaces alone is trimmed to an empty query
        // and sent as a search.
        if (!searchText.equals("")) {
            String searchText1 = searchText.trim();
            
            webView.stopLoading();
            
            if (searchText1.startsWith("www.")) {
                searchText1 = "http://" + searchText1;
            } else if (searchText1.startsWith("ftp.")) {
                searchText1 = "ftp://" + searchText1;
            }

            boolean containsPeriod = searchText1.contains(".");
            boolean isIPAddress = TextUtils.isDigitsOnly(searchText1.replace(".", "")) &&
                    (searchText1.replace(".", "").length() >= 4) && (searchText1.contains("."));
            boolean aboutScheme = searchText1.contains("about:");
            boolean validURL = searchText1.startsWith("ftp://") || searchText1.startsWith("http://") ||
                    searchText1.startsWith("https://") || isIPAddress;
            // Text is treated as a search when it has a space or no period, unless it contains
            // about:. For example, "cat videos" is a search, while "example.com" is not.
            boolean isSearch = ((searchText1.contains(" ") || !containsPeriod) && !aboutScheme);
            
            if (isIPAddress && (!searchText1.startsWith("http://") || !searchText1.startsWith("https://"))) {
                searchText1 = "http://" + searchText1;
            }
            
            if (!isSearch) {
                if (!validURL) {
                    searchText1 = "http://" + searchText1;
                }
                webView.loadUrl(searchText1);
            } else {
                String url = "";
                try {
                    // The query is URL-encoded, so "cat videos" becomes "cat+videos". If encoding
                    // fails, the query is left empty and the search URL is still loaded.
                    url = URLEncoder.encode(searchText1, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url =  "https://www.google.com/search?tbm=vid&client=lightning&ie=UTF-8&oe=UTF-8&q=" + url;
                webView.loadUrl(url);
            }
        }
    }
	
	public void refresh() {
		webView.reload();
	}

    /**
     * Every single tap on the page loads the detection URL once through download().
     */
    private class CustomGestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onSingleTapUp(MotionEvent e){
            download();
            return super.onSingleTapUp(e);
        }
    }
}
