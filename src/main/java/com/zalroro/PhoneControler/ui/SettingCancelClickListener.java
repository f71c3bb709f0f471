/*
 * Cancel button handler that cancels scheduleTimer, so no further ticks are scheduled, and then
 * dismisses scheduleDialog.
 */
package com.zalroro.PhoneControler.ui;

import android.view.View;

class SettingCancelClickListener implements android.view.View.OnClickListener {
    final SettingActivity activity;

    SettingCancelClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.scheduleTimer.cancel();
        activity.scheduleDialog.dismiss();
    }
}
