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
		this.activity.deviceState.setWriting(true);
		if (!this.activity.readId()) {
			this.activity.allOk = false;
			this.activity.inInit = false;
			return;
		}
		this.activity.inInit = true;
		this.activity.writeParams(this.activity.pendingMode);

		Message msgUI = this.activity.uiHandler
				.obtainMessage(3);
		this.activity.uiHandler.sendMessage(msgUI);
		this.activity.inInit = false;
		// Only a successful write replaces deviceState with a copy of snapshot and publishes it.
		// pending is cleared on success and set on failure.
		if (this.activity.allOk) {

			this.activity.deviceState = (SolarData) this.activity.snapshot
					.clone();
			PhoneControlerApp.setSolarControlerData(this.activity.deviceState);
		}
		this.activity.deviceState
				.setPending(this.activity.allOk ? false : true);
	}
}
