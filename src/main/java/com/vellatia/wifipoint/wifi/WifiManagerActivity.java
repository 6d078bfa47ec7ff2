/*
 * Main screen: BaseTabActivity tabs for connection, password and jokes, plus a left drawer for
 * sharing, feedback, update checks and app recommendations. onCreate initialises the ad manager,
 * initialises the ad config on first run only, shows the app version in the drawer, asks the
 * update agent to check and starts a BackgroundThread. Each resume rebuilds the feedback agent,
 * tints the menu icon from the unread reply count in AppSettings, syncs the default conversation
 * with a FeedbackListener, and shows the recommendation item only while ad_switch1 is on. Home
 * opens the drawer rather than going up, and back closes an open drawer before leaving.
 */
package com.vellatia.wifipoint.wifi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdConfig;
import com.vellatia.wifipoint.ads.AdManager;
import com.vellatia.wifipoint.common.AppSettings;
import com.vellatia.wifipoint.util.AppUtils;
import com.vellatia.wifipoint.util.ShareUtils;
import com.vellatia.wifipoint.wifi.fragment.JokeFragment;
import com.vellatia.wifipoint.wifi.fragment.PasswordFragment;
import com.vellatia.wifipoint.wifi.fragment.WifiManagerFragment;
import com.titans.android.common.BaseTabActivity;
import com.titans.android.common.TabInfo;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import java.util.List;

public class WifiManagerActivity extends BaseTabActivity {

    /**
     * The tabs built in addTabs take their tags from these constants.
     */
    public static final String TAB_WIFI_CONNECT = "WiFi连接";
    public static final String TAB_WIFI_PASSWORD = "WiFi密码";
    public static final String TAB_SPEED_TEST = "测速";
    public static final String TAB_ONE_CLICK_JOKE = "轻松一刻";
    private FeedbackAgent feedbackAgent;
    private Conversation feedbackConversation;
    private Drawable menuIcon;
    private boolean initialized = false;
    private DrawerLayout drawer;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private TextView versionText;
    private TextView drawerInfoReply;
    private View checkUpdateItem;
    private View shareItem;
    private View feedbackItem;
    private View appItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.getInstance(this).init(this);
        // Ad config is set up only on the first run; later launches skip this call.
        if (AppUtils.isFirstRun(this)) {
            AdConfig.getInstance(this).init();
        }
        // Home is enabled so the action bar icon, replaced in updateMenuIcon, can open the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerInfoReply = (TextView) findViewById(R.id.txt_drawer_info_reply);
        checkUpdateItem = findViewById(R.id.slide_check_update);
        shareItem = findViewById(R.id.slide_share);
        feedbackItem = findViewById(R.id.slide_feedback);
        appItem = findViewById(R.id.slide_app);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        menuIcon = getResources().getDrawable(R.mipmap.ic_menu_white);
        drawer.setDrawerListener(new DrawerListener(this));

        //设置抽屉版本
        showVersion();
        com.umeng.update.UmengUpdateAgent.update(this);
        startBackgroundTask();
    }

    private void startBackgroundTask() {
        // Each onCreate starts its own BackgroundThread.
        new BackgroundThread(this).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from FeedbackActivity refreshes the badge and syncs
        // again.
        refreshFeedback();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // The flag defaults to false, hiding the recommendation item when no ad config holds it.
        if (!AdConfig.getInstance(this).getBoolean("ad_switch1", false)) {
            appItem.setVisibility(View.GONE);
        } else {
            appItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The drawer opens from the left here and closes from the left in onBackPressed.
            drawer.openDrawer(Gravity.LEFT);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Must run after drawer is assigned, since the version view is looked up inside it; if the
     * app's own package info is not found, the text is left as in the layout.
     */
    private void showVersion() {

        //侧滑内容
        versionText = (TextView) drawer.findViewById(R.id.menu_version);

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText("当前版本：V" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            //版本信息找不到，忽略
        }

    }

    @Override
    public void addTabs(List<TabInfo> fragmentList) {
        // The order of adding sets the tab order, so index 0 from getDefaultTabIndex is the
        // connection tab. The base class receives the list after these three entries.
        fragmentList.add(new TabInfo(TAB_WIFI_CONNECT, WifiManagerFragment.class, getString(R.string.wifi_fragment), -1, null));
        fragmentList.add(new TabInfo(TAB_WIFI_PASSWORD, PasswordFragment.class, getString(R.string.password_fragment), -1, null));
        fragmentList.add(new TabInfo(TAB_ONE_CLICK_JOKE, JokeFragment.class, getString(R.string.joke_fragment), -1, null));
        super.addTabs(fragmentList);
    }

    @Override
    protected int getDefaultTabIndex() {
        return 0;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }


    /**
     * Matches the clicked view by identity against the four drawer items; any other view does
     * nothing. checkUpdateItem forces an update check, unlike the plain check in onCreate.
     */
    public void onClickEvent(View view) {
        if (view == shareItem) {
            shareWifiPassword();
        } else if (view == feedbackItem) {
            openFeedback();
        } else if (view == checkUpdateItem) {
            com.umeng.update.UmengUpdateAgent.forceUpdate(this);
        } else if (view == appItem) {
            AdManager.getInstance(this).showAppRecommend(this);
        }
    }

    private void shareWifiPassword() {
        String string = getString(R.string.pwdsetting_share_detail);
        ShareUtils.shareText(this, string, string, null);
    }

    void openFeedback() {
        Intent fbIntent = new Intent(this, FeedbackActivity.class);
        startActivity(fbIntent);
    }

    private void refreshFeedback() {
        // The icon is tinted from the stored unread count before the sync result comes back.
        updateMenuIcon();
        feedbackAgent = new FeedbackAgent(this);
        feedbackConversation = feedbackAgent.getDefaultConversation();
        syncFeedbackReplies();
    }

    private void syncFeedbackReplies() {
        feedbackConversation.sync(new FeedbackListener(this));
    }

    /**
     * A non-zero unread count shows the drawer badge text and tints the menu icon accent; zero
     * hides the badge and uses the icons color. SRC_ATOP keeps the icon's shape and alpha while
     * replacing its color, and the indicator is set again so the action bar shows the new tint.
     */
    final void updateMenuIcon() {
        if (AppSettings.getUnreadReplyCount(WifiManagerActivity.this) != 0) {
            drawerInfoReply.setVisibility(View.VISIBLE);
            menuIcon.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_ATOP);
        } else {
            drawerInfoReply.setVisibility(View.GONE);
            menuIcon.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        }
        getSupportActionBar().setHomeAsUpIndicator(menuIcon);
    }


}
