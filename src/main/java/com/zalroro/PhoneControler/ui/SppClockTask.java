/*
 * Timer tick that posts code 13 to uiHandler3, so the update runs on the handler's thread rather
 * than the timer thread.
 */
package com.zalroro.PhoneControler.ui;

import java.util.TimerTask;

class SppClockTask extends TimerTask {
    final SPPEditorActivity activity;

    SppClockTask(SPPEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler3.sendEmptyMessage(13);
    }
}
