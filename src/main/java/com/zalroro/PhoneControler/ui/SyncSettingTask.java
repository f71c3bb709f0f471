package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;

class SyncSettingTask implements Runnable {
	final SPPEditorActivity activity;
	SyncSettingTask(SPPEditorActivity activity) {
		this.activity = activity;
	}
	public void run() {
		// writeOk is reset to true at the start, so an earlier failure does not carry into this run.
		// Only an ID failure clears it here.
		this.activity.writeOk = true;
		this.activity.initFlag = true;

		this.activity.solarControlerData.setWriting(true);
		if (!this.activity.readId()) {
			this.activity.writeOk = false;
			this.activity.initFlag = false;
			return;
		}
		// The reply in readStr is applied to solarControlerData right after sendWithRetry returns.
		this.activity.sendWithRetry(this.activity.mLandFrameBuilder.buildReadControllerTimeCommand());
		this.activity.mLandRegisterParser.parseControllerTime(this.activity.readStr,
				this.activity.solarControlerData);
		this.activity.syncSolarParams();

		Message msgUI = this.activity.mHandler
				.obtainMessage(3);
		this.activity.mHandler.sendMessage(msgUI);
		PhoneControlerApp.setSolarControlerData(this.activity.solarControlerData);
		// Messages 2 and 12 are queued to uiHandler3 in that order, after the data is published to
		// the app.
		Message msgUI3 = this.activity.uiHandler3
				.obtainMessage(2);
		this.activity.uiHandler3.sendMessage(msgUI3);
		this.activity.uiHandler3
				.sendEmptyMessage(12);
		this.activity.initFlag = false;

	}
}
