package com.vellatia.wifipoint.wifi;

import com.umeng.fb.f.k;
import com.umeng.fb.f_2;
import com.vellatia.wifipoint.common.AppSettings;

import java.util.List;

/**
 * Feedback sync of the main screen: the number of developer replies that arrived becomes the
 * unread count, then the menu icon is redrawn on the main thread.
 */
class FeedbackListener implements f_2, Runnable {
    final WifiManagerActivity activity;

    FeedbackListener(WifiManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List<k> sent) {
    }

    @Override
    public void b(List<k> replies) {
        AppSettings.setUnreadReplyCount(activity, replies == null ? 0 : replies.size());
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        activity.updateMenuIcon();
    }
}
