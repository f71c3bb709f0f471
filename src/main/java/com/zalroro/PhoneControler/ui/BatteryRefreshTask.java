/*
 * Background job that reads the device id and then all parameters. It posts code 3 to mHandler and
 * code 2 to handler. If the id read fails, it sets writeOk and initFlag to false and posts
 * nothing.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;

/**
 * Refreshes all parameters. Unlike the other tasks, it never sets initFlag to true itself.
 */
class BatteryRefreshTask implements Runnable {
    final BatteryAndArrayDetailActivity activity;

    BatteryRefreshTask(BatteryAndArrayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.readId()) {
            activity.writeOk = false;
            activity.initFlag = false;
            return;
        }

        activity.readAllParams();

        Message message = activity.mHandler.obtainMessage(3);
        activity.mHandler.sendMessage(message);
        activity.initFlag = false;
        // The refreshed data is handed to the app-wide holder before code 2 is sent, so it is
        // already in place when that message is handled.
        PhoneControlerApp.setSolarControlerData(activity.solarControlerData);
        activity.handler.sendEmptyMessage(2);
    }
}
