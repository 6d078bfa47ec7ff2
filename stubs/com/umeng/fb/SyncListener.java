// Stand-in for the Umeng feedback SDK's sync listener (com.umeng.fb.SyncListener), which no
// registry here serves. Called on the main thread after a conversation sync.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

    /** The user's replies this sync sent. */
    void onSendUserReply(List<Reply> sentReplies);

    /** The developer replies this sync received. */
    void onReceiveDevReply(List<Reply> devReplies);
}
