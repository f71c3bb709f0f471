/*
 * Worker run that reads the device ID and all parameters, then posts UI refresh messages and
 * publishes the controller data. When refreshPending is set it schedules message 5 again, after
 * 200 ms on an ID failure and after 1 ms on success, so polling goes on either way.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;

class RealTimeDataTask implements Runnable {
	final RealTimeDataShowActivity activity;

	RealTimeDataTask(RealTimeDataShowActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if (!this.activity.readId()) {
		if (this.activity.refreshPending){
			this.activity.handler.sendEmptyMessageDelayed(5,200);
		}
			this.activity.writeOk = false;
			this.activity.initFlag = false;
			return;
		}
		// 读取当前的全部设置
		this.activity.readAllParams();
		if (this.activity.refreshPending){
			this.activity.handler.sendEmptyMessageDelayed(5,1);
		}
		Message msgUI = this.activity.mHandler
				.obtainMessage(3);
		this.activity.mHandler.sendMessage(msgUI);

		this.activity.mHandler.sendEmptyMessage(2);
		// initFlag is cleared after the two mHandler messages are sent, but before the data is
		// published and handler receives 2.
		this.activity.initFlag = false;
		PhoneControlerApp.setSolarControlerData(this.activity.solarControlerData);
		this.activity.handler.sendEmptyMessage(2);
		
	}
}
