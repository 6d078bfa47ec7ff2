package com.vellatia.wifipoint.wifi.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.common.AppSettings;
import com.vellatia.wifipoint.common.CommonDialog;
import com.vellatia.wifipoint.wifi.JokeWebActivity;
import com.vellatia.wifipoint.wifi.WifiManagerActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class JokeFragmentTest {
    Application ctx;
    JokeFragment f;
    ListView list;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        WifiManagerActivity a = Robolectric.buildActivity(WifiManagerActivity.class).setup().get();
        ((ViewGroup) a.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        f = (JokeFragment) a.getFragmentManager().findFragmentByTag(WifiManagerActivity.TAB_ONE_CLICK_JOKE);
        list = a.findViewById(R.id.listview);
    }

    void adSwitch(boolean on) {
        ctx.getSharedPreferences("ad_config", 0).edit().putBoolean("ad_switch1", on).commit();
        f.setMenuVisibility(true);
    }

    Intent click(int pos) {
        list.performItemClick(null, pos, pos);
        return shadowOf(ctx).getNextStartedActivity();
    }

    static void assertJokeWeb(Intent i) {
        assertEquals(JokeWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("我们爱讲冷笑话", i.getStringExtra("name"));
        assertEquals("http://m.lengxiaohua.com", i.getStringExtra("url"));
    }

    /** A row opens in the saved browser, the recommendation or the in-app page; more; no network. */
    @Test
    public void opensJokeSites() {
        assertNull(click(0));
        CommonDialog d = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.getMessageView().getText().toString().contains("浏览器"));
        d.findViewById(R.id.dialog_negative).performClick();
        assertJokeWeb(shadowOf(ctx).getNextStartedActivity());
        PackageInfo p = new PackageInfo();
        p.packageName = "com.example.web";
        shadowOf(ctx.getPackageManager()).installPackage(p);
        AppSettings.putString(ctx, "use_browser", p.packageName);
        Intent view = click(1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(p.packageName, view.getPackage());
        assertEquals("http://m.pengfu.com", view.getDataString());
        click(6);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("appwall"));
        AppSettings.putString(ctx, "use_browser", "");
        adSwitch(false);
        assertJokeWeb(click(0));
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(click(0));
        assertEquals("网络未打开，请先去开启网络，建议开启WiFi网络", ShadowToast.getTextOfLatestToast());
    }

    /** Rule: the ad switch hides the last three rows; setMenuVisibility re-reads it. */
    @Test
    public void adSwitchHidesLastThreeRows() {
        assertEquals(7, list.getAdapter().getCount());
        adSwitch(false);
        assertEquals(4, list.getAdapter().getCount());
        adSwitch(true);
        assertEquals(7, list.getAdapter().getCount());
    }
}
