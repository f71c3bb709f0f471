package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;

class SaveSettingTask implements Runnable {
	final SPPEditorActivity activity;

	SaveSettingTask(SPPEditorActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if (!this.activity.readId()) {
			this.activity.writeOk = false;
			this.activity.initFlag = false;
			return;
		}
		
		// writing is set before verifyByType. pending becomes the inverse of writeOk, so a failed
		// check leaves the data marked pending. Both app slots receive the same object.
		this.activity.solarControlerData.setWriting(true);
		this.activity.verifyByType();
		this.activity.solarControlerData.setPending(this.activity.writeOk ? false : true);
		PhoneControlerApp.setSolarControlerData(this.activity.solarControlerData);
		PhoneControlerApp.setPendingControlerData(this.activity.solarControlerData);
		Message msgUI = this.activity.mHandler
				.obtainMessage(3);
		this.activity.mHandler.sendMessage(msgUI);
		this.activity.uiHandler3
				.sendEmptyMessage(0);
		this.activity.initFlag = false;
	}
}
