/*
 * Runs the Wi-Fi screen: an on/off switch, the connected network with a speed-test button, and a
 * list of nearby networks. While its view exists it is registered with the shared WifiController,
 * and it forwards each controller callback as a message to its handler, so list, current-network
 * and state updates reach the views through that handler. A tap on a list row picks an action by
 * whether the network is saved and by its security type; some actions open option dialogs whose
 * rows get listener objects that call back into this fragment. A root check is reported to
 * analytics once, guarded by a flag in AppSettings.
 */
package com.vellatia.wifipoint.wifi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.common.AppSettings;
import com.vellatia.wifipoint.common.CommonDialog;
import com.vellatia.wifipoint.util.DeviceUtils;
import com.vellatia.wifipoint.util.Logger;
import com.vellatia.wifipoint.view.PreferenceView;
import com.vellatia.wifipoint.view.WifiItemView;
import com.vellatia.wifipoint.wifi.ShareWifiActivity;
import com.vellatia.wifipoint.wifi.WiFiSpeedActivity;
import com.vellatia.wifipoint.wifi.WifiController;
import com.vellatia.wifipoint.wifi.WifiItem;
import com.vellatia.wifipoint.wifi.WifiListAdapter;
import com.gc.materialdesign.views.ButtonFloat;
import com.titans.android.common.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiManagerFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, PreferenceView.OnPreferenceChangeListener,
		WifiController.WifiListener {

	private static final String TAG = "WifiManagerActivity";
	private static final boolean debugEnabled = true;
	/**
	 * Message codes the callbacks below put in msg.what, one per controller callback.
	 */
	static final int MSG_WIFI_CHANGED = 1;
	static final int MSG_WIFI_LIST = 2;
	static final int MSG_WIFI_STATE = 3;
	private PreferenceView wifiSwitch;
	private TextView titleView;
    private ListView listView;
    private ButtonFloat speedButton;
	WifiController wifiController;
	WifiListAdapter wifiAdapter;
	/**
	 * Both dialogs are created on first use and then reused for every later call.
	 */
	CommonDialog passwordDialog;
	CommonDialog optionsDialog;
	WifiItem connectedWifi;
	WifiItemView connectedItem;
	private volatile boolean busy = false;
	Handler handler = new WifiMessageHandler(this);
	private String[] editOptions;
	private String[] nosaveOptions;
	private SimpleAdapter dialogAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is set after reporting, so the rooted or not-rooted event is sent only the
		// first time.
		if(!AppSettings.isRootChecked(context))
		{
			if(DeviceUtils.isRooted(true))
				MobclickAgent.onEvent(context,"root",1);
			else
				MobclickAgent.onEvent(context,"mroot",1);
			AppSettings.setRootChecked( context,true);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wifimgr_activity,
				container, false);
		listView = (ListView) findViewById(R.id.listview);
		wifiSwitch = (PreferenceView) findViewById(R.id.wifi_state);
		titleView = (TextView) findViewById(
				R.id.listview_title);
        speedButton = (ButtonFloat) findViewById(R.id.speed_button);
        speedButton.setOnClickListener(this);

		connectedItem = (WifiItemView) findViewById(R.id.connected_wifi);
		connectedItem.setConnectMode(true);
		connectedItem.setOnClickListener(this);
		// This fragment registers as a listener until its view is destroyed, and the callbacks are
		// passed through the handler so the UI updates on its thread.
		wifiController = WifiController
				.getInstance(context);
		wifiController.addListener(this);
		wifiAdapter = new WifiListAdapter(context);
		listView.setAdapter(wifiAdapter);
		listView.setOnItemClickListener(this);
		wifiSwitch.setOnPrefenceChangeListener(this);
		refreshSwitch();
		// The switch and the connected row are filled from the controller's current state right
		// away, before any callback arrives.
		refreshConnectedWifi();
		UmengUpdateAgent.update(context);
		editOptions = getResources().getStringArray(
				R.array.wifi_edit_dialog);
		nosaveOptions = getResources().getStringArray(
				R.array.nosave_wifi_dialog);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onDestroy sets this back to false, and onPause does not touch it, so it stays set from
		// the first resume until the fragment is destroyed.
		wifiController.setIgnoreStateChanges(true);
		wifiController.refreshWifiList(true);
		MobclickAgent.onPageStart("WiFiMainFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WiFiMainFragment");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches addListener in onCreateView, so a destroyed view gets no more callbacks.
		wifiController.removeListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		wifiController.setIgnoreStateChanges(false);
		AppSettings.setCachedValue(context, "");
	}

	void refreshConnectedWifi() {
		connectedWifi = wifiController.getCurrentWifi();
		// The connected row and the speed button are shown together only when Wi-Fi is on and a
		// current network exists; otherwise both are hidden.
		if (wifiController.isWifiEnabled() && connectedWifi != null) {
			connectedItem.setWifiItem(connectedWifi);
			connectedItem.setConnectMode(true);
			connectedItem.setVisibility(View.VISIBLE);
            speedButton.setVisibility(View.VISIBLE);
        } else {
			connectedItem.setVisibility(View.GONE);
            speedButton.setVisibility(View.GONE);
        }
	}

	final void refreshSwitch() {
		if (wifiController.isWifiEnabled()) {
			wifiSwitch.setChecked(true);
		} else {
			wifiSwitch.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (connectedItem == v) {
			// The row is disabled before PasswordLoadThread starts, so repeated taps cannot start
			// more threads while the row stays disabled.
			if (connectedWifi != null && connectedWifi.connected) {
				connectedItem.setEnabled(false);
				new PasswordLoadThread(this).start();
			}
		}else if(speedButton == v){
            Intent intent = new Intent(getActivity(), WiFiSpeedActivity.class);
            startActivity(intent);
        }
	}

	@Override
	public void onCurrentWifiChanged(WifiItem currentWifi) {
		// Controller callbacks only post messages; the views are touched later, when the handler
		// processes them.
		Message msg = handler.obtainMessage();
		msg.obj = currentWifi;
		msg.what = MSG_WIFI_CHANGED;
		handler.sendMessage(msg);
	}

	@Override
	public void onWifiListChanged(List<WifiItem> wifis) {
		Message msg = handler.obtainMessage();
		msg.obj = wifis;
		msg.what = MSG_WIFI_LIST;
		handler.sendMessage(msg);
		// A null list is logged as size 0, while the message still carries the null.
		int size = wifis == null ? 0 : wifis.size();
		Logger.info(TAG, "Refresh wifi info ，size = " + size);
	}

	@Override
	public void onWifiStateChanged(int state) {

		Message msg = handler.obtainMessage();
		msg.what = MSG_WIFI_STATE;
		msg.arg1 = state;
		handler.sendMessage(msg);
	}

	@Override
	public void onPreferenceChanged(PreferenceView preference, Object newValue) {
		// newValue must be a non-null Boolean, because the cast result is unboxed.
		boolean checked = Boolean.class.cast(newValue);
		if (preference == wifiSwitch) {
			if (checked) {
				wifiController.enableWifi();
			} else {
				wifiController.disableWifi();
			}
			// The switch is set to the requested value right away, without waiting for the
			// controller to report the new state.
			wifiSwitch.setChecked(checked);
		}

	}

	/**
	 * Rebuilds a one-column adapter from options on each call, installs it in the shared dialog,
	 * shows the dialog and returns its list so the caller can attach a row listener for the chosen
	 * network.
	 */
	private ListView showOptionsDialog(WifiItem item, String[] options) {
		if (optionsDialog == null) {
			optionsDialog = new CommonDialog(context);
		}

		List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < options.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("item", options[i]);
			lists.add(map);
		}
		dialogAdapter = new SimpleAdapter(context, lists, R.layout.wifi_editdialog_item, new String[] { "item" },
				new int[] { R.id.text });
		ListView list = optionsDialog.setListAdapter(dialogAdapter, -1);
		
		optionsDialog.show();
		return list;
	}

	void showConnectDialog(WifiItem wifiInfo) {
		if (wifiInfo == null) {
			return;
		}
		if (passwordDialog == null) {
			passwordDialog = new CommonDialog(context);
		}

		passwordDialog.setTitle("连接 \"" + wifiInfo.ssid + "\"");
		LayoutInflater inflater = passwordDialog.getLayoutInflater();
		// A fresh content view is inflated on every call, so the password field starts empty and
		// the listener gets the field that belongs to this dialog.
		View contentView = inflater.inflate(R.layout.connect_wifi_dialog, null);
		EditText text = (EditText) contentView.findViewById(R.id.pwd);
		passwordDialog.setContentView(contentView);
		// PasswordInputClickListener keeps the field and the network, so the password is read only
		// when the button is pressed.
		passwordDialog.setPositiveButton(R.string.connect, new PasswordInputClickListener(this, text,
				wifiInfo), false);
		passwordDialog.setNegativeButton(R.string.common_cancel, null);

		passwordDialog.show();
	}

	/**
	 * Returns true only on a rooted device where the controller also allows connecting; in every
	 * other case it posts RootTipsTask to the handler and returns false.
	 */
	final boolean checkCanConnect() {
		boolean res = false;
		if (DeviceUtils.isRooted(true)) {
			res = wifiController.canConnect();
		} else {
			res = false;
		}
		if (!res)
			handler.post(new RootTipsTask(this));
		return res;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == listView) {

			WifiItem item = wifiAdapter.getItem(position);
			// saved is tested first, so a saved network gets the edit options whatever its
			// security type.
			if (item.saved) {
				ListView list = showOptionsDialog(item, editOptions);
				if(list != null)
				list.setOnItemClickListener(new DialogItemClickListener(this, item));
			} else if (item.securityType == WifiItem.SECURITY_OPEN
					|| item.securityType == WifiItem.SECURITY_UNKNOWN) {
				// Open and unknown networks connect at once with a null password.
				wifiController.connectNewWifi(item, null);
			} else if(item.securityType == WifiItem.SECURITY_WEP || 
					item.securityType == WifiItem.SECURITY_PSK){
				// WEP and PSK networks that are not saved get the unsaved-network options.
				ListView list = showOptionsDialog(item, nosaveOptions);
				if(list != null)
					list.setOnItemClickListener(new ShareItemClickListener(this, item));
			}else {
				// Any other security type is left to the system Wi-Fi settings screen.
				Intent intent = new Intent(
						Settings.ACTION_WIFI_SETTINGS);
				context.startActivity(intent);
			}
		}
	}

	void openShareWifi(String ssid, String password) {
		// The receiving activity gets the network under name and the password under pwd.
		Intent intent = new Intent(context, ShareWifiActivity.class);
		intent.putExtra("name", ssid);
		intent.putExtra("pwd", password);
		context.startActivity(intent);
	}

}
