package com.vellatia.wifipoint.wifi.fragment;

import static android.net.wifi.WifiManager.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.wifi.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.*;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.view.PreferenceView;
import com.vellatia.wifipoint.wifi.*;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiTabTest {
    static final String PSK = "[WPA2-PSK-CCMP]";

    static WifiManager wm() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    static ScanResult scan(String ssid, String caps, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.capabilities = caps;
        r.level = level;
        return r;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Lab, Home (saved; connected if asked) and Cafe (open, strongest -50) in range, then the screen. */
    static WifiManagerActivity start(boolean connected) {
        WifiManager wm = wm();
        // Cafe comes twice, so one row must keep the stronger reading (-50); Home is connected, so
        // it is not a list row.
        shadowOf(wm).setScanResults(Arrays.asList(scan("Lab", PSK, -80), scan("Home", PSK, -70),
                scan("Cafe", "[ESS]", -90), scan("Cafe", "[ESS]", -50)));
        WifiConfiguration c = new WifiConfiguration();
        // WifiConfiguration holds an ASCII SSID in double quotes.
        c.SSID = "\"Home\"";
        c.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // The returned id ties the connection info below to this saved network.
        int id = wm.addNetwork(c);
        if (connected) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            ShadowWifiInfo s = shadowOf(info);
            s.setSSID("Home");
            s.setNetworkId(id);
            s.setSupplicantState(SupplicantState.COMPLETED);
            shadowOf(wm).setConnectionInfo(info);
        }
        WifiManagerActivity a = Robolectric.buildActivity(WifiManagerActivity.class).setup().get();
        // Runs work the screen posted to the main looper before any view is read.
        idle();
        return a;
    }

    static void state(int s) {
        // Only the broadcast; what WifiManager itself reports is set separately through its
        // shadow.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WIFI_STATE_CHANGED_ACTION).putExtra(EXTRA_WIFI_STATE, s));
        idle();
    }

    /** The list, the connected row and the Wi-Fi switch (with its dependents, the enabling-state rule and
     * the system panel, which leaves the switch on the true state until Wi-Fi changes). */
    @Test
    public void listConnectedAndSwitch() {
        WifiManager wm = wm();
        WifiManagerActivity a = start(true);
        ListView lv = a.findViewById(R.id.listview);
        View row = a.findViewById(R.id.connected_wifi), speed = a.findViewById(R.id.speed_button);
        assertEquals(2, lv.getCount());
        WifiItem i0 = (WifiItem) lv.getItemAtPosition(0), i1 = (WifiItem) lv.getItemAtPosition(1);
        assertEquals("Cafe -50 2", i0.ssid + " " + i0.rssi + " " + i0.securityType);
        assertEquals("Lab 6", i1.ssid + " " + i1.securityType);
        assertEquals("Home已连接", text(row, R.id.name) + text(row, R.id.summary));
        assertEquals(VISIBLE, row.getVisibility());
        assertEquals(VISIBLE, speed.getVisibility());

        PreferenceView sw = a.findViewById(R.id.wifi_state);
        // A second layout copy gives a PreferenceView tied to the switch; its performClick is
        // false while the switch is off, true once on.
        PreferenceView dep = LayoutInflater.from(a).inflate(R.layout.wifimgr_activity, null).findViewById(R.id.wifi_state);
        dep.setDependence(sw);
        assertTrue(sw.isChecked());
        sw.performClick();
        state(WIFI_STATE_DISABLING);
        state(WIFI_STATE_DISABLED);
        assertFalse(wm.isWifiEnabled() || sw.isChecked() || dep.performClick());
        assertEquals(0, lv.getCount());
        assertEquals(GONE, row.getVisibility());
        assertEquals(GONE, speed.getVisibility());

        sw.performClick();
        // The manager's state is set before each broadcast so both tell the screen the same.
        shadowOf(wm).setWifiState(WIFI_STATE_ENABLING);
        state(WIFI_STATE_ENABLING);
        // Already checked while Wi-Fi is still enabling.
        assertTrue(sw.isChecked());
        shadowOf(wm).setWifiState(WIFI_STATE_ENABLED);
        state(WIFI_STATE_ENABLED);
        assertTrue(sw.isChecked() && dep.performClick());
        assertEquals(2, lv.getCount());
        assertEquals(VISIBLE, row.getVisibility());

        // With Wi-Fi not modifiable, a tap opens the system panel instead and the switch stays on.
        shadowOf(wm).setWifiModifiable(false);
        sw.performClick();
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(a.getApplication()).getNextStartedActivity().getAction());
        idle();
        assertTrue(sw.isChecked());
    }

    /** A closed screen hears no more of the controller. */
    @Test
    public void closedScreenStopsListening() {
        ActivityController<WifiManagerActivity> c = Robolectric.buildActivity(WifiManagerActivity.class).setup();
        ListView lv = c.get().findViewById(R.id.listview);
        // The screen is gone before new results arrive, so its list must stay empty.
        c.pause().stop().destroy();
        shadowOf(wm()).setScanResults(Arrays.asList(scan("Lab", PSK, -80)));
        WifiController.getInstance(c.get()).refreshWifiList(false);
        idle();
        assertEquals(0, lv.getAdapter().getCount());
    }
}
