// Stand-in for com.download.core.DownloadTask (a download library's task), which no registry here serves.
package com.download.core;

public class DownloadTask {

    public static final int STATE_NEW = 0;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_FAILED = 4;
    public static final int STATE_COMPLETE = 16;

    private String url;
    volatile int state = STATE_NEW;
    volatile String filePath;
    volatile long downloadedSize;
    /** -1 while the server has not said. */
    volatile long totalSize = -1;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** One of the STATE_ values. */
    public int getState() {
        return state;
    }

    /** Where the finished file is (or will be); null before the task is started. */
    public String getFilePath() {
        return filePath;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
