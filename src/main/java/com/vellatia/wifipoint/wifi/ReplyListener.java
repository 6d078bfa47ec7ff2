/*
 * Handles each sync started by loadReplies: user-reply results are ignored; on developer-reply
 * results it stops the spinner first, then, if any replies came, redraws the list and selects its
 * last row (with n replies that is row n, after the greeting).
 */
package com.vellatia.wifipoint.wifi;

import android.os.Message;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

class ReplyListener implements SyncListener {
    final FeedbackActivity activity;

    ReplyListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendUserReply(List<Reply> list) {

    }

    @Override
    public void onReceiveDevReply(List<Reply> list) {
        activity.refreshLayout.setRefreshing(false);
        if (list == null || list.size() < 1) {
            return;
        }
        activity.handler.sendMessage(new Message());
        activity.replyList.setSelection(activity.conversation.getReplyList().size());
    }
}
