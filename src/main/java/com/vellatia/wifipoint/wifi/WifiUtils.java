package com.vellatia.wifipoint.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

/**
 * Signal and security helpers.
 */
public class WifiUtils {

    private static final int MIN_RSSI = -100;
    private static final int MAX_RSSI = -55;

    /** The signal level from 0 to levels - 1 for an rssi in dBm. */
    public static int calcSignalLevel(int rssi, int levels) {
        // At or below -100 dBm the level is 0; at -55 dBm or above it is levels - 1. With levels
        // 1, every rssi gives 0.
        if (rssi <= MIN_RSSI) {
            return 0;
        }
        if (rssi >= MAX_RSSI) {
            return levels - 1;
        }
        // Scales linearly across the 45 dB span and truncates. For example, rssi -80 with levels 5
        // gives 20 * 4 / 45 = 1.78, which becomes 1.
        return (int) ((rssi - MIN_RSSI) * (levels - 1) / (float) (MAX_RSSI - MIN_RSSI));
    }

    /** The WifiItem security type read off a scan result's capabilities. */
    static int securityOf(ScanResult result) {
        String caps = result.capabilities == null ? "" : result.capabilities;
        // EAP is checked first, so capabilities listing both EAP and PSK count as EAP.
        if (caps.contains("EAP")) {
            return WifiItem.SECURITY_EAP;
        }
        if (caps.contains("PSK") || caps.contains("SAE")) {
            return WifiItem.SECURITY_PSK;
        }
        if (caps.contains("WEP")) {
            return WifiItem.SECURITY_WEP;
        }
        // Null or empty capabilities, or anything unmatched, count as open.
        return WifiItem.SECURITY_OPEN;
    }

    /** The WifiItem security type of a saved configuration. */
    static int securityOf(WifiConfiguration config) {
        // Here PSK wins over EAP, the reverse of the scan-result order.
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return WifiItem.SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return WifiItem.SECURITY_EAP;
        }
        // WEP is recognised only by the first key slot.
        if (config.wepKeys != null && config.wepKeys[0] != null) {
            return WifiItem.SECURITY_WEP;
        }
        return WifiItem.SECURITY_OPEN;
    }

    /** The SSID without the quotes the platform puts around it. */
    static String unquote(String ssid) {
        // The length check stops a lone quote character from reaching substring(1, 0).
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
