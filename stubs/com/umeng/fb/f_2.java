// Stand-in for the Umeng feedback SDK's sync listener (com.umeng.fb.SyncListener, obfuscated as f_2),
// which no registry here serves. Called on the main thread after a conversation sync.
package com.umeng.fb;

import com.umeng.fb.f.k;

import java.util.List;

public interface f_2 {

    /** The user's replies this sync sent. */
    void a(List<k> sentReplies);

    /** The developer replies this sync received. */
    void b(List<k> devReplies);
}
