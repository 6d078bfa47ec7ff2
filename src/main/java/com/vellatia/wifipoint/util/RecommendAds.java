package com.vellatia.wifipoint.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdConfig;
import com.vellatia.wifipoint.common.CommonDialog;
import com.vellatia.wifipoint.download.DownloadService;
import com.download.core.DownloadManager;
import com.download.core.DownloadTask;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the recommendation dialogs and starts APK downloads for entries read from the ad config.
 */
public class RecommendAds {
    /**
     * Set only by downloadRootAdSilently and cleared after showRootRecommend reports it. Zero
     * means no pending measurement.
     */
    public static long downloadStartTime = 0l;
    public static class AdInfo{
        public String pkg;
        public String name;
        public String localPath;
        public String downloadUrl;
        public String buttonText;
        public String message;
    }
    /**
     * Unlike the other dialogs, this one also shows when no entry matches. RootClickListener then
     * handles a null info.
     */
    public static void showRootRecommend(final Activity activity){
    	if(!AdConfig.getInstance(activity).getBoolean("ad_switch1", false)) {
    		Toast.makeText(activity, R.string.no_root_tips, Toast.LENGTH_SHORT).show();
    		return;
    	}
        final CommonDialog dialog = new CommonDialog(activity);
        MobclickAgent.onEvent(activity, "showrootrec", 1);
        dialog.setTitle("提示");
        dialog.setMessage(R.string.root_recommend);
        AdInfo info = findAdInfo(activity, "rootad");
        // This one-element array is shared with the click listener. Its value is fixed before the
        // button is set up.
        final boolean[] flags = {false};
        if(info != null) {
        	if(info.message != null) {
        		dialog.setMessage(info.message);
        	}
            DownloadTask task = DownloadManager.getInstance().getTask(info.downloadUrl);
            if(task != null) {
            	// Installing is offered only for a completed task whose file still exists. A
            	// deleted file falls back to downloading again.
            	flags[0] = task.getState() == DownloadTask.STATE_COMPLETE && new File(task.getFilePath()).exists();
            	if(flags[0]) {
            		info.localPath = task.getFilePath();
            	}
            }
        }
        dialog.setPositiveButton(flags[0] ? R.string.slient_install : R.string.root_ok_btn,
        		new RootClickListener(info, flags, activity), true);
        // Showing a dialog on a finishing Activity can fail, so it and the timing report are
        // skipped.
        if(!activity.isFinishing()) {
            dialog.show();
            if(downloadStartTime != 0) {
            	final Map<String, String> kv = new HashMap<String, String>();
            	// Whole seconds, truncated. Example: started at 10,000 ms and shown at 75,500 ms
            	// gives "65".
            	kv.put("time", ( (System.currentTimeMillis() - downloadStartTime) / 1000) + "");
            	MobclickAgent.onEvent(activity, "predowntime", kv);
            	// Reset so a later dialog does not report the same download again.
            	downloadStartTime = 0;
            }
        }
    }
    /**
     * cancel is called with a null View whenever no dialog is shown, so the caller's flow still
     * continues.
     */
    public static void showBrowserRecommend(Activity activity, View.OnClickListener cancel){
    	if(!AdConfig.getInstance(activity).getBoolean("ad_switch1", false)) {
    		if(cancel != null) {
    			cancel.onClick(null);
    		}
    		return;
    	}
    	AdInfo info = findAdInfo(activity, "browserad");
    	if(info == null) {
    		if(cancel != null) {
    			cancel.onClick(null);
    		}
    		return;
    	}
        final CommonDialog dialog = new CommonDialog(activity);
        MobclickAgent.onEvent(activity, "showbrowserrec", 1);
        dialog.setTitle("提示");
        dialog.setMessage(R.string.browser_recommend_msg);
        final boolean[] flags = {false};
        if(info.message != null) {
        	dialog.setMessage(info.message);
        }
    	DownloadTask task = DownloadManager.getInstance().getTask(info.downloadUrl);
    	if(task != null) {
    		flags[0] = task.getState() == DownloadTask.STATE_COMPLETE && new File(task.getFilePath()).exists();
    		if(flags[0]) {
    			info.localPath = task.getFilePath();
    		}
    	}
        dialog.setPositiveButton(flags[0] ? R.string.slient_install : R.string.use_btn,
        		new BrowserClickListener(info, flags, activity), true);
        if(!TextUtils.isEmpty(info.buttonText)) {
        	dialog.getPositiveButton().setText(info.buttonText);
        }
        // Without a cancel button, an already-downloaded entry leaves only the install action.
        if(!flags[0]) {
            dialog.setNegativeButton(R.string.common_cancel, cancel);
        }
        if(!activity.isFinishing()) {
            dialog.show();
        }
    }
    
