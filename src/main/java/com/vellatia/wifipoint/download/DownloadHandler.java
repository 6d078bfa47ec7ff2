package com.vellatia.wifipoint.download;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.util.AppUtils;

class DownloadHandler extends Handler {
	final DownloadService	service;

	DownloadHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DownloadService.MSG_OPEN_FILE:
			String filePath = (String) msg.obj;
			AppUtils.installApk(service, filePath);
			break;
		case DownloadService.MSG_SHOW_ERROR:
			Toast.makeText(service, R.string.download_failed, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
