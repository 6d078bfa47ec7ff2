package com.vellatia.wifipoint.wifi.speed;

import com.vellatia.wifipoint.util.Logger;

class DownloadTask implements Runnable {
	/** The file the speed test downloads; a package setting so a test can point it at this machine. */
	static String downloadUrl = "http://dl.quickbird.com/speedtest100m.zip";
	final SpeedMeasure speedMeasure;
	/**
	 * Keeps the SpeedMeasure so run() can write into its shared downloadStats.
	 */
	DownloadTask(SpeedMeasure speedMeasure) { this.speedMeasure = speedMeasure; }
	
	@Override
	public void run() {
		// Blocks until the download ends, fails or is stopped, then logs.
		speedMeasure.download(downloadUrl, speedMeasure.downloadStats);
		Logger.info("WifiSpeedMeasure", "down finish");
	}
}
