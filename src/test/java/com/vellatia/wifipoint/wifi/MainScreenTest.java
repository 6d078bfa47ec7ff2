package com.vellatia.wifipoint.wifi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.common.AppSettings;
import com.vellatia.wifipoint.wifi.fragment.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    Application app = RuntimeEnvironment.getApplication();

    WifiManagerActivity start() {
        return Robolectric.buildActivity(WifiManagerActivity.class).setup().get();
    }

    /** Three tab buttons, the version text, each tab button shows its fragment. */
    @Test
    public void tabsAndVersion() {
        WifiManagerActivity a = start();
        ViewGroup bar = a.findViewById(R.id.tab_bar);
        assertEquals(3, bar.getChildCount());
        assertEquals("当前版本：V1.0", ((TextView) a.findViewById(R.id.menu_version)).getText().toString());
        Class<?>[] frags = {WifiManagerFragment.class, PasswordFragment.class, JokeFragment.class};
        String[] titles = {"WiFi连接", "WiFi密码", "轻松一刻"};
        for (int i : new int[] {0, 1, 2, 0}) {
            assertEquals(titles[i], ((TextView) bar.getChildAt(i)).getText().toString());
            bar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(frags[i].isInstance(a.getFragmentManager().findFragmentById(R.id.tab_content)));
        }
    }

    /** Home opens the drawer (badge on unread), its items act, back closes it before leaving. */
    @Test
    public void drawer() {
        WifiManagerActivity a = start();
        View app1 = a.findViewById(R.id.slide_app), badge = a.findViewById(R.id.txt_drawer_info_reply);
        assertEquals(View.VISIBLE, app1.getVisibility());
        assertEquals(View.GONE, badge.getVisibility());
        AppSettings.setUnreadReplyCount(a, 2);
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.findViewById(R.id.slide_share).isShown());
        assertEquals(View.VISIBLE, badge.getVisibility());
        a.findViewById(R.id.slide_share).performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(a.getString(R.string.pwdsetting_share_detail), send.getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.slide_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.slide_check_update).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        app1.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("广告", shadowOf(d).getTitle().toString());
        a.onBackPressed();
        assertFalse(a.findViewById(R.id.slide_share).isShown());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** With the first run already done (ad config never stored) the app item is hidden. */
    @Test
    public void appItemHiddenWithAdSwitchOff() {
        AppSettings.putInt(app, "first_run_done", 1);
        assertEquals(View.GONE, start().findViewById(R.id.slide_app).getVisibility());
    }
}
