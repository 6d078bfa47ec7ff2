package com.vellatia.wifipoint.wifi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.titans.android.common.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.util.DeviceUtils;
import com.vellatia.wifipoint.util.RecommendAds;
import com.vellatia.wifipoint.wifi.ShareWifiActivity;
import com.vellatia.wifipoint.wifi.WifiController;
import com.vellatia.wifipoint.wifi.WifiItem;
import com.vellatia.wifipoint.wifi.WifiListAdapter;

/**
 * The "WiFi密码" tab: the saved networks with their passwords (read through root). A tap shares
 * that network's password; without root the root tip shows.
 */
public class PasswordFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private WifiController wifiController;
    private WifiListAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.password_fragment, container, false);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.empty));
        wifiController = WifiController.getInstance(context);
        adapter = new WifiListAdapter(context);
        // Each row of this tab shows the stored password.
        adapter.setShowPassword(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so networks saved elsewhere appear when the tab
        // returns.
        adapter.setWifiList(wifiController.getSavedWifis());
        // The root check repeats on each resume, so without root the tip shows every time the tab
        // comes back.
        if (!DeviceUtils.isRooted(true)) {
            RecommendAds.showRootRecommend(context);
        }
        // Paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("PasswordFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PasswordFragment");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read here on the main thread, before the list can be replaced.
        final WifiItem item = adapter.getItem(position);
        new Thread() {
            @Override
            public void run() {
                // Off the main thread, since reading the saved password may block.
                final String password = wifiController.getSavedPassword(item.ssid);
                // The result goes back to the main looper because it opens a dialog or starts an
                // activity.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result is treated as no root access, and the root tip shows
                        // instead.
                        if (password == null) {
                            RecommendAds.showRootRecommend(context);
                        } else {
                            Intent intent = new Intent(context, ShareWifiActivity.class);
                            // The network name and password travel to ShareWifiActivity as the
                            // "name" and "pwd" extras.
                            intent.putExtra("name", item.ssid);
                            intent.putExtra("pwd", password);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }.start();
    }
}
