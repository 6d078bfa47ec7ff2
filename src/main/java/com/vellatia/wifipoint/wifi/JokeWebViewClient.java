package com.vellatia.wifipoint.wifi;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides JokeWebActivity's loading view once the page has loaded (and adds the banner after the
 * first load), or shows its error view when the page fails.
 */
class JokeWebViewClient extends WebViewClient {
    final JokeWebActivity activity;
    private boolean failed;

    JokeWebViewClient(JokeWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        failed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The WebView also finishes a failed page; the error view stays then.
        if (failed) {
            return;
        }
        activity.loadingView.setVisibility(View.GONE);
        if (!activity.pageLoaded) {
            activity.pageLoaded = true;
            activity.loadBannerAd();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            failed = true;
            activity.loadingView.showError();
        }
    }
}
