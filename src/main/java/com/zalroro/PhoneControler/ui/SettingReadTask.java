package com.zalroro.PhoneControler.ui;

import android.os.Message;

/**
 * flag picks the command: true reads the basic block, false reads the extra block.
 */
class SettingReadTask implements Runnable {
    private final boolean flag;
    final SettingActivity activity;

    SettingReadTask(SettingActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        // inInit is set before readId. The failure path clears it again before returning.
        activity.inInit = true;
        if (!activity.readId()) {
            activity.allOk = false;
            activity.inInit = false;
            return;
        }
        byte[] command;
        if (this.flag) {
            command = activity.commandBuilder.buildReadBasicCommand();
        } else {
            command = activity.commandBuilder.buildReadExtraCommand();
        }
        activity.sendWithRetry(command);
        // Checks the reply that sendWithRetry left in receivedBytes against the command that was
        // sent.
        boolean result = activity.responseParser.checkResponse(command, activity.receivedBytes);
        activity.updateSuccess(result);

        // Message 3 is posted whatever the check returned.
        Message message = activity.uiHandler.obtainMessage(3);
        activity.uiHandler.sendMessage(message);
        activity.inInit = false;
    }
}
