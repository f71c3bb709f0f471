package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;

/**
 * Refreshes all parameters. Unlike the other tasks, it never sets inInit to true itself.
 */
class BatteryRefreshTask implements Runnable {
    final BatteryAndArrayDetailActivity activity;

    BatteryRefreshTask(BatteryAndArrayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.readId()) {
            activity.allOk = false;
            activity.inInit = false;
            return;
        }

        activity.readAllParams();

        // Message 3 comes first. The shared state is updated and handler code 2 is sent after it.
        Message message = activity.uiHandler.obtainMessage(3);
        activity.uiHandler.sendMessage(message);
        activity.inInit = false;
        PhoneControlerApp.setSolarControlerData(activity.deviceState);
        activity.handler.sendEmptyMessage(2);
    }
}
