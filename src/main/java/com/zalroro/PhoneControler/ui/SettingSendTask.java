package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;

class SettingSendTask implements Runnable {
    final SettingActivity activity;

    SettingSendTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Here initFlag is set only after readId succeeds. The failure path still clears it.
        if (!activity.readId()) {
            activity.writeOk = false;
            activity.initFlag = false;
            return;
        }

        activity.initFlag = true;

        activity.applyAddress();

        // The frame comes from the pendingControlerData after applyAddress has run.
        byte[] command = activity.mLandFrameBuilder.buildWriteCommand(36963, activity.pendingControlerData.toFrameData());

        activity.sendWithRetry(command);
        boolean result = activity.mLandRegisterParser.checkWriteReply(command, activity.readStr);
        activity.updateSuccess(result);

        // Message 3 and the initFlag reset come before solarControlerData is updated.
        Message message = activity.mHandler.obtainMessage(3);
        activity.mHandler.sendMessage(message);
        activity.initFlag = false;

        // On failure, solarControlerData and the shared copy keep their old values.
        if (activity.writeOk) {
            activity.solarControlerData = (SolarData) activity.pendingControlerData.clone();
            PhoneControlerApp.setSolarControlerData(activity.solarControlerData);
        }
    }
}
