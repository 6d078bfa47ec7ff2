package com.vellatia.wifipoint.wifi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vellatia.wifipoint.view.WifiItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows WifiItems as WifiItemViews.
 */
public class WifiListAdapter extends BaseAdapter {

    private final Context context;
    private List<WifiItem> items = new ArrayList<WifiItem>();
    private boolean showPassword;

    public WifiListAdapter(Context context) {
        this.context = context;
    }

    public void setWifiList(List<WifiItem> list) {
        // A null list becomes empty, so getCount never meets null. The given list is kept by
        // reference, not copied, so later changes to it show on the next redraw.
        items = list == null ? new ArrayList<WifiItem>() : list;
        notifyDataSetChanged();
    }

    /** Saved networks show their stored password (see WifiItemView.setShowPassword). */
    public void setShowPassword(boolean showPassword) {
        // There is no notifyDataSetChanged here, so the setting only reaches rows drawn
        // afterwards. Call it before setWifiList.
        this.showPassword = showPassword;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WifiItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled WifiItemView is reused; any other view is replaced.
        WifiItemView view = convertView instanceof WifiItemView ? (WifiItemView) convertView
                : new WifiItemView(context);
        view.setShowPassword(showPassword);
        view.setWifiItem(items.get(position));
        return view;
    }
}
