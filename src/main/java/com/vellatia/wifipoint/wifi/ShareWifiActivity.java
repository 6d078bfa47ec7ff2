/*
 * Shows a Wi-Fi name and password from the "name" and "pwd" intent extras and shares them by
 * copying to the clipboard, by a generic text share, or by a text share aimed at one app package.
 * Each click logs a "sharepwd" analytics event tagged with the channel and, when the ad_switch1
 * flag is on, then opens a dialog whose button runs ShareAdClickListener. onCreate may also show a
 * lock recommendation, spaced by an interval that grows with each showing, tracked in AppSettings
 * under lockad_pop and lockad_count. captureScreen writes the window's drawing cache to a PNG on
 * external storage and returns its path.
 */
package com.vellatia.wifipoint.wifi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdConfig;
import com.vellatia.wifipoint.common.AppSettings;
import com.vellatia.wifipoint.common.CommonDialog;
import com.vellatia.wifipoint.util.AppUtils;
import com.vellatia.wifipoint.util.RecommendAds;
import com.vellatia.wifipoint.util.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 共享wi-fi密码界面
 */
public class ShareWifiActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView nameView;
    private TextView pwdView;
    private String wifiName;
    private String wifiPwd;
    private Toolbar toolbar;
    private ImageView wxButton;
    private ImageView smsButton;
    private ImageView copyButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        com.umeng.analytics.MobclickAgent.onEvent(this, "shares", 1);
        nameView = (TextView) findViewById(R.id.name);
        pwdView = (TextView) findViewById(R.id.pwd);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        copyButton = (ImageView) findViewById(R.id.share_cp);
        smsButton = (ImageView)findViewById(R.id.share_mm);
        wxButton = (ImageView)findViewById(R.id.share_wx);
        copyButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        wifiName = getIntent().getStringExtra("name");
        wifiPwd = getIntent().getStringExtra("pwd");
        nameView.setText(getString(R.string.wifi_name, wifiName));
        pwdView.setText(getString(R.string.wifi_pwd, wifiPwd));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("WiFi密码分享");
        // The count read is the number of earlier showings, incremented for this check; it is
        // saved only when the recommendation shows. After two showings the third needs more than 3
        // × 21600000 = 64800000 ms (18 hours) since the last one; on a first visit the stored time
        // is 0, so the whole current epoch time counts as elapsed.
        int lockAdCount = AppSettings.getInt(this, "lockad_count", 0);
        lockAdCount += 1;
        // 弹出间隔为 6 小时乘以已弹出次数
        if (System.currentTimeMillis() - AppSettings.getLong(this, "lockad_pop", 0L) > 21600000 * lockAdCount) {
            RecommendAds.showLockRecommend(this);
            // Time and count are saved together only after showing, so skipped visits change
            // neither.
            AppSettings.putLong(this, "lockad_pop", System.currentTimeMillis());
            AppSettings.putInt(this, "lockad_count", lockAdCount);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        com.umeng.analytics.MobclickAgent.onPageStart("ShareActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        com.umeng.analytics.MobclickAgent.onPageEnd("ShareActivity");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // If the view matches none of the buttons, the event is still logged with an empty map.
        Map<String, String> eventMap = new HashMap<>();
        // Buttons are matched by identity against the fields set in onCreate.
        if (copyButton == v) {
            AppUtils.copyToClipboard(this, wifiName, wifiPwd);
            eventMap.put("app", "复制");
        } else if (v == smsButton) {
            ShareUtils.shareText(this, buildShareText());
            eventMap.put("app", "短信");
        } else if (v == wxButton) {
            // Same text as the SMS path, but passed with a target package name.
            ShareUtils.shareText(this, "com.tencent.mm", buildShareText());
            eventMap.put("app", "微信");
        }
        com.umeng.analytics.MobclickAgent.onEvent(this, "sharepwd", eventMap);
        // The dialog follows every channel, copy included.
        if (AdConfig.getInstance(this).getBoolean("ad_switch1", false)) {
            showAdDialog();
        }
    }


    public void showAdDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("密码已经分享了，再分享点应用给朋友吧：）");
        dialog.setPositiveButton(R.string.share_ad_btn, new ShareAdClickListener(this));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private String captureScreen() {
        String screenPath = null;
        View view = this.getWindow().getDecorView();
        // The cache must be enabled for getDrawingCache to return the rendered window.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        String fileDir = getSdcardPath() + "/tjfwifi/screen";
        try {
            File file = new File(fileDir);
            // The file name is fixed, so each capture overwrites the previous one.
            screenPath = fileDir+"/Screen_1.png";
            File file2 = new File(screenPath);
            if(!file.exists()){
                file.mkdirs();
            }
            if (!file2.exists()) {
                file2.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file2);
            if (null != fos) {
                // PNG is lossless, so the quality argument 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            // Any exception inside the try gives a null path.
            screenPath = null;
            e.printStackTrace();
        }

        return screenPath;
    }

    /**
     * sdcard is null when external storage is not mounted, so toString then throws
     * NullPointerException.
     */
    private String getSdcardPath() {
        String state = Environment.getExternalStorageState();
        File sdcard = null;
        // A read-only mount reports a different state constant, so it also leaves sdcard unset.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            sdcard = Environment.getExternalStorageDirectory();
        }
        return sdcard.toString();
    }

    private String buildShareText() {
        // Two spaces separate the parts: name Home and password 1234 give "WiFi名称：Home  密码：1234".
        return "WiFi名称：" + wifiName + "  密码：" + wifiPwd;
    }

}
