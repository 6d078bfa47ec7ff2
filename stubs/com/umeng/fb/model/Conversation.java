// Stand-in for the Umeng feedback SDK's conversation (com.umeng.fb.model.Conversation), which no
// registry here serves. The feedback server is replaced by local storage: the replies live in
// SharedPreferences (a JSON array), so the conversation lasts across screens and restarts; a sync
// marks the user's unsent replies sent, and no developer replies arrive.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private static final String PREFS = "umeng_feedback";
    private static final String KEY_REPLIES = "replies";
    private final SharedPreferences prefs;
    private final List<Reply> replies = new ArrayList<Reply>();

    public Conversation(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    /** The replies, oldest first. */
    public List<Reply> getReplyList() {
        return replies;
    }

    /** Adds the user's reply; it is sent at the next sync. */
    public void addUserReply(String text) {
        load();
        Reply reply = new Reply();
        reply.content = text;
        reply.type = Reply.TYPE_USER_REPLY;
        replies.add(reply);
        save();
    }

    /** Sends the user's unsent replies and tells the listener on the main thread. */
    public void sync(final SyncListener listener) {
        load();
        final List<Reply> sent = new ArrayList<Reply>();
        for (Reply reply : replies) {
            if (Reply.TYPE_USER_REPLY.equals(reply.type) && !reply.sent) {
                reply.sent = true;
                sent.add(reply);
            }
        }
        save();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(new ArrayList<Reply>());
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
                Reply reply = new Reply();
                reply.content = o.getString("text");
                reply.type = o.getString("type");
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
            for (Reply reply : replies) {
                array.put(new JSONObject().put("text", reply.content).put("type", reply.type)
                        .put("sent", reply.sent));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(KEY_REPLIES, array.toString()).apply();
    }
}
