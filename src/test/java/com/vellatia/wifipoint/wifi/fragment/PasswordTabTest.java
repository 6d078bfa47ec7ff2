package com.vellatia.wifipoint.wifi.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdConfig;
import com.vellatia.wifipoint.common.AppSettings;
import com.vellatia.wifipoint.common.CommonDialog;
import com.vellatia.wifipoint.util.DeviceUtils;
import com.vellatia.wifipoint.wifi.*;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTabTest {
    Application app = RuntimeEnvironment.getApplication();
    Object shell, conf, rooted;
    File file;

    static Object set(Class<?> c, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, v);
        return old;
    }

    @Before
    public void setUp() throws Exception {
        file = File.createTempFile("wpa", ".conf");
        Files.write(file.toPath(), "network={\n\tssid=\"Home\"\n\tpsk=\"secret123\"\n}\n".getBytes());
        shell = set(WifiController.class, "rootShell", "sh");
        conf = set(WifiController.class, "supplicantConf", file.getPath());
        rooted = set(DeviceUtils.class, "rooted", true);
        WifiConfiguration c = new WifiConfiguration();
        c.SSID = "\"Home\"";
        c.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        app.getSystemService(WifiManager.class).addNetwork(c);
        AppSettings.putInt(app, "first_run_done", 1);
    }

    @After
    public void tearDown() throws Exception {
        set(WifiController.class, "rootShell", shell);
        set(WifiController.class, "supplicantConf", conf);
        set(DeviceUtils.class, "rooted", rooted);
        file.delete();
    }

    static ViewGroup showTab(Activity a, int i) {
        ((ViewGroup) a.findViewById(R.id.tab_bar)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.tab_content);
    }

    Activity start() {
        return Robolectric.buildActivity(WifiManagerActivity.class).setup().get();
    }

    /** A saved network is listed with its password read through the root shell; a tap shares it. */
    @Test
    public void listsPasswordAndShares() throws Exception {
        ListView list = showTab(start(), 1).findViewById(R.id.listview);
        assertEquals(1, list.getChildCount());
        assertEquals("Home", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("secret123", ((TextView) list.getChildAt(0).findViewById(R.id.summary)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent i = null;
        for (int n = 0; n < 500 && i == null; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            i = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ShareWifiActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Home", i.getStringExtra("name"));
        assertEquals("secret123", i.getStringExtra("pwd"));
    }

    /** Without root the tab shows the root tip, a toast with ad_switch1 off and a dialog with it on. */
    @Test
    public void rootTip() throws Exception {
        set(DeviceUtils.class, "rooted", false);
        Activity a = start();
        showTab(a, 1);
        assertEquals(a.getString(R.string.no_root_tips), ShadowToast.getTextOfLatestToast());
        AdConfig.getInstance(app).init();
        showTab(a, 0);
        showTab(a, 1);
        CommonDialog d = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(d.getMessageView().getText().toString().contains("Root权限"));
    }
}
