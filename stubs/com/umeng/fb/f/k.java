// Stand-in for the Umeng feedback SDK's reply (com.umeng.fb.model.Reply, obfuscated as f.k), which no
// registry here serves.
package com.umeng.fb.f;

public class k {

    public static final String TYPE_DEV_REPLY = "dev_reply";
    public static final String TYPE_USER_REPLY = "user_reply";

    /** Text. */
    public String k;
    /** Type: TYPE_DEV_REPLY or TYPE_USER_REPLY. */
    public String n;
    /** Whether a user reply has been sent. */
    boolean sent;
}
