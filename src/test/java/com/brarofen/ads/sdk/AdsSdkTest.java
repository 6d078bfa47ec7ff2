package com.brarofen.ads.sdk;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import com.brarofen.ads.sdk.download.*;
import com.brarofen.ads.sdk.events.*;
import com.brarofen.ads.sdk.initsteps.*;
import com.brarofen.ads.sdk.models.*;
import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;
import com.vellatia.wifipoint.ads.AdManager;
import com.vellatia.wifipoint.keys.SignatureKeys;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsSdkTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<Object> events = new CopyOnWriteArrayList<>();
  private final Object collector = new Object() {
    @Subscribe
    public void on(Object e) {
      events.add(e);
    }
  };
  private HttpServer server;

  @Before
  public void setUp() {
    // The SDK state is static, so the context is set again before each test.
    AdsSdk.appContext = app;
    // Every posted event is collected. It is unregistered in tearDown so events do not leak into
    // the next test.
    AdsSdk.eventBus.register(collector);
  }

  @After
  public void tearDown() {
    AdsSdk.eventBus.unregister(collector);
    if (server != null) server.stop(0);
  }

  /** Init runs every step, once. */
  @Test
  public void initRunsEveryStepOnce() throws Exception {
    // The private static flag is reset by reflection so init runs again even if an earlier test
    // already initialised.
    Field f = Ads.class.getDeclaredField("initialized");
    f.setAccessible(true);
    f.set(null, false);
    // These fields are cleared so the assertions below can only pass if init sets them again.
    AdsSdk.appContext = null;
    AdsSdk.sessionId = null;
    AdsSdk.commonParams.clear();
    InitPackageEventCenter.installedPackages.clear();
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    AdManager.getInstance(a).init(a);
    String session = AdsSdk.sessionId;
    assertNotNull(session);
    assertSame(app, AdsSdk.appContext);
    assertTrue(InitPackageEventCenter.installedPackages.contains(app.getPackageName()));
    // The first event posted by init is the Muce init event.
    assertTrue(events.get(0) instanceof MuceInitEvent);
    // A second init with other keys must change neither the session nor the common params.
    Ads.init(app, "other", "key");
    assertEquals(session, AdsSdk.sessionId);
    assertEquals(asList(SignatureKeys.appId, SignatureKeys.appKey, "wdj_adnetwork"), asList(
        AdsSdk.commonParams.get("app_id"), AdsSdk.commonParams.get("app_key"), AdsSdk.commonParams.get("network")));
  }

  /** Queued Muce events replayed in order. */
  @Test
  public void queuedMuceEventsReplayed() throws Exception {
    MuceLogInitStep step = new MuceLogInitStep();
    // These events are posted before the step is initialised and must be queued until then. The
    // log is cleared so that only the replay counts.
    AdsSdk.eventBus.post(new MuceBaseEvent("qa", false));
    AdsSdk.eventBus.post(new MuceBaseEvent("qb", true));
    ShadowLog.clear();
    ((Ads.InitStep) step).initWithContext(app);
    // qc, flagged false, is not logged until qd, flagged true, is dispatched. Everything is then
    // logged in posting order.
    step.dispatch(new MuceBaseEvent("qc", false));
    assertEquals(asList("qa", "qb"), logged());
    step.dispatch(new MuceBaseEvent("qd", true));
    assertEquals(asList("qa", "qb", "qc", "qd"), logged());
  }

  /** Banner seconds become ms. */
  @Test
  public void bannerTimingsConverted() throws Exception {
    // Small values are taken as seconds and large ones as milliseconds: 30 and 5 become 30000 and
    // 5000, while 60000 and 2000 stay as they are.
    app.getSharedPreferences(AdsSdk.PREFS_NAME, 0).edit().putString(SdkConfig.KEY_BANNERS,
        "{s:{period:30,delay:5},m:{period:60000,delay:2000}}").commit();
    AdsSdk.initWithKeys(app, "id", "key");
    ((Ads.InitStep) new BannerConfigInitStep()).initWithKeys(app, "id", "key");
    Banner s = AdsSdk.config.bannerConfig.get("s"), m = AdsSdk.config.bannerConfig.get("m");
    assertEquals(asList(30000L, 5000L, 60000L, 2000L), asList(s.period, s.delay, m.period, m.delay));
  }

  /** Package events. */
  @Test
  public void packageBroadcastsPostEvents() throws Exception {
    ((Ads.InitStep) new InitPackageEventCenter()).initWithContext(app);
    // The ad is in installedAds only for the install broadcast, then removed so the static set
    // does not leak into other tests.
    Ad ad = new Ad("T", null, "m1", "p.ad", "u");
    AppDownloadInitStep.installedAds.add(ad);
    broadcast(Intent.ACTION_PACKAGE_ADDED);
    AppDownloadInitStep.installedAds.remove(ad);
    Map<String, String> m = new HashMap<>();
    ((MuceActivityEvent) events.get(0)).fillParams(m);
    assertEquals("install", m.get("action"));
    DownloadEvent d = (DownloadEvent) events.get(1);
    assertTrue(d.installed && d.ad == ad);
    assertPackageEvent(2, true);
    // A removal posts exactly one more event.
    broadcast(Intent.ACTION_PACKAGE_REMOVED);
    assertPackageEvent(3, false);
  }

  /** Ad download notification. */
  @Test
  public void adDownloadNotifies() throws Exception {
    // Port 0 lets the system pick a free port.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", x -> {
      x.sendResponseHeaders(200, 20000);
      x.getResponseBody().write(new byte[20000]);
      x.close();
    });
    server.start();
    AdsSdk.initWithContext(app);
    Ad ad = new Ad("TX", null, "m2", "p.x", "http://127.0.0.1:" + server.getAddress().getPort() + "/a");
    Set<String> calls = new CopyOnWriteArraySet<>();
    AdsSdk.downloadManager.registerObserver(new IAppDownloadObserver.Stub() {
      public void onDownloadStart(Ad a) { calls.add("start"); }
      public void onDownloadFailed(Ad a, String e) {}
      public void onDownloadProgress(Ad a, int p) { calls.add("progress"); }
      public void onDownloadSuccess(Ad a) { calls.add("success"); }
    });
    // The service is built by hand because starting it through the context does not run it here.
    AppDownloadService service = Robolectric.buildService(AppDownloadService.class).create().get();
    AdsSdk.downloadManager.download(ad);
    assertEquals(AppDownloadService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    Notification n = null;
    // Polls for up to 500 × 20 ms = 10 s, idling the main looper each time, until the notification
    // shows 100 percent progress.
    for (int i = 0; i < 500 && (n == null || n.extras.getInt(Notification.EXTRA_PROGRESS) < 100); i++) {
      Thread.sleep(20);
      shadowOf(getMainLooper()).idle();
      // The notification id is ad.hashCode().
      n = shadowOf(nm).getNotification(ad.hashCode());
    }
    service.onDestroy();
    assertEquals(100, n.extras.getInt(Notification.EXTRA_PROGRESS));
    assertEquals("TX", "" + n.extras.getCharSequence(Notification.EXTRA_TITLE));
    // The set keeps first-insertion order, and many progress calls show as a single entry.
    assertEquals("[start, progress, success]", calls.toString());
    assertEquals(20000, InMemoryAppDownloadManager.getApkFile("m2").length());
  }

  private void broadcast(String action) {
    app.sendBroadcast(new Intent(action, Uri.parse("package:p.ad")));
    shadowOf(getMainLooper()).idle();
  }

  private void assertPackageEvent(int i, boolean installed) {
    // Exactly one new event per broadcast, so the event at index i is the last one.
    assertEquals(i + 1, events.size());
    assertEquals(installed, ((PackageEvent) events.get(i)).installed);
    assertEquals("p.ad", ((PackageEvent) events.get(i)).packageName);
    assertEquals(installed, InitPackageEventCenter.installedPackages.contains("p.ad"));
  }

  private static List<String> logged() {
    List<String> r = new ArrayList<>();
    // Only the first word of each log message, the event name, is compared.
    for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("EventLogger-adnetwork")) r.add(i.msg.split(" ")[0]);
    return r;
  }
}
