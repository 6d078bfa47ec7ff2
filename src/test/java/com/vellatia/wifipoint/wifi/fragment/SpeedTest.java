package com.vellatia.wifipoint.wifi.fragment;

import static android.os.Looper.getMainLooper;
import static com.vellatia.wifipoint.wifi.fragment.WifiSpeedFragmet.formatSpeed;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.wifi.WifiManager;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.wifi.WiFiSpeedActivity;
import com.vellatia.wifipoint.wifi.speed.SpeedMeasure;
import com.vellatia.wifipoint.wifi.speed.WiFiMeterView;
import java.io.OutputStream;
import java.lang.reflect.*;
import java.net.*;
import java.util.*;
import java.util.function.LongFunction;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SpeedTest {
    HttpServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    static void bands(LongFunction<Pair<String, String>> f, String... cases) {
        for (String c : cases) {
            Pair<String, String> r = f.apply(Long.parseLong(c.split("=")[0]));
            assertEquals(c, c.split("=")[0] + "=" + r.first + " " + r.second);
        }
    }

    /** Downloading a 2 MB file from a local server counts bytes and a rate. */
    @Test
    public void downloadMeasuresLocalFile() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/f", x -> {
            x.sendResponseHeaders(200, 1 << 21);
            try (OutputStream o = x.getResponseBody()) {
                for (int i = 0; i < 32; i++) {
                    o.write(new byte[1 << 16]);
                    o.flush();
                    try { Thread.sleep(5); } catch (InterruptedException e) { }
                }
            }
        });
        server.start();
        List<Exception> errors = new ArrayList<>();
        SpeedMeasure m = new SpeedMeasure(errors::add);
        Field w = SpeedMeasure.class.getDeclaredField("working");
        w.setAccessible(true);
        w.set(m, true);
        m.download("http://127.0.0.1:" + server.getAddress().getPort() + "/f", m.getDownloadStats());
        assertEquals("[]", errors.toString());
        assertTrue(m.getDownloadStats().bytes > 0 && m.getDownloadStats().getBytesPerSecond() > 0);
    }

    /** An unreachable test server ends in the failed result; Wi-Fi off shows no_wifi,
     * whose open-Wi-Fi button goes back to the tabs. */
    @Test
    public void screenShowsFailedResultAndNoWifi() throws Exception {
        Field url = Class.forName("com.vellatia.wifipoint.wifi.speed.DownloadTask").getDeclaredField("downloadUrl");
        url.setAccessible(true);
        try (ServerSocket closed = new ServerSocket(0)) {
            url.set(null, "http://127.0.0.1:" + closed.getLocalPort() + "/f");
        }
        Activity a = Robolectric.buildActivity(WiFiSpeedActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.no_wifi).getVisibility());
        TextView ok = a.findViewById(R.id.ok_btn), desc = a.findViewById(R.id.speed_desc);
        ok.performClick();
        assertEquals(a.getString(R.string.common_cancel), ok.getText().toString());
        for (long end = System.currentTimeMillis() + 30000; desc.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(a.getString(R.string.wifi_speed_failed_line1), desc.getText().toString());
        assertEquals(a.getString(R.string.start_wifi_speed_test), ok.getText().toString());
        RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).setWifiEnabled(false);
        a = Robolectric.buildActivity(WiFiSpeedActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_wifi).getVisibility());
        a.findViewById(R.id.open_wifi).performClick();
        assertTrue(a.isFinishing());
    }

    /** Rule: a pager may mark the page visible before its view exists. */
    @Test
    public void visibleBeforeViewIsQuiet() {
        new WifiSpeedFragmet().setUserVisibleHint(true);
    }

    /** Rule: the band edges of both formatSpeed tables (bytes, bits and the meter's). */
    @Test
    public void formatSpeedBands() {
        bands(v -> formatSpeed(v, false), "102=0 KB/S", "103=0.1 KB/S", "10239=10.0 KB/S", "10240=10 KB/S",
                "1022976=999 KB/S", "1022977=1.0 MB/S");
        bands(v -> formatSpeed(v, true), "1250=9.8 K", "1280=10 K");
        bands(WiFiMeterView::formatSpeed, "0=0 KB/s", "102=<0.1 KB/s", "103=0.1 KB/s", "10239=10.0 KB/s",
                "10240=10 KB/s", "1048575=1023 KB/s", "1048576=1.0 MB/s");
    }

    /** Rule: speedToAngle's 45-degree bands and valueToPosition mapping the angles back. */
    @Test
    public void angleBands() throws Exception {
        Method toAngle = WifiSpeedFragmet.class.getDeclaredMethod("speedToAngle", long.class);
        Method toPos = WiFiMeterView.class.getDeclaredMethod("valueToPosition", float.class);
        toAngle.setAccessible(true);
        toPos.setAccessible(true);
        WifiSpeedFragmet f = new WifiSpeedFragmet();
        WiFiMeterView v = new WiFiMeterView(RuntimeEnvironment.getApplication(), null);
        int[] kb = {0, 64, 128, 256, 512, 1024, 5120};
        for (int i = 0; i < kb.length; i++) {
            float angle = (Float) toAngle.invoke(f, kb[i] * 1024L);
            assertEquals(i * 45f, angle, 0.01f);
            assertEquals(kb[i], toPos.invoke(v, angle));
        }
        assertEquals(45 + 45f / 64, (Float) toAngle.invoke(f, 65 * 1024L), 0.01f);
        assertEquals(96, toPos.invoke(v, 67.5f));
    }
}
