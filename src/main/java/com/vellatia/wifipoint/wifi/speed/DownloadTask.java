package com.vellatia.wifipoint.wifi.speed;

import com.vellatia.wifipoint.util.Logger;

class DownloadTask implements Runnable {
	final SpeedMeasure speedMeasure;
	/**
	 * Keeps the SpeedMeasure so run() can write into its shared downloadStats.
	 */
	DownloadTask(SpeedMeasure outer) { speedMeasure = outer; }
	
	@Override
	public void run() {
		// Blocks until the download ends, fails or is stopped, then logs.
		speedMeasure.download("http://dl.quickbird.com/speedtest100m.zip", speedMeasure.downloadStats);
		Logger.info("WifiSpeedMeasure", "down finish");
	}
}
