package com.vellatia.wifipoint.wifi.fragment;

import static com.vellatia.wifipoint.wifi.fragment.WifiTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.*;
import android.view.View;
import android.widget.*;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.util.DeviceUtils;
import com.vellatia.wifipoint.wifi.*;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.Supplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    WifiManager wm = wm();
    WifiManagerActivity a;
    Object shell, conf, rooted;

    static Field f(Class<?> c, String n) throws Exception {
        Field x = c.getDeclaredField(n);
        x.setAccessible(true);
        return x;
    }

    @Before
    public void save() throws Exception {
        shell = f(WifiController.class, "rootShell").get(null);
        conf = f(WifiController.class, "supplicantConf").get(null);
        rooted = f(DeviceUtils.class, "rooted").get(null);
    }

    @After
    public void restore() throws Exception {
        f(WifiController.class, "rootShell").set(null, shell);
        f(WifiController.class, "supplicantConf").set(null, conf);
        f(DeviceUtils.class, "rooted").set(null, rooted);
    }

    void tap(int pos) {
        ((ListView) a.findViewById(R.id.listview)).performItemClick(null, pos, pos);
    }

    /** Checks the option's text in the options dialog and picks it. */
    static void pick(int i, String option) {
        ListView l = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        assertEquals(option, ((Map<?, ?>) l.getItemAtPosition(i)).get("item"));
        l.performItemClick(null, i, i);
    }

    int enabledId() {
        return shadowOf(wm).getLastEnabledNetwork().first;
    }

    WifiConfiguration config(String ssid) {
        for (WifiConfiguration c : wm.getConfiguredNetworks())
            if (c.SSID.equals("\"" + ssid + "\"")) return c;
        return null;
    }

    static <T> T await(Supplier<T> s) throws InterruptedException {
        for (int i = 0; i < 500; i++, Thread.sleep(10)) {
            idle();
            T t = s.get();
            if (t != null && !Boolean.FALSE.equals(t)) return t;
        }
        throw new AssertionError("timed out");
    }

    /** An open network connects at once, a secured one with a typed password, a saved one with its config. */
    @Test
    public void connectOpenTypedAndSaved() {
        a = start(false);
        tap(0);
        assertEquals(config("Cafe").networkId, enabledId());
        assertEquals("\"Cafe\"", wm.getConnectionInfo().getSSID());
        tap(2);
        pick(1, "手动输入密码");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("连接 \"Lab\"", text(d.getWindow().getDecorView(), R.id.dialog_title));
        View ok = d.findViewById(R.id.dialog_positive);
        ok.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.pwd)).setText("pwd");
        ok.performClick();
        assertFalse(d.isShowing());
        assertEquals("\"pwd\"", config("Lab").preSharedKey);
        assertEquals(config("Lab").networkId, enabledId());
        int n = wm.getConfiguredNetworks().size();
        tap(1);
        pick(0, "连接");
        assertEquals(config("Home").networkId, enabledId());
        assertEquals(n, wm.getConfiguredNetworks().size());
    }

    /** The connected network's password read through the root shell is shared; none found shows the root tip. */
    @Test
    public void connectedPasswordThroughRootShell() throws Exception {
        a = start(true);
        File file = File.createTempFile("wpa", ".conf");
        file.deleteOnExit();
        Files.write(file.toPath(), "network={\n\tssid=\"Home\"\n\tpsk=\"secret123\"\n}\n".getBytes());
        f(WifiController.class, "rootShell").set(null, "sh");
        f(WifiController.class, "supplicantConf").set(null, file.getPath());
        View row = a.findViewById(R.id.connected_wifi);
        row.performClick();
        assertFalse(row.isEnabled());
        Intent i = await(() -> shadowOf(a.getApplication()).getNextStartedActivity());
        assertEquals(ShareWifiActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Home secret123", i.getStringExtra("name") + " " + i.getStringExtra("pwd"));
        assertTrue(row.isEnabled());

        Files.write(file.toPath(), "network={\n\tssid=\"Other\"\n\tpsk=\"x\"\n}\n".getBytes());
        row.performClick();
        await(row::isEnabled);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("提示", text(d.getWindow().getDecorView(), R.id.dialog_title));
    }

    /** Rule: the nosave option 0 needs root; without it the root tip (toast with ad_switch1 off), with it the password dialog. */
    @Test
    public void sharedPasswordOptionNeedsRoot() throws Exception {
        a = start(false);
        a.getSharedPreferences("ad_config", 0).edit().putBoolean("ad_switch1", false).commit();
        f(DeviceUtils.class, "rooted").set(null, false);
        int n = wm.getConfiguredNetworks().size();
        tap(2);
        pick(0, "使用分享的密码连接");
        idle();
        assertEquals(a.getString(R.string.no_root_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(n, wm.getConfiguredNetworks().size());
        assertNull(shadowOf(wm).getLastEnabledNetwork());

        f(DeviceUtils.class, "rooted").set(null, true);
        tap(2);
        pick(0, "使用分享的密码连接");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("连接 \"Lab\"", text(d.getWindow().getDecorView(), R.id.dialog_title));
    }
}
