package com.vellatia.wifipoint.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import com.download.core.DownloadManager;
import com.download.core.DownloadTask;
import com.sun.net.httpserver.HttpServer;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdConfig;
import com.vellatia.wifipoint.common.CommonDialog;
import com.vellatia.wifipoint.download.DownloadService;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RecommendAdsTest {
  private final AtomicInteger hits = new AtomicInteger();
  private final CountDownLatch gate = new CountDownLatch(1);
  private final List<DownloadTask> made = new ArrayList<>();
  private Activity a;
  private HttpServer server;
  private String base;
  private DownloadService service;

  @Before
  public void setUp() throws Exception {
    a = Robolectric.buildActivity(Activity.class).setup().get();
    // Loads the default ad config, whose entries the first test reads.
    AdConfig.getInstance(a).init();
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // A cached pool lets a held "slow" request wait without blocking the others.
    server.setExecutor(Executors.newCachedThreadPool());
    server.createContext("/", x -> {
      String p = x.getRequestURI().getPath();
      int n = hits.incrementAndGet();
      try {
        // Slow requests wait for the gate, up to 5 s; tearDown opens it so none are left hanging.
        if (p.contains("slow")) gate.await(5, TimeUnit.SECONDS);
      } catch (InterruptedException ignored) {
      }
      // The hit counter is shared by all paths, so "flaky" fails only when it is the first request
      // of the test.
      boolean ok = !(p.contains("flaky") && n == 1);
      // A length of -1 sends no body with the 404.
      x.sendResponseHeaders(ok ? 200 : 404, ok ? 3 : -1);
      if (ok) x.getResponseBody().write("APK".getBytes());
      x.close();
    });
    server.start();
    // nanoTime makes the URLs unique per test, so tasks kept by the singleton DownloadManager from
    // earlier tests are not reused.
    base = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + System.nanoTime();
    service = Robolectric.buildService(DownloadService.class).create().get();
  }

  @After
  public void tearDown() {
    gate.countDown();
    server.stop(0);
    // Removes the downloaded files of every task started.
    for (DownloadTask t : made) new File(t.getFilePath()).delete();
  }

  /** Recommendation dialogs. */
  @Test
  public void recommendDialogsFromConfigStartDownload() throws Exception {
    String[] keys = {"rootad", "browserad", "speedad", "secad"};
    Runnable[] shows = {() -> RecommendAds.showRootRecommend(a), () -> RecommendAds.showBrowserRecommend(a, null),
        () -> RecommendAds.showSpeedRecommend(a), () -> RecommendAds.showLockRecommend(a)};
    for (int i = 0; i < 4; i++) {
      // The expected entry is the first element of the configured array.
      JSONObject e = new JSONArray(AdConfig.getInstance(a).getString(keys[i], null)).getJSONObject(0);
      shows[i].run();
      CommonDialog d = (CommonDialog) ShadowDialog.getLatestDialog();
      assertEquals(e.getString("msg"), d.getMessageView().getText().toString());
      d.findViewById(R.id.dialog_positive).performClick();
      shadowOf(getMainLooper()).idle();
      assertTrue(ShadowToast.getTextOfLatestToast().contains(e.getString("name")));
      Intent s = shadowOf(a).getNextStartedService();
      assertEquals(DownloadService.class.getName(), s.getComponent().getClassName());
      assertEquals(DownloadService.ACTION_START_DOWNLOAD, s.getAction());
      assertEquals(e.getString("download"), s.getStringExtra("url"));
    }
  }

  /** A configured button text labels the button; the message stays. */
  @Test
  public void buttonTextLabelsButton() {
    String[] keys = {"browserad", "speedad", "secad"};
    Runnable[] shows = {() -> RecommendAds.showBrowserRecommend(a, null), () -> RecommendAds.showSpeedRecommend(a),
        () -> RecommendAds.showLockRecommend(a)};
    for (int i = 0; i < 3; i++) {
      // An entry written straight into the "ad_config" preferences overrides the configured one.
      a.getSharedPreferences("ad_config", 0).edit()
          .putString(keys[i], "[{pkg:'p.x',msg:'m',btntxt:'b',download:'" + base + "'}]").commit();
      shows[i].run();
      CommonDialog d = (CommonDialog) ShadowDialog.getLatestDialog();
      assertEquals("m", d.getMessageView().getText().toString());
      assertEquals("b", ((TextView) d.findViewById(R.id.dialog_positive)).getText().toString());
    }
  }

  /** findAdInfo. */
  @Test
  public void findAdInfoSkipsInstalledAndBadJson() {
    PackageInfo p = new PackageInfo();
    // An installed package is skipped, so "localdata" yields its next entry.
    p.packageName = "com.example.rootmaster";
    shadowOf(a.getPackageManager()).installPackage(p);
    assertEquals("com.example.fastbrowser", RecommendAds.findAdInfo(a, "localdata").pkg);
    // Malformed JSON gives null rather than an exception.
    a.getSharedPreferences("ad_config", 0).edit().putString("rootad", "[{").commit();
    assertNull(RecommendAds.findAdInfo(a, "rootad"));
  }

  /** The download. */
  @Test
  public void downloadThenInstall() throws Exception {
    assertInstalled(start(base + "ok.apk"));
  }

  /** Download states: failed (toasted), complete, downloading. */
  @Test
  public void downloadStates() throws Exception {
    String url = base + "flaky.apk", slow = base + "slow.apk";
    DownloadTask t = start(url);
    await(() -> ShadowToast.showedToast(a.getString(R.string.download_failed)));
    // State 4 follows the failed download.
    assertEquals(4, t.getState());
    // Starting a failed URL again reuses the same task and this time succeeds.
    assertSame(t, start(url));
    assertInstalled(t);
    // Starting a finished task again downloads nothing, so the hit count stays at 2.
    start(url);
    assertInstalled(t);
    assertEquals(2, hits.get());
    // State 2 while the slow request is held at the gate.
    assertEquals(2, start(slow).getState());
    await(() -> hits.get() == 3);
    // A second start while the task is still downloading sends no new request, so the count stays
    // at 3 after 500 ms.
    start(slow);
    Thread.sleep(500);
    assertEquals(3, hits.get());
    gate.countDown();
    // Index 4 is the second start of the slow URL: three flaky starts, then two slow ones.
    assertInstalled(made.get(4));
  }

  /** The silent start-up download fails without a toast; asked for later, it installs. */
  @Test
  public void silentFailureIsQuiet() throws Exception {
    DownloadTask t = start(base + "flaky.apk", true);
    await(() -> t.getState() == 4);
    assertSame(t, start(base + "flaky.apk"));
    assertInstalled(t);
    assertFalse(ShadowToast.showedToast(a.getString(R.string.download_failed)));
  }

  private DownloadTask start(String url) {
    return start(url, false);
  }

  private DownloadTask start(String url, boolean silent) {
    service.onStartCommand(new Intent(DownloadService.ACTION_START_DOWNLOAD).putExtra("url", url)
        .putExtra("slient", silent), 0, 1);
    DownloadTask t = DownloadManager.getInstance().getTask(url);
    made.add(t);
    return t;
  }

  private void assertInstalled(DownloadTask t) throws Exception {
    Intent[] it = {null};
    // A one-element array carries the intent out of the lambda.
    await(() -> (it[0] = shadowOf(a).getNextStartedActivity()) != null);
    assertEquals(Intent.ACTION_VIEW, it[0].getAction());
    assertEquals("application/vnd.android.package-archive", it[0].getType());
    // State 16 once the download has completed.
    assertEquals(16, t.getState());
    assertEquals("APK", new String(Files.readAllBytes(new File(it[0].getData().getPath()).toPath())));
  }

  private static void await(BooleanSupplier c) throws Exception {
    boolean ok = false;
    // Polls for up to 500 × 20 ms = 10 s, idling the main looper so posted callbacks run.
    for (int i = 0; i < 500 && !(ok = c.getAsBoolean()); i++) {
      Thread.sleep(20);
      shadowOf(getMainLooper()).idle();
    }
    assertTrue(ok);
  }
}
