/*
 * Init step that passes both phases straight to AdsSdk: the key phase to initWithKeys and the
 * context phase to initWithContext.
 */
package com.brarofen.ads.sdk.initsteps;

import android.content.Context;

import com.brarofen.ads.sdk.Ads;
import com.brarofen.ads.sdk.AdsSdk;

public class SdkInitStep extends Ads.InitStep {

    @Override
    protected void initWithKeys(Context context, String appId, String key) throws Exception {
        AdsSdk.initWithKeys(context, appId, key);
    }

    @Override
    protected void initWithContext(Context context) throws Exception {
        AdsSdk.initWithContext(context);
    }


}
