package com.vellatia.wifipoint.wifi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdConfig;
import java.lang.reflect.Proxy;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class JokeWebActivityTest {
    static final String URL = "http://m.pengfu.com";

    JokeWebActivity start(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JokeWebActivity.class).putExtra("name", "捧腹网");
        return Robolectric.buildActivity(JokeWebActivity.class, i.putExtra("url", url)).setup().get();
    }

    /** Loading view, then the page with one banner; a load error shows Refresh, which reloads. */
    @Test
    public void loadsPageAndRecoversFromError() {
        AdConfig.getInstance(RuntimeEnvironment.getApplication()).init();
        JokeWebActivity a = start(URL);
        WebView web = a.findViewById(R.id.webview);
        View loading = a.findViewById(R.id.loading), refresh = a.findViewById(R.id.refresh);
        ViewGroup banner = a.findViewById(R.id.banner_container);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, loading.getVisibility());
        WebViewClient c = shadowOf(web).getWebViewClient();
        c.onPageFinished(web, URL);
        c.onPageFinished(web, URL);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        c.onPageStarted(web, URL, null);
        c.onReceivedError(web, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, args) -> true), null);
        c.onPageFinished(web, URL);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /** Without a url the screen closes. */
    @Test
    public void finishesWithoutUrl() {
        assertTrue(start(null).isFinishing());
    }
}
