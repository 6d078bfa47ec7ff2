/*
 * Builds an Init log event with the caller's parameters merged with the SDK's common parameters.
 * The common parameters are added second, so they win when keys clash.
 */
package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.AdsSdk;

import java.util.HashMap;
import java.util.Map;

public class MuceInitEvent extends MuceBaseEvent {

    private final Map<String, String> params = new HashMap<String, String>();

    public MuceInitEvent(Map<String, String> params) {
        super("Init", false);
        this.params.putAll(params);
        this.params.putAll(AdsSdk.commonParams);
    }

    @Override
    public void fillParams(Map<String, String> params) {
        super.fillParams(params);
        params.putAll(this.params);
    }

}
