package com.brarofen.ads.sdk.initsteps;

import static com.brarofen.ads.sdk.initsteps.AppDownloadInitStep.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import com.brarofen.ads.sdk.AdsSdk;
import com.brarofen.ads.sdk.download.InMemoryAppDownloadManager;
import com.brarofen.ads.sdk.events.DownloadEvent;
import com.brarofen.ads.sdk.models.Ad;
import com.squareup.otto.Subscribe;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadObserverTest {

  /** Download observer events. */
  @Test
  public void callbacksPostEventsAndInstall() throws Exception {
    // The observer relies on the static context, so it must be set first.
    AdsSdk.appContext = RuntimeEnvironment.getApplication();
    Ad ad = new Ad("T", null, "md5o", "p.o", "u");
    List<String> ev = new ArrayList<>();
    Object c = new Object() {
      @Subscribe
      public void on(DownloadEvent e) {
        // Each line records percent, complete, error, downloading, started and installed, in that
        // order.
        ev.add(e.percent + " " + e.complete + " " + e.error + " " + e.downloading
            + " " + e.started + " " + e.installed);
      }
    };
    AdsSdk.eventBus.register(c);
    AppDownloadObserver o = new AppDownloadObserver(new AppDownloadInitStep());
    try {
      o.onDownloadStart(ad);
      // Starting a download marks its md5 as installing; failure or success clears it again.
      assertTrue(installingMd5s.contains("md5o"));
      o.onDownloadProgress(ad, 40);
      o.onDownloadFailed(ad, "boom");
      assertFalse(installingMd5s.contains("md5o"));
      o.onDownloadStart(ad);
      o.onDownloadSuccess(ad);
      assertFalse(installingMd5s.contains("md5o"));
      // Success also records the ad as installed.
      assertTrue(installedAds.contains(ad));
    } finally {
      AdsSdk.eventBus.unregister(c);
      // installedAds is static, so the ad is removed here to keep it out of other tests.
      installedAds.remove(ad);
    }
    String start = "0 false null true true false";
    // The failure reports percent 0 with the error text, and success reports 100 with complete
    // set.
    assertEquals(asList(start, "40 false null true false false", "0 false boom false false false",
        start, "100 true null false false false"), ev);
    // Success launches the package installer on the apk file named by the md5.
    Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    assertEquals("application/vnd.android.package-archive", i.getType());
    assertEquals(Uri.fromFile(InMemoryAppDownloadManager.getApkFile("md5o")), i.getData());
  }
}
