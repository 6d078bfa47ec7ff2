/*
 * In the key phase, runs the storage migration and then normalises each banner's timing in the
 * loaded config. It skips normalisation when no config is loaded.
 */
package com.brarofen.ads.sdk.initsteps;

import android.content.Context;

import com.brarofen.ads.sdk.Ads;
import com.brarofen.ads.sdk.AdsSdk;
import com.brarofen.ads.sdk.legacy.util.StorageMigrator;
import com.brarofen.ads.sdk.models.Banner;

import java.util.Map;

public class BannerConfigInitStep extends Ads.InitStep {

    @Override
    protected void initWithKeys(Context context, String appId, String key) throws Exception {
        new StorageMigrator(context).migrate();
        if (AdsSdk.config != null) {
            // Values below 1000 are taken as seconds and converted to milliseconds
            for (Map.Entry<String, Banner> entry : AdsSdk.config.bannerConfig.entrySet()) {
                Banner banner = entry.getValue();
                // Example: a period of 30 becomes 30000, while 1000 or more is kept as it is. A
                // zero stays zero.
                if (banner.period < 1000) {
                    banner.period *= 1000;
                }
                if (banner.delay < 1000) {
                    banner.delay *= 1000;
                }
            }
        }
    }

    @Override
    protected void initWithContext(Context context) throws Exception {

    }

}
