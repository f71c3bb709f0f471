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

		this.activity.initFlag = true;
		// The pendingControlerData is copied before the ID check, so it is replaced even when the sync aborts.
		this.activity.pendingControlerData = (SolarData) this.activity.solarControlerData.clone();
		if (!this.activity.readId()) {
			this.activity.writeOk = false;
			this.activity.initFlag = false;
			return;
		}

		this.activity.sendSetupParams();
		// The category sent is taken from pendingControlerData, not solarControlerData.
		this.activity.sendCategory((int) this.activity.pendingControlerData.getCategory());
		Message msgUI = this.activity.mHandler
				.obtainMessage(3);
		this.activity.mHandler.sendMessage(msgUI);

		this.activity.initFlag = false;
	}

}
