/*
 * Reads the charge settings in the background. After readId succeeds it reads all and basic
 * parameters, posts code 3, and stores the result application-wide. It then sends code 0 to
 * uiHandler2, where the load task sends code 2.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;

/**
 * Reads the charge settings back from the controller and shows them.
 */
class StartTestTask implements Runnable {
	final ControlerBatterySettingActivity activity;

	StartTestTask(ControlerBatterySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initFlag = true;
		// On failure only writeOk and initFlag change. uiHandler2 gets no message, so this task
		// never reloads the fields.
		if (!activity.readId()) {
			activity.writeOk = false;
			activity.initFlag = false;
			return;
		}
		activity.readAllParams();
		activity.readBasicParams();
		Message msgUI = activity.mHandler.obtainMessage(3);
		activity.mHandler.sendMessage(msgUI);
		PhoneControlerApp.setSolarControlerData(activity.solarControlerData);
		// Code 0 rebuilds the pending data and reloads the fields from the data just read.
		activity.uiHandler2.sendEmptyMessage(0);
		activity.initFlag = false;
	}
}
