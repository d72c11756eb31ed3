package com.telvenex.model;

public final class DownloadItem {

    public String statusText = "";

    public boolean downloading = false;

    public boolean selected = false;

    public int progress = 0;

    public String fileName;
    public String path;

    public long size;

    public DownloadItem(String fileName, String path, long size) {
        this.fileName = fileName;
        this.path = path;
        this.size = size;
    }
}
