/*
 * Reads the load screen's settings in the background. After readId succeeds it runs the three
 * reads in order, sends code 3 to mHandler, and stores the result application-wide. It then sends
 * code 2 so LoadSettingHandler rebuilds the pending edits.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;

/**
 * Reads the load settings from the controller, then the screen shows them.
 */
class LoadSettingReadTask implements Runnable {
	final LoadSettingActivity activity;

	LoadSettingReadTask(LoadSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// initFlag stays true for the whole run and is cleared on both exits.
		activity.initFlag = true;
		// A failed ID read sets writeOk to false and skips every read and every message.
		if (!activity.readId()) {
			activity.writeOk = false;
			activity.initFlag = false;
			return;
		}
		activity.readAllParams();
		activity.readAdvancedParams();
		activity.readBasicParams();
		Message msgUI = activity.mHandler.obtainMessage(3);
		activity.mHandler.sendMessage(msgUI);
		PhoneControlerApp.setSolarControlerData(activity.solarControlerData);
		activity.handler.sendEmptyMessage(2);
		activity.initFlag = false;
	}
}
