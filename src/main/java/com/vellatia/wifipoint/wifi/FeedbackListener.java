package com.vellatia.wifipoint.wifi;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;
import com.vellatia.wifipoint.common.AppSettings;

import java.util.List;

/**
 * Feedback sync of the main screen: the number of developer replies that arrived becomes the
 * unread count, then the menu icon is redrawn on the main thread.
 */
class FeedbackListener implements SyncListener, Runnable {
    final WifiManagerActivity activity;

    FeedbackListener(WifiManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendUserReply(List<Reply> sent) {
    }

    @Override
    public void onReceiveDevReply(List<Reply> replies) {
        AppSettings.setUnreadReplyCount(activity, replies == null ? 0 : replies.size());
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        activity.updateMenuIcon();
    }
}
