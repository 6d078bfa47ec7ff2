package com.brarofen.ads.sdk;

import android.content.Context;

import com.brarofen.ads.sdk.download.InMemoryAppDownloadManager;
import com.brarofen.ads.sdk.events.MuceInitEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared state of the SDK: event bus, image loader, download manager, stored config and the
 * parameters sent with every log event.
 */
public final class AdsSdk {

    /** The SDK's own preferences file. */
    public static final String PREFS_NAME = "brarofen_ads_sdk";

    /** Created statically: init steps register on it in their constructors. */
    public static final Bus eventBus = new Bus(ThreadEnforcer.ANY);
    public static final InMemoryAppDownloadManager downloadManager = new InMemoryAppDownloadManager();
    /**
     * ConcurrentHashMap rejects nulls, so a null app id, key or network name throws.
     */
    public static final Map<String, String> commonParams = new ConcurrentHashMap<String, String>();

    public static Picasso imageLoader;
    /** Null when no config is stored. */
    public static SdkConfig config;
    public static String sessionId;
    public static Context appContext;

    private AdsSdk() {
    }

    /**
     * Must run before getApkFile, NetworkUtil or anything else that reads appContext. Each call
     * starts a new session id.
     */
    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
        imageLoader = new Picasso.Builder(appContext).build();
        sessionId = UUID.randomUUID().toString();
    }

    public static void initWithKeys(Context context, String appId, String key) throws Exception {
        commonParams.put("app_id", appId);
        commonParams.put("app_key", key);
        // A malformed stored config throws here. config then keeps its old value and the init
        // event is not posted, though the ids above are already set.
        config = SdkConfig.load(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", context.getPackageName());
        // Otto delivers this synchronously, on this thread, to subscribers registered at this
        // point. With no subscriber it becomes a DeadEvent.
        eventBus.post(new MuceInitEvent(params));
    }
}
