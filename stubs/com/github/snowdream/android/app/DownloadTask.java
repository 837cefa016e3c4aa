/*
 * Stand-in for the downloader's task (com.github.snowdream.android.app), which is not served; see
 * DownloadManager. Named in README.md.
 */
package com.github.snowdream.android.app;

import android.content.Context;

/** What to download: the URL, the file's name and path, and its size once known. */
public class DownloadTask {

    private String url;
    private String name;
    private String path;
    private long size;

    public DownloadTask(Context context) {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
