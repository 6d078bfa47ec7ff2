// Stand-in for com.download.core.DownloadCallback (a download library's listener), which no registry
// here serves. DownloadManager calls these on its download thread.
package com.download.core;

public interface DownloadCallback {

    /** The task was accepted and is about to connect. */
    void onPrepare(DownloadTask task);

    /** The server answered; bytes are about to arrive. */
    void onStart(DownloadTask task);

    void onProgress(DownloadTask task, long curBytes, long totalBytes);

    void onPause(DownloadTask task);

    void onWait(DownloadTask task);

    /** The file is complete at task.getFilePath(). */
    void onComplete(DownloadTask task);

    void onError(DownloadTask task);

    /** task.getState() has changed. */
    void onStateChange(DownloadTask task);
}
