// Stand-in for com.download.core.DownloadManager (a download library), which no registry here serves.
// Downloads over HTTP(S) with HttpURLConnection, one background thread per task, into
// <java.io.tmpdir>/downloads (the app's cache folder on Android). A finished file is found again after
// a restart, so getTask knows it as complete.
package com.download.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {

    private static DownloadManager instance;
    private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    private final File dir = new File(System.getProperty("java.io.tmpdir"), "downloads");

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** The task for this URL, or null when it was never started and no finished file exists. */
    public synchronized DownloadTask getTask(String url) {
        DownloadTask task = tasks.get(url);
        if (task == null && fileFor(url).exists()) {
            task = new DownloadTask();
            task.setUrl(url);
            task.filePath = fileFor(url).getPath();
            task.downloadedSize = task.totalSize = fileFor(url).length();
            task.state = DownloadTask.STATE_COMPLETE;
            tasks.put(url, task);
        }
        return task;
    }

    /** Downloads the task's URL from the first byte. */
    public void start(DownloadTask task, DownloadCallback callback) {
        partFor(task.getUrl()).delete();
        task.downloadedSize = 0;
        run(task, callback);
    }

    /** Continues a download from the bytes already saved. */
    public void resume(DownloadTask task, DownloadCallback callback) {
        run(task, callback);
    }

    /** Clears a failed or finished state so the task can run again; saved bytes are kept. */
    public void reset(DownloadTask task) {
        task.state = DownloadTask.STATE_NEW;
    }

    private void run(final DownloadTask task, final DownloadCallback callback) {
        synchronized (this) {
            tasks.put(task.getUrl(), task);
        }
        task.filePath = fileFor(task.getUrl()).getPath();
        // Downloading from now on, so a second start for the same URL is refused by the callers.
        setState(task, DownloadTask.STATE_DOWNLOADING, callback);
        callback.onPrepare(task);
        new Thread("download " + task.getUrl()) {
            @Override
            public void run() {
                try {
                    download(task, callback);
                    setState(task, DownloadTask.STATE_COMPLETE, callback);
                    callback.onComplete(task);
                } catch (IOException e) {
                    setState(task, DownloadTask.STATE_FAILED, callback);
                    callback.onError(task);
                }
            }
        }.start();
    }

    private void download(DownloadTask task, DownloadCallback callback) throws IOException {
        File part = partFor(task.getUrl());
        dir.mkdirs();
        long offset = part.length();
        HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (offset > 0) {
            conn.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + task.getUrl());
            }
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0; // the server sends the whole file again
            }
            long length = conn.getContentLengthLong();
            task.downloadedSize = offset;
            task.totalSize = length < 0 ? -1 : offset + length;
            callback.onStart(task);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part, offset > 0);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    task.downloadedSize += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        callback.onProgress(task, task.downloadedSize, task.totalSize);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (task.totalSize >= 0 && task.downloadedSize < task.totalSize) {
                // The connection closed early; the saved bytes stay for a resume.
                throw new IOException("got " + task.downloadedSize + " of " + task.totalSize + " bytes");
            }
        } finally {
            conn.disconnect();
        }
        task.totalSize = task.downloadedSize;
        callback.onProgress(task, task.downloadedSize, task.totalSize);
        File done = fileFor(task.getUrl());
        done.delete();
        if (!part.renameTo(done)) {
            throw new IOException("cannot move " + part + " to " + done);
        }
    }

    private void setState(DownloadTask task, int state, DownloadCallback callback) {
        task.state = state;
        callback.onStateChange(task);
    }

    /** The finished file for a URL: a hash of the URL plus its last path segment. */
    private File fileFor(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + name);
    }

    private File partFor(String url) {
        return new File(dir, fileFor(url).getName() + ".part");
    }
}
