// Stand-in for com.titans.android.common.TabInfo (one tab of BaseTabActivity), which no registry here serves.
package com.titans.android.common;

import android.os.Bundle;

public class TabInfo {

    public final String tag;
    public final Class<?> fragment;
    public final String title;
    public final int icon;
    public final Bundle args;

    public TabInfo(String tag, Class<?> fragment, String title, int icon, Bundle args) {
        this.tag = tag;
        this.fragment = fragment;
        this.title = title;
        this.icon = icon;
        this.args = args;
    }
}
