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
			this.activity.allOk = false;
			this.activity.inInit = false;
			return;
		}
		
		// writing is set before verifyByType. pending becomes the inverse of allOk, so a failed
		// check leaves the data marked pending. Both app slots receive the same object.
		this.activity.deviceState.setWriting(true);
		this.activity.verifyByType();
		this.activity.deviceState.setPending(this.activity.allOk ? false : true);
		PhoneControlerApp.setSolarControlerData(this.activity.deviceState);
		PhoneControlerApp.setPendingControlerData(this.activity.deviceState);
		Message msgUI = this.activity.uiHandler
				.obtainMessage(3);
		this.activity.uiHandler.sendMessage(msgUI);
		this.activity.uiHandler3
				.sendEmptyMessage(0);
		this.activity.inInit = false;
	}
}
