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
        // initFlag is set before readId. The failure path clears it again before returning.
        activity.initFlag = true;
        if (!activity.readId()) {
            activity.writeOk = false;
            activity.initFlag = false;
            return;
        }
        byte[] command;
        if (this.flag) {
            command = activity.mLandFrameBuilder.buildReadBasicCommand();
        } else {
            command = activity.mLandFrameBuilder.buildReadExtraCommand();
        }
        activity.sendWithRetry(command);
        // Checks the reply that sendWithRetry left in readStr against the command that was
        // sent.
        boolean result = activity.mLandRegisterParser.checkWriteReply(command, activity.readStr);
        activity.updateSuccess(result);

        // Message 3 is posted whatever the check returned.
        Message message = activity.mHandler.obtainMessage(3);
        activity.mHandler.sendMessage(message);
        activity.initFlag = false;
    }
}
