package com.vellatia.wifipoint.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.wifi.WifiController;
import com.vellatia.wifipoint.wifi.WifiItem;
import com.vellatia.wifipoint.wifi.WifiUtils;

public class WifiItemView extends FrameLayout {

    private Context context;
    private LayoutInflater inflater;
    private ImageView rssiIcon;
    private ImageView lockIcon;
    private TextView nameView;
    private TextView summaryView;
    
    private int[] rssiIcons = new int[] {
        R.mipmap.ic_small_wifi_rssi_1, R.mipmap.ic_small_wifi_rssi_2, R.mipmap.ic_small_wifi_rssi_3,
        R.mipmap.ic_small_wifi_rssi_4
    };
    
    private WifiItem wifiItem;
    private WifiController wifiController;
    private boolean connectMode = false;
    private boolean showPassword;
    
    public WifiItemView(Context context) {
        super(context);
        init(context);
    }
    
    public WifiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.wifi_item, this);
        rssiIcon = (ImageView) findViewById(R.id.rssi_icon);
        nameView = (TextView) findViewById(R.id.name);
        summaryView = (TextView) findViewById(R.id.summary);
        lockIcon = (ImageView) findViewById(R.id.lock);
        
        wifiController = WifiController.getInstance(this.context);
    }
    
    public void setConnectMode(boolean connectMode) {
        this.connectMode = connectMode;
    }
    
    public void setWifiItem(WifiItem item) {
        wifiItem = item;
        // 信号强度
        if (wifiItem.connected && connectMode) {
            rssiIcon.setImageResource(R.mipmap.ic_yes_blue);
        } else {
            rssiIcon.setImageResource(rssiIcons[WifiUtils.calcSignalLevel(wifiItem.rssi, 4)]);
        }
        
        // 是否加密
        if (wifiItem.securityType != WifiItem.SECURITY_OPEN) {
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }
        
        // wifi名字
        nameView.setText(wifiItem.ssid);
        // wifi状态
        summaryView.setVisibility(View.GONE);
        lockIcon.setImageResource(R.mipmap.ic_password_needed);
        if (wifiItem.connected && connectMode) {
            summaryView.setText(R.string.connected);
            summaryView.setTextColor(getResources().getColor(R.color.secondary_text));
            summaryView.setVisibility(View.VISIBLE);
            lockIcon.setImageResource(R.mipmap.ic_password_noneed);
        } else if (wifiItem.saved && wifiItem.securityType != WifiItem.SECURITY_EAP) {
            String password = null;
            if (showPassword) {
                password = wifiController.getSavedPassword(wifiItem.ssid);
            }
            
            if (TextUtils.isEmpty(password)) {
                summaryView.setText(R.string.connected_history);
                summaryView.setTextColor(getResources().getColor(R.color.secondary_text));
                lockIcon.setImageResource(R.mipmap.ic_password_noneed);
            } else {
                summaryView.setText(password);
                summaryView.setTextColor(getResources().getColor(R.color.secondary_text));
            }
            summaryView.setVisibility(View.VISIBLE);
        }
    }
    
    public void setShowPassword(boolean showPassword) {
        this.showPassword = showPassword;
    }
}
