/*
 * Redraws the feedback list: every message it receives, whatever its content, makes the activity's
 * adapter re-read the conversation.
 */
package com.vellatia.wifipoint.wifi;

import android.os.Handler;
import android.os.Message;

class FeedbackHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.adapter.notifyDataSetChanged();
    }
}
