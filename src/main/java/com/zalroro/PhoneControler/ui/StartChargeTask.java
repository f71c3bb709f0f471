/*
 * Writes the charge settings in the background. After readId succeeds it calls sendSetupParams and
 * then sendStatusCommand(true), and posts code 3 to mHandler. The pending data is copied into the
 * stored data only when writeOk is still true.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;

/**
 * Writes the checked charge settings: battery type, offset and times, then the twelve voltage
 * thresholds.
 */
class StartChargeTask implements Runnable {
	final ControlerBatterySettingActivity activity;

	StartChargeTask(ControlerBatterySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initFlag = true;
		// A failed ID read ends the task with writeOk set to false, so nothing is sent and no code
		// 3 is posted.
		if (!activity.readId()) {
			activity.writeOk = false;
			activity.initFlag = false;
			return;
		}
		activity.sendSetupParams();
		activity.sendStatusCommand(true);
		// Code 3 is posted before the stored data is replaced, whether or not the writes
		// succeeded.
		Message msgUI = activity.mHandler.obtainMessage(3);
		activity.mHandler.sendMessage(msgUI);
		// Only a successful write becomes the data the other screens show.
		if (activity.writeOk) {
			activity.solarControlerData = (SolarData) activity.pendingControlerData.clone();
			PhoneControlerApp.setSolarControlerData(activity.solarControlerData);
		}
		activity.initFlag = false;
	}
}
