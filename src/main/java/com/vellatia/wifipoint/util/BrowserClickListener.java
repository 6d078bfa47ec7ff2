package com.vellatia.wifipoint.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.vellatia.wifipoint.common.AppSettings;
import com.umeng.analytics.MobclickAgent;

/**
 * Click handler for the browser recommendation's positive button. It installs the downloaded APK
 * if there is one, or starts a visible download.
 */
final class BrowserClickListener implements View.OnClickListener {
    final RecommendAds.AdInfo info;
    final boolean[] flags;
    final Activity activity;
    BrowserClickListener(RecommendAds.AdInfo info, boolean[] flags, Activity activity) {
        this.info = info;
        this.flags = flags;
        this.activity = activity;
    }
    public void onClick(View v) {
        if(info != null && !TextUtils.isEmpty(info.pkg)) {
            // flags[0] is set before the dialog is built. True means the file is complete and on
            // disk, and info.localPath holds its path.
            if(flags[0]) {
                AppUtils.installApk(activity, info.localPath);
            } else {
                RecommendAds.startDownload(activity, info, false);
                Toast.makeText(activity, "正在下载" + info.name+ "..., 安装成功会直接打开^_^", Toast.LENGTH_SHORT).show();
            }
            AppSettings.onBrowserPkgClick(activity, info.pkg);
        }
        // Logged on every click, even when info is null or has no package.
        MobclickAgent.onEvent(activity, "browserpkgclick", 1);
    }

}
