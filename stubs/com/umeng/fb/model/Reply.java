// Stand-in for the Umeng feedback SDK's reply (com.umeng.fb.model.Reply), which no registry here
// serves.
package com.umeng.fb.model;

public class Reply {

    public static final String TYPE_DEV_REPLY = "dev_reply";
    public static final String TYPE_USER_REPLY = "user_reply";

    public String content;
    /** Type: TYPE_DEV_REPLY or TYPE_USER_REPLY. */
    public String type;
    /** Whether a user reply has been sent. */
    boolean sent;
}
