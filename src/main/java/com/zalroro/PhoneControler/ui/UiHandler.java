/*
 * The battery and array detail screen's handler on the given looper. Code 2 calls refreshData, and
 * every other code does nothing beyond the base handler.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The detail screen's handler: code 2 follows a refresh and redraws the pages.
 */
class UiHandler extends Handler {
	final BatteryAndArrayDetailActivity activity;

	UiHandler(BatteryAndArrayDetailActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 2) {
			activity.refreshData();
		}
	}
}
