// Stand-in for the Umeng feedback SDK's agent (com.umeng.fb.FeedbackAgent, obfuscated as b_2), which
// no registry here serves.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.f.a_2;

public class b_2 {

    private final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    /** The app's one feedback conversation, as last stored. */
    public a_2 b() {
        return new a_2(context);
    }
}
