package com.vellatia.wifipoint.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vellatia.wifipoint.util.AppUtils;
import com.download.core.DownloadCallback;
import com.download.core.DownloadManager;
import com.download.core.DownloadTask;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

public class DownloadService extends Service {

    private static final int				MSG_DOWNLOAD_START	= 1;
    private static final int				MSG_PROGRESS		= 2;
    static final int						MSG_OPEN_FILE		= 3;
    static final int						MSG_SHOW_ERROR		= 4;
    private static final int				MSG_RESERVED		= 5;
    public static final String				ACTION_START_DOWNLOAD = "action_start_download";
    private Handler							handler				= new DownloadHandler(this);
    private DownloadManager					downloader;
    private DownloadListener				listener;
    private HashMap<String, Boolean>		silentFlags;												// url -> 是否静默安装app

    @Override
	@Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloader = DownloadManager.getInstance();
        listener = new DownloadListener();
        silentFlags = new HashMap<String, Boolean>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START_DOWNLOAD.equals(intent.getAction())) {
            String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                boolean slient = intent.getBooleanExtra("slient", true);
                DownloadTask task = downloader.getTask(url);
                if (task == null) {
                    task = new DownloadTask();
                    task.setUrl(url);
                }
                if (task.getState() == DownloadTask.STATE_COMPLETE && new File(task.getFilePath()).exists()) {
                    // 文件已存在、直接打开
                    AppUtils.installApk(this, task.getFilePath());
                } else if (task.getState() == DownloadTask.STATE_FAILED) {
                    DownloadManager.getInstance().reset(task);
                    DownloadManager.getInstance().resume(task, listener);
                } else if (task.getState() != DownloadTask.STATE_DOWNLOADING) {
                    DownloadManager.getInstance().start(task, listener);
                }
                if (silentFlags.get(task.getUrl()) == null || silentFlags.get(task.getUrl())) {
                    silentFlags.put(url, slient);
                }
            }
        }
        return START_STICKY;
    }

    private class DownloadListener implements DownloadCallback {

        @Override
        public void onPrepare(DownloadTask task) {
            handler.sendEmptyMessage(MSG_DOWNLOAD_START);
        }

        @Override
        public void onProgress(DownloadTask task, long curBytes, long totalBytes) {
            Message msg = handler.obtainMessage();
            msg.arg1 = (int) ((float) ((task.getDownloadedSize() / (task.getTotalSize() * 1.0))) * 100);
            msg.what = MSG_PROGRESS;
            handler.sendMessage(msg);
        }

        @Override
        public void onPause(DownloadTask task) {
        }

        @Override
        public void onStart(DownloadTask task) {
            handler.sendEmptyMessage(MSG_DOWNLOAD_START);
        }

        @Override
        public void onComplete(DownloadTask task) {
            if (!isSilent(task)) {
                Message msg = handler.obtainMessage();
                msg.obj = task.getFilePath();
                msg.what = MSG_OPEN_FILE;
                handler.sendMessage(msg);
            }
            MobclickAgent.onEvent(DownloadService.this, "yuds", 1);
        }

        @Override
        public void onWait(DownloadTask task) {
        }

        @Override
        public void onError(DownloadTask task) {
            MobclickAgent.onEvent(DownloadService.this, "yudf", 1);
            if (!isSilent(task)) {
                handler.sendEmptyMessage(MSG_SHOW_ERROR);
            }
        }

        /** Only a download the user asked for (not silent) tells of its end. */
        private boolean isSilent(DownloadTask task) {
            Boolean silent = silentFlags.get(task.getUrl());
            return silent == null || silent;
        }

        @Override
        public void onStateChange(DownloadTask task) {
        }
    }
}
