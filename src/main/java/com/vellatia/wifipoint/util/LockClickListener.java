package com.vellatia.wifipoint.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.vellatia.wifipoint.common.AppSettings;
import com.umeng.analytics.MobclickAgent;

/**
 * Click handler for the app-lock recommendation's positive button. It installs the downloaded APK
 * if there is one, or starts a visible download.
 */
final class LockClickListener implements View.OnClickListener {
    final RecommendAds.AdInfo info;
    final boolean[] flags;
    final Activity activity;
    LockClickListener(RecommendAds.AdInfo info, boolean[] flags, Activity activity) {
        this.info = info;
        this.flags = flags;
        this.activity = activity;
    }
    public void onClick(View v) {
        if(info != null && !TextUtils.isEmpty(info.pkg)) {
            // flags[0] is true only when the finished file exists and info.localPath was filled in
            // from it.
            if(flags[0]) {
                AppUtils.installApk(activity, info.localPath);
            } else {
                RecommendAds.startDownload(activity, info, false);
                Toast.makeText(activity, "正在下载" + info.name+ "...", Toast.LENGTH_SHORT).show();
            }
            AppSettings.onLockPkgClick(activity, info.pkg);
        }
        // Logged on every click, even when nothing was installed or downloaded.
        MobclickAgent.onEvent(activity, "lockpkgclick", 1);
    }

}
