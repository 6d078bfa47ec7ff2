package com.vellatia.wifipoint.keys;

/**
 * The ads SDK's keys: the app's id and key, and one key per ad placement.
 */
public class SignatureKeys {
    public static final String appId = "wp10086";
    public static final String appKey = "7f3c2a91d4e85b60";
    /** Interstitial (AdManager.showAd). */
    public static final String interstitialKey = "wp_interstitial";
    /** App wall after sharing a password. */
    public static final String shareWallKey = "wp_share_wall";
    /** App wall from the drawer. */
    public static final String appWallKey = "wp_app_wall";
    /** App wall from the speed test. */
    public static final String speedWallKey = "wp_speed_wall";
    /** App wall behind "more" in the joke list. */
    public static final String moreWallKey = "wp_more_wall";
    /** Banner on the joke web page. */
    public static final String jokeBannerKey = "wp_joke_banner";
}
