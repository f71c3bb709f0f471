package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;

/**
 * Full read on connect. inInit stays true throughout, so UI actions are refused. An ID read
 * failure clears both flags and sends no message.
 */
class MainConnectTask implements Runnable {
	final MainActivity activity;
	MainConnectTask(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {

		this.activity.inInit = true;
		if (!this.activity.readId()) {
			this.activity.allOk = false;
			this.activity.inInit = false;
			return;
		}
		this.activity.readVersion();
		this.activity.readAllParams();
		this.activity.readAdvancedParams();
		this.activity.readBasicParams();
		// Messages 3 and 2 reach uiHandler before inInit is cleared. handler gets 2 only after the
		// data is published to the app.
		Message msgUI = this.activity.uiHandler
				.obtainMessage(3);
		this.activity.uiHandler.sendMessage(msgUI);

		this.activity.uiHandler.sendEmptyMessage(2);
		this.activity.inInit = false;
		PhoneControlerApp.setSolarControlerData(this.activity.deviceState);
		this.activity.handler.sendEmptyMessage(2);

	}
}
