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

        // allOk is reset and deviceState is marked modified before readId, so the flag survives a
        // failed readId.
        activity.allOk = true;
        activity.inInit = true;
        activity.deviceState.setModified(true);

        if (!activity.readId()) {
            activity.allOk = false;
            activity.inInit = false;
            return;
        }

        byte[] address = activity.commandBuilder.buildVersionCommand();

        activity.sendWithRetry(address);

        // The reply is applied straight to deviceState, with no response check.
        activity.responseParser.applySolarResponse(activity.receivedBytes, activity.deviceState);

        activity.updateTimeSettings();

        Message msg = activity.uiHandler.obtainMessage(3);
        activity.uiHandler.sendMessage(msg);

        PhoneControlerApp.setSolarControlerData(activity.deviceState);

        // Both messages go to settingHandler and run in order: the snapshot is rebuilt, then the
        // time display.
        Message message = activity.settingHandler.obtainMessage(2);
        activity.settingHandler.sendMessage(message);
        activity.settingHandler.sendEmptyMessage(12);

        activity.inInit = false;

    }
}
