package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;

class SyncSettingTask implements Runnable {
	final SPPEditorActivity activity;
	SyncSettingTask(SPPEditorActivity activity) {
		this.activity = activity;
	}
	public void run() {
		// allOk is reset to true at the start, so an earlier failure does not carry into this run.
		// Only an ID failure clears it here.
		this.activity.allOk = true;
		this.activity.inInit = true;

		this.activity.deviceState.setWriting(true);
		if (!this.activity.readId()) {
			this.activity.allOk = false;
			this.activity.inInit = false;
			return;
		}
		// The reply in receivedBytes is applied to deviceState right after sendWithRetry returns.
		this.activity.sendWithRetry(this.activity.commandBuilder.build());
		this.activity.responseParser.apply(this.activity.receivedBytes,
				this.activity.deviceState);
		this.activity.syncSolarParams();

		Message msgUI = this.activity.uiHandler
				.obtainMessage(3);
		this.activity.uiHandler.sendMessage(msgUI);
		PhoneControlerApp.setSolarControlerData(this.activity.deviceState);
		// Messages 2 and 12 are queued to uiHandler3 in that order, after the data is published to
		// the app.
		Message msgUI3 = this.activity.uiHandler3
				.obtainMessage(2);
		this.activity.uiHandler3.sendMessage(msgUI3);
		this.activity.uiHandler3
				.sendEmptyMessage(12);
		this.activity.inInit = false;

	}
}
