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
        // Here inInit is set only after readId succeeds. The failure path still clears it.
        if (!activity.readId()) {
            activity.allOk = false;
            activity.inInit = false;
            return;
        }

        activity.inInit = true;

        activity.applyAddress();

        // The frame comes from the snapshot after applyAddress has run.
        byte[] command = activity.commandBuilder.buildWriteCommand(36963, activity.snapshot.toFrameData());

        activity.sendWithRetry(command);
        boolean result = activity.responseParser.checkResponse(command, activity.receivedBytes);
        activity.updateSuccess(result);

        // Message 3 and the inInit reset come before deviceState is updated.
        Message message = activity.uiHandler.obtainMessage(3);
        activity.uiHandler.sendMessage(message);
        activity.inInit = false;

        // On failure, deviceState and the shared copy keep their old values.
        if (activity.allOk) {
            activity.deviceState = (SolarData) activity.snapshot.clone();
            PhoneControlerApp.setSolarControlerData(activity.deviceState);
        }
    }
}
