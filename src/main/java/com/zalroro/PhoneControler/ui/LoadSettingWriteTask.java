/*
 * Writes the load settings in the background. After readId succeeds it sends the setup words, then
 * the category for the pending load mode, and posts code 3 to mHandler. Only if writeOk is still
 * true afterwards does a clone of the pending data become the stored data.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;

/**
 * Writes the load settings: the setup words, then the load mode with the values that mode uses.
 */
class LoadSettingWriteTask implements Runnable {
	final LoadSettingActivity activity;

	LoadSettingWriteTask(LoadSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initFlag = true;
		if (!activity.readId()) {
			activity.writeOk = false;
			activity.initFlag = false;
			return;
		}
		activity.sendSetupParams();
		// The load mode is cast to int, so any fraction is dropped before sendCategory receives
		// it.
		activity.sendCategory((int) activity.pendingControlerData.getLoadMode());
		Message msgUI = activity.mHandler.obtainMessage(3);
		activity.mHandler.sendMessage(msgUI);
		// Code 3 goes out whatever the result. After a failure the stored data keeps the values
		// last read, and the pending edits stay as they are.
		if (activity.writeOk) {
			activity.solarControlerData = (SolarData) activity.pendingControlerData.clone();
			PhoneControlerApp.setSolarControlerData(activity.solarControlerData);
		}
		activity.initFlag = false;
	}
}
