/*
 * Runs a timed Wi-Fi download speed test and shows the result on a dial and in text. startMeasure
 * starts SpeedMeasure and a 500 ms tick on the handler. Each handleTick moves the dial by the
 * bytes fetched since the previous tick and shows the average so far; after 20 ticks stopMeasure
 * reads the final rate and posts RefreshSpeedTask. showResult writes that rate in bytes and in
 * bits along with a speed hint, formatSpeed and speedToAngle turn byte rates into text and dial
 * angles, and the measuring flag gates every tick.
 */
package com.vellatia.wifipoint.wifi.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdManager;
import com.vellatia.wifipoint.ads.AdConfig;
import com.vellatia.wifipoint.util.Logger;
import com.vellatia.wifipoint.util.RecommendAds;
import com.vellatia.wifipoint.wifi.WifiController;
import com.vellatia.wifipoint.wifi.WifiManagerActivity;
import com.vellatia.wifipoint.wifi.speed.SpeedMeasure;
import com.vellatia.wifipoint.wifi.speed.WiFiMeterView;
import com.titans.android.common.BaseActivity;
import com.titans.android.common.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class WifiSpeedFragmet extends BaseFragment implements View.OnClickListener,
		SpeedMeasure.ErrorListener {
	private static final String TAG = "SpeedFragment";
	private static final boolean debugEnabled = true;
	private TextView timeView;
	Button okButton;
	private Button recommendButton;
	private TextView speedValueView, speedUnitView, speedDescView;
    private Button openWifiButton;
    private LinearLayout noWifiLayout;
	private String[] speedHints;
	private SpeedMeasure speedTester;
	private WiFiMeterView meterView;
	private View buttonPanel;
	/**定时刷新数据**/
	public final static int tickMessage = 0xff;
	/**
	 * Counts the 500 ms ticks of the current run; 20 ticks end the test, and stopMeasure resets
	 * the count to 0.
	 */
	int tickCount = 0;
	/**
	 * Byte total at the previous tick, used to get the per-tick delta for the dial.
	 */
	private long lastTotalBytes;
	/**
	 * Final rate in bytes per second from the last stopped run; -1 until a run has stopped.
	 */
	private long lastSpeed = -1;
	private boolean measuring = false;
	private View resultLayout;

	private Handler handler = new WifiSpeedHandler(this);

	public static Pair<String, String> formatSpeed(long speed, boolean bits) {
		String unit;
		String speedStr;
		String unitStr;
		DecimalFormat df = new DecimalFormat("#0.0");
		// In bits mode the rate is multiplied by 8 and the unit gets no suffix, so results read as
		// M or K; byte mode appends B/S.
		if (bits) {
			unit = "";
			speed = speed * 8;
		} else {
			unit = "B/S";
		}
		// 1022976 is 999 x 1024, so anything above 999K is shown in M with one decimal; for
		// example, 2097152 gives 2.0 and MB/S.
		if (speed > 1022976) {// 999k
			unitStr = "M" + unit;
			float m = speed / 1048576f;
			speedStr = df.format(m);
		} else if (speed >= 10240) {// 10K
			speedStr = String.format("%d", speed / 1024);
			unitStr = "K" + unit;
		} else if (speed > 102) {// 0.1k
			float k = speed / 1024f;
			speedStr = df.format(k);
			unitStr = "K" + unit;
		} else if (speed > 0) {
			speedStr = "0";
			unitStr = "K" + unit;
		} else {
			speedStr = "0";
			unitStr = "K" + unit;
		}

		return new Pair<String, String>(speedStr, unitStr);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化界面
		rootView = inflater.inflate(R.layout.wifi_speed_layout,
				container, false);

		// The fragment itself is the error listener; onDestroy clears it.
		speedTester = new SpeedMeasure(this);
		setupViews();

		return rootView;
	}

	public void setupViews() {
		meterView = (WiFiMeterView) findViewById(R.id.progress_view);
		okButton = (Button) findViewById(R.id.ok_btn);
		recommendButton = (Button) findViewById(R.id.recommend_btn);
		timeView = (TextView) findViewById(R.id.speed_time);
		resultLayout = findViewById(R.id.result_layout);

		speedValueView = (TextView) findViewById( R.id.tv_small_speed);
		speedUnitView = (TextView) findViewById(
				R.id.tv_small_speed_unit);

		speedDescView = (TextView) findViewById(R.id.speed_desc);
		openWifiButton = (Button) findViewById(R.id.open_wifi);
		noWifiLayout = (LinearLayout) findViewById(
				R.id.no_wifi);

		openWifiButton.setOnClickListener(this);

		speedHints = getResources().getStringArray(R.array.wifimgr_speed_hint);

		okButton.setOnClickListener(this);
		recommendButton.setOnClickListener(this);

		buttonPanel = findViewById(R.id.btn_panel);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Visibility hints can arrive before onCreateView, and the hooks below touch views, so
		// they are skipped until the view exists.
		if (rootView == null) {
			return;
		}
		if (isVisibleToUser) {
			// Once the view exists, visibility changes inside a pager are routed through the
			// lifecycle hooks, so the Wi-Fi check, the ad switch and the page analytics also run on
			// page swipes. These hooks can also run while the fragment is really resumed, so page
			// start and end events may fire more than once.
			onResume();
		} else {
			onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The no-Wi-Fi panel and the recommend button are refreshed on each resume, and so on each
		// page swipe too.
		if (WifiController.getInstance(context).isWifiEnabled()) {
			noWifiLayout.setVisibility(View.GONE);
		} else {
			noWifiLayout.setVisibility(View.VISIBLE);
		}
		if (AdConfig.getInstance(getActivity())
				.getBoolean("ad_switch1", false)) {
			recommendButton.setVisibility(View.VISIBLE);
		} else {
			recommendButton.setVisibility(View.GONE);
		}
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	private void startMeasure() {
		Logger.info(TAG, "startMeasure: " + System.currentTimeMillis());
		// Any pending tick from an earlier run is removed, so only the one sent below drives this
		// run.
		handler.removeMessages(tickMessage);
		okButton.setTextColor(getResources().getColor(
				R.color.common_white));
		buttonPanel.setBackgroundColor(Color.TRANSPARENT);
		okButton.setText(R.string.common_cancel);
		recommendButton.setVisibility(View.GONE);
		speedDescView.setVisibility(View.GONE);
		timeView.setVisibility(View.VISIBLE);
		// Ten seconds matches 20 ticks of 500 ms.
		timeView.setText("剩余测试时间：10s");
		meterView.reset();
		// Reset so that the first tick's delta covers only this run's bytes.
		lastTotalBytes = 0;
		speedTester.start();
		measuring = true;
		// The first tick is sent at once; each tick then reschedules itself.
		handler.sendEmptyMessage(tickMessage);
		// The button stays disabled until EnableButtonTask runs 2000 ms later, so a run cannot be
		// cancelled in its first two seconds.
		okButton.setEnabled(false);
		handler.postDelayed(new EnableButtonTask(this), 2000);
	}

	public void stopMeasure() {
		Logger.info(TAG, "stopMeasure: " + System.currentTimeMillis());
		handler.removeMessages(tickMessage);
		// measuring is cleared before the tester stops, so any tick still queued returns early.
		measuring = false;
		speedTester.stop();
		// The final figure comes from the tester's own bytes-per-second value, not from the tick
		// averages.
		lastSpeed = speedTester.getDownloadStats().getBytesPerSecond();
		meterView.setTargetValue(speedToAngle(lastSpeed));
		// Reset here so that the next run counts its 20 ticks from zero.
		tickCount = 0;
		handler.post(new RefreshSpeedTask(this));
	}

	final void showResult() {
		okButton.setText(R.string.start_wifi_speed_test);
		if (AdConfig.getInstance(getActivity())
				.getBoolean("ad_switch1", false)) {
			MobclickAgent.onEvent(context, "ssad", 1);
			recommendButton.setVisibility(View.VISIBLE);
		} else {
			recommendButton.setVisibility(View.GONE);
		}

		speedDescView.setVisibility(View.VISIBLE);
		timeView.setVisibility(View.GONE);
		int showAd=AdConfig.getInstance(context)
                .getInt("speedadvalue",48);
		if (speedToAngle(lastSpeed) >= showAd) {
		}

		// A zero or negative rate, including the starting value of -1, shows the failure text
		// instead.
		if (lastSpeed > 0) {
			Pair<String, String> speed = formatSpeed(lastSpeed, false);
			speedValueView.setText(speed.first);
			speedUnitView.setText(speed.second);

			SpannableStringBuilder sb = new SpannableStringBuilder();
			// The hint uses whole KB/s; for example, 153600 bytes per second gives 150 and the
			// third hint.
			sb.append(hintForSpeed((int) (lastSpeed / 1024)));
			sb.append("，相当于");
			// Only the bit-rate text between start and end gets the main color; for example,
			// 153600 bytes per second becomes 1228800 bits, shown as 1.2M.
			int start = sb.length();
			speed = formatSpeed(lastSpeed, true);
			sb.append(speed.first);
			sb.append(speed.second);
			int end = sb.length();
			sb.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.main_color)),
					start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.append("带宽");

			speedDescView.setText(sb);

			RecommendAds.showSpeedRecommend(context);
		} else {
			speedValueView.setText(String.valueOf(0));
			speedDescView.setText(R.string.wifi_speed_failed_line1);
		}
	}

	/**
	 * Needs at least four hints: the thresholds 200, 100 and 50 KB/s pick indices 3, 2 and 1, and
	 * anything lower picks index 0.
	 */
	private String hintForSpeed(int kbps) {
		if (kbps >= 200) {
			return speedHints[3];
		}
		if (kbps >= 100) {
			return speedHints[2];
		}
		if (kbps >= 50) {
			return speedHints[1];
		}
		return speedHints[0];
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Dropping all callbacks and messages keeps ticks and posted tasks from touching views
		// after destroy.
		handler.removeCallbacksAndMessages(null);
		speedTester.stop();
		speedTester.clearListener();
	}

	public void cancelMeasure() {
		// Only clears the flag, so later ticks return at once in handleTick.
		if (measuring) {
			measuring = false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			if (measuring) {
				// While a run is going, the same button acts as cancel and ends the run early with
				// its partial result.
				stopMeasure();
			} else {
				MobclickAgent.onEvent(context, "speedt", 1);
				startMeasure();
			}
		} else if (v == recommendButton) {
			AdManager.getInstance(context).showRecommend(getActivity());
		}
		else if (v == openWifiButton){
			((BaseActivity)getActivity()).switchTab(WifiManagerActivity.TAB_WIFI_CONNECT);
		}
	}

	@Override
	public void onError(Exception e) {
		Logger.info(TAG, "error: " + e.getMessage());
		// The reset is posted to the handler instead of running in the caller's thread.
		handler.post(new ResetSpeedTask(this));
	}

	public void handleTick(Message msg) {
		// Ticks left over after a stop or cancel do nothing.
		if (!measuring) {
			return;
		}
		switch (msg.what) {
		case tickMessage:
			tickCount++;
			if (tickCount >= 20) {
				timeView.setText("剩余时间：0s");
				stopMeasure();
				return;
			}
			timeView.setText("剩余时间："
					+ ((int) ((20 - tickCount) / 2f + 0.5f)) + "s");
			long totalBytes = speedTester.getDownloadStats().bytes;
			// The added 1 ms keeps the divisor above zero on the first tick.
			long time = speedTester.getDownloadStats().elapsedMs + 1;
			// The bytes from the last 500 ms, times 2, give bytes per second for the dial.
			float angle = speedToAngle((totalBytes - lastTotalBytes) * 2);
			lastTotalBytes = totalBytes;
			meterView.setTargetValue(angle);

			// The text shows the average rate in bytes per second since the run began.
			Pair<String, String> speed = formatSpeed(totalBytes * 1000 / time,
					false);
			speedValueView.setText(speed.first);
			speedUnitView.setText(speed.second);
			handler.sendEmptyMessageDelayed(tickMessage, 500);
			break;
		}

	}

	private float speedToAngle(long bytesPerSecond) {
		// Works in whole KB/s, with the dial split into 45-degree bands that each double the
		// speed: 0 to 64, 64 to 128, 128 to 256, 256 to 512 and 512 to 1024 KB/s map onto 0 to 225
		// degrees.
		long realSpeed = (long) (bytesPerSecond / 1024f);
		long speed = realSpeed;

		float angle;
		if (speed > 1 * 1024) {
			// Above 1024 KB/s, each further 4096 KB/s adds 45 degrees with no upper bound; for
			// example, 5120 KB/s gives 270.
			angle = 225 + ((speed - 1 * 1024) * 45f) / (4 * 1024);
		} else if (speed > 512) {
			speed -= 512;
			angle = 180 + speed * 45f / 512;
		} else if (speed > 256) {
			speed -= 256;
			angle = 135 + speed * 45f / 256;

		} else if (speed > 128) {
			speed -= 128;
			// For example, 200 KB/s gives 90 + 72 x 45 / 128 = 115.3 degrees.
			angle = 90 + speed * 45f / 128;
		} else if (speed > 64) {
			speed -= 64;
			angle = 45 + speed * 45f / 64;
		} else {
			angle = speed * 45f / 64;
		}
		Logger.info(TAG, "speed : " + realSpeed + "  ---  " + angle + "  :"
				+ tickCount);
		return angle;
	}

}
