// Stand-in for com.titans.android.common.BaseActivity (the app framework's base screen), which no
// registry here serves.
package com.titans.android.common;

public class BaseActivity extends android.support.v7.a.b_2 {

    /** Shows the tab with this tag; a screen without tabs has none to show (see BaseTabActivity). */
    public void switchTab(String tag) {
    }
}
