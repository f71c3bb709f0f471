/*
 * Runs its work on the looper passed to the constructor, not on the thread that sends the message.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalroro.PhoneControler.model.SolarData;

/**
 * Code 0 rebuilds the pendingControlerData from solarControlerData, then loads the settings views. Other codes are
 * ignored.
 */
class ControlerBatteryHandler extends Handler {
    final ControlerBatterySettingActivity activity;

    ControlerBatteryHandler(ControlerBatterySettingActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Cloning makes the pending copy a separate object from solarControlerData.
                // loadSettings runs after the clone, so it sees the fresh copy.
                activity.pendingControlerData = (SolarData) activity.solarControlerData.clone();
                activity.loadSettings();

                break;
            default:
                break;
        }
    }
}
