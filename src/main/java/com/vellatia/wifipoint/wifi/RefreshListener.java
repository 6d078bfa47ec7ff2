/*
 * Links the feedback screen's swipe-to-refresh gesture to loadReplies; the ReplyListener of that
 * sync stops the spinner.
 */
package com.vellatia.wifipoint.wifi;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FeedbackActivity activity;

    RefreshListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadReplies();
    }
}
