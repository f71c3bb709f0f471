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
        // allOk is reset so an earlier failure does not carry over. The modified flag stays set
        // even if readId fails.
        activity.inInit = true;
        activity.allOk = true;
        activity.deviceState.setModified(true);
        if (!activity.readId()) {
            activity.allOk = false;
            activity.inInit = false;
            return;
        }
        int register = 36963;
        byte[] command = activity.commandBuilder.buildReadCommand(register);


        activity.sendWithRetry(command);

        // The reply is parsed without a checkResponse call, then the version is read.
        activity.parseAndApply(activity.receivedBytes, register);
        activity.deviceState.setParsedValue(activity.parsedValue);
        activity.readVersion();

        // Message 3 comes first. Message 2 on settingHandler then rebuilds the snapshot from the
        // shared state.
        Message firstMessage = activity.uiHandler.obtainMessage(3);
        activity.uiHandler.sendMessage(firstMessage);

        PhoneControlerApp.setSolarControlerData(activity.deviceState);
        Message message = activity.settingHandler.obtainMessage(2);
        activity.settingHandler.sendMessage(message);
        activity.inInit = false;
    }
}
