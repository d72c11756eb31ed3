package com.telvenex.model;

import android.util.Log;

public final class PendingItem {

    public String title;

    public String videoName;

    public String extension;

    public boolean checked = false;

    public String url;

    public long timestamp;

    public long downloadedBytes = -1;

    public long totalSize = 0;

    public boolean paused = false;

    /** Constructor method */
    public PendingItem(String title, String videoName, String url,
                       String extension, long timestamp) {
        this.title = title;
        this.videoName = videoName;
        this.url = url;
        Log.e("URL", "URL: " + this.url);
        this.extension = extension;
        this.timestamp = timestamp;
    }

    public final String fileName() {
        String tempName = title+timestamp+extension;
        String s = "[\\\\/:*?\"<>|]";
        tempName = tempName.replaceAll(s,"");
        return tempName;
    }
}
