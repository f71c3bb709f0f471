/*
 * The real-time screen's handler. Code 5 clears refreshPending and lets the pull-down view take a
 * new pull, code 2 calls updateDisplay, and other codes do nothing.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Code 5 ends a pull-down refresh; code 2 redraws the rows from the data just read.
 */
class RealTimeHandler extends Handler {
	final RealTimeDataShowActivity activity;

	RealTimeHandler(RealTimeDataShowActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 5:
			activity.refreshPending = false;
			// Without finishRefresh, RefreshableView keeps refreshing set to true and ignores
			// every later pull.
			activity.refreshView.finishRefresh();
			break;
		case 2:
			activity.updateDisplay();
			break;
		default:
			break;
		}
	}
}
