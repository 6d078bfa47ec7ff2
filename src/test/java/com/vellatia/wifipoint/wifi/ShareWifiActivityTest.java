package com.vellatia.wifipoint.wifi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdConfig;
import com.vellatia.wifipoint.common.AppSettings;
import com.vellatia.wifipoint.common.CommonDialog;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ShareWifiActivityTest {
    static final long H = 3600000L;
    Application ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        AdConfig.getInstance(ctx).init();
    }

    ShareWifiActivity start() {
        Intent i = new Intent(ctx, ShareWifiActivity.class).putExtra("name", "Home").putExtra("pwd", "pw1");
        return Robolectric.buildActivity(ShareWifiActivity.class, i).setup().get();
    }

    static String text(Object v) {
        return v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(v);
    }

    /** Shows name/password, copies, shares by SMS and WeChat, then offers the share ad. */
    @Test
    public void sharesPassword() {
        ShareWifiActivity a = start();
        assertEquals("WiFi名称：Home", text(a.findViewById(R.id.name)));
        assertEquals("密码：pw1", text(a.findViewById(R.id.pwd)));
        a.findViewById(R.id.share_cp).performClick();
        assertEquals("pw1", text(ctx.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText()));
        CommonDialog d = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && text(d.getMessageView()).contains("再分享"));
        a.findViewById(R.id.share_mm).performClick();
        Intent sms = shadowOf(ctx).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals("WiFi名称：Home  密码：pw1", sms.getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.share_wx).performClick();
        Intent wx = shadowOf(ctx).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, wx.getAction());
        assertEquals("com.tencent.mm", wx.getPackage());
        assertEquals(sms.getStringExtra(Intent.EXTRA_TEXT), wx.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Rule: the lock recommendation needs 6 h x (shown count + 1) since the last one. */
    @Test
    public void lockRecommendIntervalGrows() {
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(text(((CommonDialog) ShadowDialog.getLatestDialog()).getMessageView()).contains("应用锁"));
        assertEquals(1, AppSettings.getInt(ctx, "lockad_count", 0));
        long pop = AppSettings.getLong(ctx, "lockad_pop", 0);
        start();
        AppSettings.putLong(ctx, "lockad_pop", pop - 7 * H);
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(1, AppSettings.getInt(ctx, "lockad_count", 0));
        AppSettings.putLong(ctx, "lockad_pop", pop - 13 * H);
        start();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(2, AppSettings.getInt(ctx, "lockad_count", 0));
    }
}
