// Stand-in for com.titans.android.common.BaseTabActivity (the app framework's tabbed screen), which no
// registry here serves. Sets the tab_main_activity layout with its toolbar as the action bar, puts one
// button per tab in tab_bar and the chosen tab's fragment in tab_content.
package com.titans.android.common;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseTabActivity extends BaseActivity {

    private static final String KEY_TAB = "current_tab";
    private final List<TabInfo> tabs = new ArrayList<TabInfo>();
    private LinearLayout tabBar;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_main_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tabBar = (LinearLayout) findViewById(R.id.tab_bar);
        addTabs(new ArrayList<TabInfo>());
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TAB)) {
            // The fragment manager has already put the tab's fragment back.
            current = savedInstanceState.getInt(KEY_TAB);
            markSelected();
        } else {
            selectTab(getDefaultTabIndex());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB, current);
    }

    /** Subclasses add their tabs to the list and pass it here; each gets a button. */
    public void addTabs(List<TabInfo> tabList) {
        for (TabInfo info : tabList) {
            final int index = tabs.size();
            tabs.add(info);
            Button button = new Button(this);
            button.setText(info.title);
            button.setTextColor(0xFFFFFFFF);
            button.setAllCaps(false);
            button.setBackgroundResource(R.drawable.tab_button_bg);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    protected int getDefaultTabIndex() {
        return 0;
    }

    /** Called after the tab at this position was shown. */
    public void onPageSelected(int position) {
    }

    @Override
    public void switchTab(String tag) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).tag.equals(tag)) {
                selectTab(i);
                return;
            }
        }
    }

    private void selectTab(int index) {
        if (index == current) {
            return;
        }
        TabInfo info = tabs.get(index);
        Fragment fragment = Fragment.instantiate(this, info.fragment.getName(), info.args);
        getFragmentManager().beginTransaction().replace(R.id.tab_content, fragment, info.tag).commit();
        current = index;
        markSelected();
        onPageSelected(index);
    }

    private void markSelected() {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == current);
        }
    }
}
