/*
 * Init step that only registers the context with NetworkRegistrar under the fixed name
 * wdj_adnetwork. The key phase does nothing.
 */
package com.brarofen.ads.sdk.initsteps;

import android.content.Context;

import com.brarofen.ads.sdk.Ads;
import com.brarofen.ads.sdk.utils.NetworkRegistrar;

public class AdNetworkInitStep extends Ads.InitStep {

    @Override
    protected void initWithKeys(Context context, String appId, String appKey) throws Exception {
    }

    @Override
    protected void initWithContext(Context context) throws Exception {
        NetworkRegistrar.register(context, "wdj_adnetwork");
    }

}
