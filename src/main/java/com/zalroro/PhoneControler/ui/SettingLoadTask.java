/*
 * Background load for the settings screen. It checks the device id, then sends the read-status
 * command and compares the reply byte by byte. If every check passes, it reads register 36963 into
 * solarControlerData and posts code 2. After any successful id read it posts code 3, and initFlag
 * is cleared on every exit.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.app.PhoneControlerApp;

/**
 * Reads the status first. Only if that passes does it read the register block into solarControlerData.
 */
class SettingLoadTask implements Runnable {
    final SettingActivity activity;

    SettingLoadTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initFlag = true;
        if (!activity.readId()) {
            activity.writeOk = false;
            activity.initFlag = false;
            return;
        }
        byte[] statusCommand = activity.mLandFrameBuilder.buildReadStatusCommand();

        activity.sendWithRetry(statusCommand);

        // The reply must be strictly longer than the command. A missing or shorter reply counts as
        // a single failure.
        if (activity.readStr != null && activity.readStr.length > statusCommand.length) {
            // The expected first byte is set to 0x01 before the comparison, so the reply must
            // start with 0x01 whatever the built command held there.
            statusCommand[0] = 0x01;
            for (int i = 0; i < statusCommand.length; i++) {
                // updateSuccess is called once per command byte. For example, an 8-byte command
                // gives eight calls, one for each position.
                boolean result = statusCommand[i] == activity.readStr[i];
                activity.updateSuccess(result);
            }
        } else {
            activity.updateSuccess(false);
        }

        if (activity.writeOk) {
            // paddingMode is set to 0x01 before the register read. Code 2 later puts it into the
            // address field.
            PhoneControlerApp.paddingMode = 0x01;
            int register = 36963;
            byte[] command = activity.mLandFrameBuilder.buildReadCommand(register);

            activity.sendWithRetry(command);

            activity.parseAndApply(activity.readStr, register);
            activity.solarControlerData.setParsedValue(activity.readValue);
            // The message is obtained from mHandler, but sendMessage retargets it, so
            // settingHandler handles code 2.
            Message message = activity.mHandler.obtainMessage(2);
            activity.settingHandler.sendMessage(message);
        }

        Message uiMessage = activity.mHandler.obtainMessage(3);
        activity.mHandler.sendMessage(uiMessage);
        activity.initFlag = false;
    }
}
