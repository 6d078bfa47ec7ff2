package com.vellatia.wifipoint.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's view of the platform WifiManager: the network list (scan results marked saved and
 * connected), the current connection, switching Wi-Fi, connecting, and reading saved passwords
 * through a root shell. Listeners hear of Wi-Fi broadcasts.
 */
public class WifiController {

    /** Told of changes; called on the main thread from the broadcasts. */
    public interface WifiListener {
        void onCurrentWifiChanged(WifiItem currentWifi);

        void onWifiListChanged(List<WifiItem> wifis);

        /** state is a WifiManager.WIFI_STATE_ value. */
        void onWifiStateChanged(int state);
    }

    /** The root shell and the saved-networks file it reads. */
    static String rootShell = "su";
    static String supplicantConf = "/data/misc/wifi/wpa_supplicant.conf";
    private static WifiController instance;
    private final Context context;
    private final WifiManager wifiManager;
    private final List<WifiListener> listeners = new CopyOnWriteArrayList<WifiListener>();
    private volatile boolean ignoreStateChanges;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (ignoreStateChanges && (state == WifiManager.WIFI_STATE_ENABLING
                        || state == WifiManager.WIFI_STATE_DISABLING)) {
                    return;
                }
                notifyWifiState(state);
                notifyCurrentWifi();
                refreshWifiList(state == WifiManager.WIFI_STATE_ENABLED);
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                refreshWifiList(false);
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                notifyCurrentWifi();
                refreshWifiList(false);
            }
        }
    };

    private WifiController(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    /** One controller per application. */
    public static synchronized WifiController getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new WifiController(app);
        }
        return instance;
    }

    public void addListener(WifiListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WifiListener listener) {
        listeners.remove(listener);
    }

    /** While on, the enabling and disabling states are not passed to listeners. */
    public void setIgnoreStateChanges(boolean ignore) {
        ignoreStateChanges = ignore;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /** Connecting needs Wi-Fi on. */
    public boolean canConnect() {
        return isWifiEnabled();
    }

    public void enableWifi() {
        setWifiEnabled(true);
    }

    public void disableWifi() {
        setWifiEnabled(false);
    }

    /** Apps targeting Android 10+ may not switch Wi-Fi: then the system's Wi-Fi panel opens. */
    private void setWifiEnabled(boolean enabled) {
        if (!wifiManager.setWifiEnabled(enabled) && Build.VERSION.SDK_INT >= 29) {
            Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Until the panel changes it, the listeners show the state Wi-Fi is in now.
            notifyWifiState(wifiManager.getWifiState());
        }
    }

    private void notifyWifiState(int state) {
        for (WifiListener l : listeners) {
            l.onWifiStateChanged(state);
        }
    }

    /**
     * Builds the list from the latest scan results (one item per SSID, the strongest signal),
     * marks saved and connected networks, and gives it to the listeners. With scan, a new scan is
     * asked for as well; its results come with SCAN_RESULTS_AVAILABLE.
     */
    public void refreshWifiList(boolean scan) {
        List<WifiItem> list = new ArrayList<WifiItem>();
        if (isWifiEnabled()) {
            if (scan) {
                wifiManager.startScan();
            }
            Map<String, WifiItem> bySsid = new LinkedHashMap<String, WifiItem>();
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null) {
                for (ScanResult r : results) {
                    if (r.SSID == null || r.SSID.length() == 0) {
                        continue;
                    }
                    WifiItem item = bySsid.get(r.SSID);
                    if (item == null) {
                        item = new WifiItem();
                        item.ssid = r.SSID;
                        item.rssi = r.level;
                        item.securityType = WifiUtils.securityOf(r);
                        bySsid.put(r.SSID, item);
                    } else if (r.level > item.rssi) {
                        item.rssi = r.level;
                    }
                }
            }
            Map<String, WifiConfiguration> saved = savedConfigs();
            String current = currentSsid();
            for (WifiItem item : bySsid.values()) {
                WifiConfiguration config = saved.get(item.ssid);
                if (config != null) {
                    item.saved = true;
                    item.networkId = config.networkId;
                }
                item.connected = item.ssid.equals(current);
                list.add(item);
            }
            Collections.sort(list, new Comparator<WifiItem>() {
                @Override
                public int compare(WifiItem a, WifiItem b) {
                    return b.rssi - a.rssi;
                }
            });
        }
        for (WifiListener l : listeners) {
            l.onWifiListChanged(list);
        }
    }

    /** Every saved network (in range or not), with the scanned signal where there is one. */
    public List<WifiItem> getSavedWifis() {
        List<WifiItem> list = new ArrayList<WifiItem>();
        String current = currentSsid();
        List<ScanResult> results = isWifiEnabled() ? wifiManager.getScanResults() : null;
        for (WifiConfiguration config : savedConfigs().values()) {
            WifiItem item = new WifiItem();
            item.ssid = WifiUtils.unquote(config.SSID);
            item.saved = true;
            item.networkId = config.networkId;
            item.securityType = WifiUtils.securityOf(config);
            item.connected = item.ssid.equals(current);
            if (results != null) {
                for (ScanResult r : results) {
                    if (item.ssid.equals(r.SSID) && r.level > item.rssi) {
                        item.rssi = r.level;
                    }
                }
            }
            list.add(item);
        }
        return list;
    }

    /** The connected network, or null when there is none. */
    public WifiItem getCurrentWifi() {
        String ssid = currentSsid();
        if (ssid == null) {
            return null;
        }
        WifiItem item = new WifiItem();
        item.ssid = ssid;
        item.connected = true;
        item.rssi = wifiManager.getConnectionInfo().getRssi();
        WifiConfiguration config = savedConfigs().get(ssid);
        if (config != null) {
            item.saved = true;
            item.networkId = config.networkId;
            item.securityType = WifiUtils.securityOf(config);
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                if (ssid.equals(r.SSID)) {
                    item.securityType = WifiUtils.securityOf(r);
                    break;
                }
            }
        }
        return item;
    }

    /**
     * Connects to the network. With a password a new configuration is saved for it (replacing an
     * earlier one); without, an open network gets a new configuration and a saved one is used as
     * it is. Returns false when there is nothing to connect with (a secured network that is not
     * saved and no password) or the platform refuses.
     */
    public boolean connectNewWifi(WifiItem item, String password) {
        WifiConfiguration old = savedConfigs().get(item.ssid);
        int networkId;
        if (password == null && old != null) {
            networkId = old.networkId;
        } else if (password == null && item.securityType != WifiItem.SECURITY_OPEN
                && item.securityType != WifiItem.SECURITY_UNKNOWN) {
            return false;
        } else {
            if (old != null) {
                wifiManager.removeNetwork(old.networkId);
            }
            networkId = wifiManager.addNetwork(buildConfig(item, password));
        }
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            return false;
        }
        return wifiManager.reconnect();
    }

    private static WifiConfiguration buildConfig(WifiItem item, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + item.ssid + "\"";
        if (password == null || item.securityType == WifiItem.SECURITY_OPEN) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (item.securityType == WifiItem.SECURITY_WEP) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            // 10, 26 or 58 hex digits are a raw key; anything else is an ASCII key.
            int len = password.length();
            boolean hex = (len == 10 || len == 26 || len == 58) && password.matches("[0-9A-Fa-f]*");
            config.wepKeys[0] = hex ? password : "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            // 64 hex digits are a raw key; anything else is a passphrase.
            boolean hex = password.length() == 64 && password.matches("[0-9A-Fa-f]*");
            config.preSharedKey = hex ? password : "\"" + password + "\"";
        }
        return config;
    }

    /**
     * The saved password (psk) of the network, read from wpa_supplicant.conf through su. Null
     * when su cannot be run or refuses, or the network has no psk there.
     */
    public String getSavedPassword(String ssid) {
        String conf;
        try {
            Process su = new ProcessBuilder(rootShell).redirectErrorStream(true).start();
            OutputStream in = su.getOutputStream();
            in.write(("cat " + supplicantConf + "\nexit\n").getBytes("UTF-8"));
            in.flush();
            in.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = su.getInputStream().read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            su.waitFor();
            conf = out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        return findPsk(conf, ssid);
    }

    /** The psk of the network block whose ssid matches, from wpa_supplicant.conf text. */
    static String findPsk(String conf, String ssid) {
        String blockSsid = null;
        String blockPsk = null;
        try {
            BufferedReader reader = new BufferedReader(new StringReader(conf));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("network={")) {
                    blockSsid = null;
                    blockPsk = null;
                } else if (line.startsWith("ssid=")) {
                    blockSsid = confValue(line.substring(5));
                } else if (line.startsWith("psk=")) {
                    blockPsk = WifiUtils.unquote(line.substring(4));
                } else if (line.equals("}") && ssid.equals(blockSsid) && blockPsk != null) {
                    return blockPsk;
                }
            }
        } catch (IOException e) {
            // a StringReader does not fail
        }
        return null;
    }

    /** A quoted value, or hex-encoded UTF-8 (how the file keeps non-ASCII SSIDs). */
    private static String confValue(String value) {
        if (value.startsWith("\"")) {
            return WifiUtils.unquote(value);
        }
        try {
            byte[] bytes = new byte[value.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(bytes, "UTF-8");
        } catch (NumberFormatException | IOException e) {
            return value;
        }
    }

    private void notifyCurrentWifi() {
        WifiItem current = getCurrentWifi();
        for (WifiListener l : listeners) {
            l.onCurrentWifiChanged(current);
        }
    }

    /** The SSID of the connection, or null when not connected. */
    private String currentSsid() {
        if (!isWifiEnabled()) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        String ssid = WifiUtils.unquote(info.getSSID());
        if (ssid == null || ssid.length() == 0 || "<unknown ssid>".equals(info.getSSID())) {
            return null;
        }
        if (info.getNetworkId() == -1 && info.getSupplicantState() != SupplicantState.COMPLETED) {
            return null;
        }
        return ssid;
    }

    /** Saved configurations by unquoted SSID. */
    private Map<String, WifiConfiguration> savedConfigs() {
        Map<String, WifiConfiguration> map = new LinkedHashMap<String, WifiConfiguration>();
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                if (c.SSID != null) {
                    map.put(WifiUtils.unquote(c.SSID), c);
                }
            }
        }
        return map;
    }
}
