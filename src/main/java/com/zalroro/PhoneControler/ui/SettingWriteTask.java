package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;

class SettingWriteTask implements Runnable {
    final SettingActivity activity;

    SettingWriteTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // writeOk is reset so an earlier failure does not carry over. The modified flag stays set
        // even if readId fails.
        activity.initFlag = true;
        activity.writeOk = true;
        activity.solarControlerData.setModified(true);
        if (!activity.readId()) {
            activity.writeOk = false;
            activity.initFlag = false;
            return;
        }
        int register = 36963;
        byte[] command = activity.mLandFrameBuilder.buildReadCommand(register);


        activity.sendWithRetry(command);

        // The reply is parsed without a checkWriteReply call, then the version is read.
        activity.parseAndApply(activity.readStr, register);
        activity.solarControlerData.setParsedValue(activity.readValue);
        activity.readVersion();

        // Message 3 comes first. Message 2 on settingHandler then rebuilds the pendingControlerData from the
        // shared state.
        Message firstMessage = activity.mHandler.obtainMessage(3);
        activity.mHandler.sendMessage(firstMessage);

        PhoneControlerApp.setSolarControlerData(activity.solarControlerData);
        Message message = activity.settingHandler.obtainMessage(2);
        activity.settingHandler.sendMessage(message);
        activity.initFlag = false;
    }
}
