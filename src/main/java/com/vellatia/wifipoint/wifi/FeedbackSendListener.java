/*
 * Adds the typed text to the conversation as a user reply, redraws the list and starts a sync.
 */
package com.vellatia.wifipoint.wifi;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

class FeedbackSendListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSendListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.contentInput.getText().toString();
        // The field is cleared even when empty; empty text adds nothing and starts no sync.
        activity.contentInput.getEditableText().clear();
        if (!TextUtils.isEmpty(content)) {
            activity.conversation.addUserReply(content);
            activity.handler.sendMessage(new Message());
            activity.loadReplies();
        }
    }
}