    public static void showSpeedRecommend(Activity activity) {
    	if(!AdConfig.getInstance(activity).getBoolean("ad_switch1", false)) {
    		return ;
    	}
    	AdInfo info = findAdInfo(activity, "speedad");
    	if(info == null) {
    		return ;
    	}
        final CommonDialog dialog = new CommonDialog(activity);
        MobclickAgent.onEvent(activity, "showspeedrec", 1);
        dialog.setTitle("提示");
        dialog.setMessage(R.string.browser_recommend_msg);
        final boolean[] flags = {false};
        if(info.message != null) {
        	dialog.setMessage(info.message);
        }
    	DownloadTask task = DownloadManager.getInstance().getTask(info.downloadUrl);
    	if(task != null) {
    		flags[0] = task.getState() == DownloadTask.STATE_COMPLETE && new File(task.getFilePath()).exists();
    		if(flags[0]) {
    			info.localPath = task.getFilePath();
    		}
    	}
        dialog.setPositiveButton(flags[0] ? R.string.slient_install : R.string.use_btn,
        		new SpeedClickListener(info, flags, activity), true);
        if(!TextUtils.isEmpty(info.buttonText)) {
        	dialog.getPositiveButton().setText(info.buttonText);
        }
        if(!flags[0]) {
            // Cancel has no listener here; it relies on the dialog's own dismissal.
            dialog.setNegativeButton(R.string.common_cancel, null);
        }
        if(!activity.isFinishing()) {
            dialog.show();
        }
    }
    
    public static void showLockRecommend(Activity activity) {
    	if(!AdConfig.getInstance(activity).getBoolean("ad_switch1", false)) {
    		return ;
    	}
    	AdInfo info = findAdInfo(activity, "secad");
    	if(info == null) {
    		return ;
    	}
        final CommonDialog dialog = new CommonDialog(activity);
        MobclickAgent.onEvent(activity, "showlockrec", 1);
        dialog.setTitle("提示");
        dialog.setMessage(R.string.applock_recommend_msg);
        final boolean[] flags = {false};
        if(info.message != null) {
        	dialog.setMessage(info.message);
        }
    	DownloadTask task = DownloadManager.getInstance().getTask(info.downloadUrl);
    	if(task != null) {
    		flags[0] = task.getState() == DownloadTask.STATE_COMPLETE && new File(task.getFilePath()).exists();
    		if(flags[0]) {
    			info.localPath = task.getFilePath();
    		}
    	}
        dialog.setPositiveButton(flags[0] ? R.string.slient_install : R.string.use_btn,
        		new LockClickListener(info, flags, activity), true);
        if(!TextUtils.isEmpty(info.buttonText)) {
        	dialog.getPositiveButton().setText(info.buttonText);
        }
        if(!flags[0]) {
            dialog.setNegativeButton(R.string.common_cancel, null);
        }
        if(!activity.isFinishing()) {
            dialog.show();
        }
    }
    
    
    /**
     * Returns the first entry with a non-empty "pkg" that is not installed. Returns null for an
     * empty array, when all entries are installed, or on malformed JSON.
     */
    public static AdInfo findAdInfo(Context context, String keyName) {
    	// The config value overrides the bundled default data.
    	String data = AdConfig.getInstance(context).getString(keyName,
				AppUtils.getDefault(context, "localdata"));
    	try {
			JSONArray apps = new JSONArray(data);
			for(int i = 0; i < apps.length(); i ++) {
				JSONObject app = apps.getJSONObject(i);
				AdInfo info = new AdInfo();
				// optString gives "" for missing keys, so fields are never null. localPath is left
				// unset.
				info.pkg = app.optString("pkg");
				info.name = app.optString("name");
				info.downloadUrl = app.optString("download");
				info.buttonText = app.optString("btntxt");
				if(!TextUtils.isEmpty(info.pkg)
						&& !AppUtils.isPackageInstalled(context, info.pkg)) {
					// The message is read only for the entry that is returned.
					info.message = app.optString("msg");
					return info;
				}
			}
			return null;
		} catch (JSONException je) {
			// The parse error is reported, and the caller sees the same null as "no entry".
			MobclickAgent.reportError(context, je);
		}
		return null;
    	
    }
    
    /**
     * Hands the download to DownloadService. slient is passed through as the "slient" extra. This
     * returns before the download finishes.
     */
    public static void startDownload(Context context, AdInfo info, boolean slient) {
    	Intent i = new Intent("action_down");
        i.setClass(context, DownloadService.class);
        i.setAction(DownloadService.ACTION_START_DOWNLOAD);
        i.putExtra("name", info.name);
        i.putExtra("pkg", info.pkg);
        i.putExtra("url", info.downloadUrl);
        i.putExtra("slient", slient);
        context.startService(i);
    }
    
    /**
     * Pre-downloads the root entry while the network is up, so a later dialog can offer
     * installing.
     */
    public static void downloadRootAdSilently(Context context) {
    	if(!DeviceUtils.isNetworkAvailable(context)) {
    		return ;
    	}
        AdInfo info = findAdInfo(context, "rootad");
        if(info == null) {
        	return ;
        }
        DownloadTask task = DownloadManager.getInstance().getTask(info.downloadUrl);
        // Downloads again when there is no task, the task is unfinished, or its file is gone.
        if(task == null ||task.getState() != DownloadTask.STATE_COMPLETE
        		|| !new File(task.getFilePath()).exists() ){
        	// Keeps the earliest start time across repeated calls until the dialog reports it.
        	if(downloadStartTime == 0) {
        		downloadStartTime = System.currentTimeMillis();
        	}
            startDownload(context, info, true);
        }
    }
}
