/*
 * Applies settings-screen updates by message code on the looper's thread. Code 2 reloads the
 * pending copy and the fields, code 13 shows the current date and time, code 12 refreshes the
 * time-settings text, and code 11 shows a short toast. Any other code does nothing.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.parser.LogUtil;

class SettingHandler extends Handler {
    final SettingActivity activity;

    SettingHandler(SettingActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Restarts the pendingControlerData as a clone of solarControlerData, so edits begin from the last read
            // values.
            case 2:
                activity.pendingControlerData = (SolarData) activity.solarControlerData.clone();
                LogUtil.logError("SettingActivity", "tempSolarData = " + activity.pendingControlerData.toString());

                // The address field shows the app-wide paddingMode value as decimal text.
                activity.addressInput.setText(PhoneControlerApp.paddingMode + "");
                activity.refreshFields();
                break;
            case 13:
                // The activity's single Date object is updated in place on each tick instead of
                // being created anew.
                activity.date.setTime(System.currentTimeMillis());
                // HH gives a 24-hour clock, so 5 pm shows as 17.
                String time = DateFormat.format("yyyy-MM-dd HH:mm:ss", activity.date).toString();
                activity.dayText.setText(time);

                break;
            case 12:
                // updateTimeSettings runs first, so the text shown reflects the values it has just
                // set.
                activity.updateTimeSettings();
                activity.timeText.setText(activity.timeSettings.toDisplayString());
                break;
            case 11:
                Toast.makeText(activity.getApplicationContext(), "read ", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
