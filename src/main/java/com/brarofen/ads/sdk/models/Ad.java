package com.brarofen.ads.sdk.models;

/**
 * An app ad. Used as a key in sets and maps by identity.
 */
public class Ad {

    /**
     * There is no equals or hashCode, so two Ads with equal fields are different keys and get
     * different notification ids.
     */
    public final String title;
    public final String iconPath;
    /** md5 of the APK; also names the downloaded file. */
    public final String md5;
    public final String packageName;
    public final String downloadUrl;

    public Ad(String title, String iconPath, String md5, String packageName, String downloadUrl) {
        this.title = title;
        this.iconPath = iconPath;
        this.md5 = md5;
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
    }
}
