// Stand-in for the Umeng feedback SDK's conversation (com.umeng.fb.model.Conversation, obfuscated as
// f.a_2), which no registry here serves. The feedback server is replaced by local storage: the
// replies live in SharedPreferences (a JSON array), so the conversation lasts across screens and
// restarts; a sync marks the user's unsent replies sent, and no developer replies arrive.
package com.umeng.fb.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.f_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private static final String PREFS = "umeng_feedback";
    private static final String KEY_REPLIES = "replies";
    private final SharedPreferences prefs;
    private final List<k> replies = new ArrayList<k>();

    public a_2(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    /** The replies, oldest first. */
    public List<k> a() {
        return replies;
    }

    /** Adds the user's reply; it is sent at the next sync. */
    public void a(String text) {
        load();
        k reply = new k();
        reply.k = text;
        reply.n = k.TYPE_USER_REPLY;
        replies.add(reply);
        save();
    }

    /** Sends the user's unsent replies and tells the listener on the main thread. */
    public void a(final f_2 listener) {
        load();
        final List<k> sent = new ArrayList<k>();
        for (k reply : replies) {
            if (k.TYPE_USER_REPLY.equals(reply.n) && !reply.sent) {
                reply.sent = true;
                sent.add(reply);
            }
        }
        save();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(sent);
                listener.b(new ArrayList<k>());
            }
        });
    }

    /** Re-reads the stored replies into the list, which other screens may have changed. */
    private void load() {
        replies.clear();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_REPLIES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                k reply = new k();
                reply.k = o.getString("text");
                reply.n = o.getString("type");
                reply.sent = o.getBoolean("sent");
                replies.add(reply);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("stored feedback is not valid", e);
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (k reply : replies) {
                array.put(new JSONObject().put("text", reply.k).put("type", reply.n)
                        .put("sent", reply.sent));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(KEY_REPLIES, array.toString()).apply();
    }
}
