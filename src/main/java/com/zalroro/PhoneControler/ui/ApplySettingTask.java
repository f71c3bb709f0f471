package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;

class ApplySettingTask implements Runnable {
	final SPPEditorActivity activity;
	ApplySettingTask(SPPEditorActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// writing is set before the ID check, so it stays set even when the task returns early.
		this.activity.solarControlerData.setWriting(true);
		if (!this.activity.readId()) {
			this.activity.writeOk = false;
			this.activity.initFlag = false;
			return;
		}
		this.activity.initFlag = true;
		this.activity.sendParam2(this.activity.pendingMode);

		Message msgUI = this.activity.mHandler
				.obtainMessage(3);
		this.activity.mHandler.sendMessage(msgUI);
		this.activity.initFlag = false;
		// Only a successful write replaces solarControlerData with a copy of pendingControlerData and publishes it.
		// pending is cleared on success and set on failure.
		if (this.activity.writeOk) {

			this.activity.solarControlerData = (SolarData) this.activity.pendingControlerData
					.clone();
			PhoneControlerApp.setSolarControlerData(this.activity.solarControlerData);
		}
		this.activity.solarControlerData
				.setPending(this.activity.writeOk ? false : true);
	}
}
