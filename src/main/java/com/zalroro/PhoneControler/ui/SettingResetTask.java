package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;

class SettingResetTask implements Runnable {
    final SettingActivity activity;

    SettingResetTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // writeOk is reset and solarControlerData is marked modified before readId, so the flag survives a
        // failed readId.
        activity.writeOk = true;
        activity.initFlag = true;
        activity.solarControlerData.setModified(true);

        if (!activity.readId()) {
            activity.writeOk = false;
            activity.initFlag = false;
            return;
        }

        byte[] address = activity.mLandFrameBuilder.buildReadControllerTimeCommand();

        activity.sendWithRetry(address);

        // The reply is applied straight to solarControlerData, with no response check.
        activity.mLandRegisterParser.parseControllerTime(activity.readStr, activity.solarControlerData);

        activity.updateTimeSettings();

        Message msg = activity.mHandler.obtainMessage(3);
        activity.mHandler.sendMessage(msg);

        PhoneControlerApp.setSolarControlerData(activity.solarControlerData);

        // Both messages go to settingHandler and run in order: the pendingControlerData is rebuilt, then the
        // time display.
        Message message = activity.settingHandler.obtainMessage(2);
        activity.settingHandler.sendMessage(message);
        activity.settingHandler.sendEmptyMessage(12);

        activity.initFlag = false;

    }
}
