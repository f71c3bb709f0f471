package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;

/**
 * Full read on connect. initFlag stays true throughout, so UI actions are refused. An ID read
 * failure clears both flags and sends no message.
 */
class MainConnectTask implements Runnable {
	final MainActivity activity;
	MainConnectTask(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {

		this.activity.initFlag = true;
		if (!this.activity.readId()) {
			this.activity.writeOk = false;
			this.activity.initFlag = false;
			return;
		}
		this.activity.readVersion();
		this.activity.readAllParams();
		this.activity.readAdvancedParams();
		this.activity.readBasicParams();
		// Messages 3 and 2 reach mHandler before initFlag is cleared. handler gets 2 only after the
		// data is published to the app.
		Message msgUI = this.activity.mHandler
				.obtainMessage(3);
		this.activity.mHandler.sendMessage(msgUI);

		this.activity.mHandler.sendEmptyMessage(2);
		this.activity.initFlag = false;
		PhoneControlerApp.setSolarControlerData(this.activity.solarControlerData);
		this.activity.handler.sendEmptyMessage(2);

	}
}
