package com.brarofen.ads.sdk.events;

/**
 * A package was installed or removed.
 */
public class PackageEvent {

    /**
     * False means the package was removed.
     */
    public final boolean installed;
    public final String packageName;

    public PackageEvent(boolean installed, String packageName) {
        this.installed = installed;
        this.packageName = packageName;
    }
}
