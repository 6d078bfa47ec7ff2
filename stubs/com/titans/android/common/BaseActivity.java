// Stand-in for com.titans.android.common.BaseActivity (the app framework's base screen), which no
// registry here serves.
package com.titans.android.common;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /** Shows the tab with this tag; a screen without tabs has none to show (see BaseTabActivity). */
    public void switchTab(String tag) {
    }
}
