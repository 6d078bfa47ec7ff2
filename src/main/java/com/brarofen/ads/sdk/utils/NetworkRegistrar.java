package com.brarofen.ads.sdk.utils;

import android.content.Context;

import com.brarofen.ads.sdk.AdsSdk;

/**
 * Records which ad network serves this app, sent with every log event.
 */
public final class NetworkRegistrar {

    private NetworkRegistrar() {
    }

    public static void register(Context context, String name) {
        // Replaces any earlier name. A null name throws.
        AdsSdk.commonParams.put("network", name);
    }
}
