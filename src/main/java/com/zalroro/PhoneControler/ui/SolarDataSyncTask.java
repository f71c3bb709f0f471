package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.model.SolarData;

class SolarDataSyncTask implements Runnable {
	final MainActivity activity;
	SolarDataSyncTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		this.activity.inInit = true;
		// The snapshot is copied before the ID check, so it is replaced even when the sync aborts.
		this.activity.snapshot = (SolarData) this.activity.deviceState.clone();
		if (!this.activity.readId()) {
			this.activity.allOk = false;
			this.activity.inInit = false;
			return;
		}

		this.activity.sendSetupParams();
		// The category sent is taken from snapshot, not deviceState.
		this.activity.sendCategory((int) this.activity.snapshot.getCategory());
		Message msgUI = this.activity.uiHandler
				.obtainMessage(3);
		this.activity.uiHandler.sendMessage(msgUI);

		this.activity.inInit = false;
	}

}
