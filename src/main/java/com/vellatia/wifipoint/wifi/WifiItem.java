package com.vellatia.wifipoint.wifi;

/**
 * One Wi-Fi network as the screens show it.
 */
public class WifiItem {
    /**
     * The values are spaced two apart, not consecutive, so treat each one only by its constant
     * name.
     */
    public static final int SECURITY_UNKNOWN = 0;
    public static final int SECURITY_OPEN = 2;
    public static final int SECURITY_WEP = 4;
    public static final int SECURITY_PSK = 6;
    public static final int SECURITY_EAP = 8;

    public String ssid;
    /** Signal strength in dBm. */
    public int rssi = -100;
    /** One of the SECURITY_ values. */
    public int securityType;
    /**
     * WifiMessageHandler leaves connected items out of the main list, because the fragment shows
     * the connected network in its own row.
     */
    public boolean connected;
    /** The network has a saved configuration. */
    public boolean saved;
    /** Id of the saved configuration, -1 when none. */
    public int networkId = -1;
}
