// Stand-in for the Umeng feedback SDK's agent (com.umeng.fb.FeedbackAgent), which no registry here
// serves.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /** The app's one feedback conversation, as last stored. */
    public Conversation getDefaultConversation() {
        return new Conversation(context);
    }
}
