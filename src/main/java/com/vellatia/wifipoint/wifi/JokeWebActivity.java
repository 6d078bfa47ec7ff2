/*
 * Shows the page given by the intent's "url" extra in a JavaScript-enabled WebView under a toolbar
 * titled with the "name" extra, and finishes at once when url is null or empty. A LoadInsideView
 * shows a loading state from the start and reloads the page through onRefresh; JokeWebViewClient
 * receives this activity, whose pageLoaded and loadingView fields are package-visible. Back steps
 * through WebView history before leaving. The banner container is shown or hidden on each resume
 * from the ad_switch1 flag, and loadBannerAd fills it.
 */
package com.vellatia.wifipoint.wifi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdConfig;
import com.vellatia.wifipoint.keys.SignatureKeys;
import com.vellatia.wifipoint.view.LoadInsideView;
import com.brarofen.ads.sdk.Ads;

public class JokeWebActivity extends AppCompatActivity implements View.OnClickListener, LoadInsideView.RefreshListener {

    private WebView webView;
    private String title;
    private String url;
    boolean pageLoaded;
    private Toolbar toolbar;
    private View bannerView;
    LoadInsideView loadingView;
    private FrameLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joke_web_activity);
        webView = (WebView) findViewById(R.id.webview);
        bannerContainer = (FrameLayout) findViewById(R.id.banner_container);
        loadingView = (LoadInsideView) findViewById(R.id.loading);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        // finish() here skips the toolbar and WebView setup, so the activity closes without
        // loading anything.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(title);
            pageLoaded = false;
            com.umeng.analytics.MobclickAgent.onEvent(this, "jokeshow");
            loadingView.setRefreshListener(this);
            loadingView.showLoading();
            initWebView();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag defaults to false, so the banner area stays hidden until the ad config holds it
        // as true.
        if (AdConfig.getInstance(this).getBoolean("ad_switch1", false)) {
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
        com.umeng.analytics.MobclickAgent.onResume(this);
        com.umeng.analytics.MobclickAgent.onPageStart("JokeWebActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        com.umeng.analytics.MobclickAgent.onPageEnd("JokeWebActivity");
    }

    private void initWebView() {
        // The client is set before loadUrl so the first page load already reports to it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new JokeWebViewClient(this));
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; only at its first page does back close the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            super.onBackPressed();
        }

    }

    final void loadBannerAd() {
        // The banner is preloaded for the key before its view is created. Each call adds one more
        // view to the container without removing earlier ones.
        Ads.preLoad(SignatureKeys.jokeBannerKey, Ads.AdFormat.banner);
        bannerView = Ads.createBannerView(this, SignatureKeys.jokeBannerKey);
        bannerContainer.addView(bannerView);
    }
}
