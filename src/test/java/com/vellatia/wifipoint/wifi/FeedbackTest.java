package com.vellatia.wifipoint.wifi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.vellatia.wifipoint.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    static FeedbackActivity start() {
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    static String row(FeedbackActivity a, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView l = a.findViewById(R.id.fb_reply_list);
        return ((TextView) l.getChildAt(i).findViewById(R.id.fb_reply_item)).getText().toString();
    }

    /** Greeting first; a sent message becomes a row and persists; an empty one is ignored. */
    @Test
    public void sendMessage() {
        FeedbackActivity a = start();
        ListView l = a.findViewById(R.id.fb_reply_list);
        assertEquals(1, l.getAdapter().getCount());
        assertEquals(a.getString(R.string.default_reply), row(a, 0));
        ((TextView) a.findViewById(R.id.fb_send_content)).setText("太慢了");
        a.findViewById(R.id.fb_send_btn).performClick();
        assertEquals(2, l.getAdapter().getCount());
        assertEquals("太慢了", row(a, 1));
        assertEquals("", ((TextView) a.findViewById(R.id.fb_send_content)).getText().toString());
        a.findViewById(R.id.fb_send_btn).performClick();
        assertEquals(2, l.getAdapter().getCount());
        FeedbackActivity b = start();
        assertEquals(2, ((ListView) b.findViewById(R.id.fb_reply_list)).getAdapter().getCount());
        assertEquals("太慢了", row(b, 1));
    }
}
