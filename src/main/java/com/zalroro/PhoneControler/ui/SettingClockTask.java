/*
 * Timer tick that posts code 13 to settingHandler, so the update runs on the handler's thread
 * rather than the timer thread.
 */
package com.zalroro.PhoneControler.ui;

import java.util.TimerTask;

class SettingClockTask extends TimerTask {
    final SettingActivity activity;

    SettingClockTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.settingHandler.sendEmptyMessage(13);
    }
}
