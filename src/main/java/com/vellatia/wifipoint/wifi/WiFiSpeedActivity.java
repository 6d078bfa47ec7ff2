/*
 * Hosts the speed-test layout under a toolbar, logging an "sshow" event on creation and page start
 * and end on resume and pause. It extends the shared BaseActivity and overrides switchTab so that
 * any tab switch request finishes this screen.
 */
package com.vellatia.wifipoint.wifi;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.vellatia.wifipoint.R;

public class WiFiSpeedActivity extends com.titans.android.common.BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_speed_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("WiFi速度测试");
        // Logged once per onCreate, so each new instance of the screen counts again.
        com.umeng.analytics.MobclickAgent.onEvent(this, "sshow", 1);
    }

    /** Only the speed button on the WiFi连接 tab opens this screen, so any tab is back under it. */
    @Override
    public void switchTab(String tag) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up finishes the screen, yet the call still goes on to the superclass, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        com.umeng.analytics.MobclickAgent.onPageStart("WiFiSpeedActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        com.umeng.analytics.MobclickAgent.onPageEnd("WiFiSpeedActivity");
    }
}
