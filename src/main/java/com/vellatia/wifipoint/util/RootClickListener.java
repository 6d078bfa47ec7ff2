package com.vellatia.wifipoint.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.vellatia.wifipoint.ads.AdManager;
import com.vellatia.wifipoint.common.AppSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Click handler for the root recommendation's positive button. info may be null here, since
 * showRootRecommend shows the dialog without an entry.
 */
final class RootClickListener implements View.OnClickListener {
	final RecommendAds.AdInfo info;
	final boolean[] flags;
	final Activity activity;
	RootClickListener(RecommendAds.AdInfo info, boolean[] flags, Activity activity) {
		this.info = info;
		this.flags = flags;
		this.activity = activity;
	}
    public void onClick(View v) {
        if(info != null && !TextUtils.isEmpty(info.pkg)) {
        	// When installing a finished download, no ad is shown and "yud" records the package.
        	if(flags[0]) {
        		AppUtils.installApk(activity, info.localPath);
                final Map<String, String> kv = new HashMap<String, String>();
                kv.put("pkg", info.pkg);
            	MobclickAgent.onEvent(activity, "yud", kv);
        	} else {
                RecommendAds.startDownload(activity, info, false);
                Toast.makeText(activity, "正在下载" + info.name+ "...", Toast.LENGTH_SHORT).show();
            	MobclickAgent.onEvent(activity, "yudl", 1);
        		// An ad follows a started download, and also the case with no usable entry.
        		AdManager.getInstance(activity).showAd(activity);
        	}
            AppSettings.onRootPkgClick(activity, info.pkg);
        } else {
    		AdManager.getInstance(activity).showAd(activity);
        }
    	// Logged on every click, whichever branch ran.
    	MobclickAgent.onEvent(activity, "rootpkgclick", 1);
    }
}
