/*
 * Runs on the given looper and acts only on code 2. It replaces the pending edits with a clone of
 * the values read, then calls restoreModeState to show them.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalroro.PhoneControler.model.SolarData;

/**
 * Code 2 follows a read: edits start again from the values read, and the screen shows them.
 */
class LoadSettingHandler extends Handler {
	final LoadSettingActivity activity;

	LoadSettingHandler(LoadSettingActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 2) {
			// Cloning gives the edits an object of their own, separate from solarControlerData.
			activity.pendingControlerData = (SolarData) activity.solarControlerData.clone();
			activity.restoreModeState();
		}
	}
}
