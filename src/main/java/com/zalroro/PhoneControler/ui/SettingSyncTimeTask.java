package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.util.LogUtil;

import java.util.Date;

/**
 * Writes the phone's local time to the device through the snapshot, then reports the result.
 */
class SettingSyncTimeTask implements Runnable {
    final SettingActivity activity;

    SettingSyncTimeTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inInit = true;
        if (!activity.readId()) {
            activity.allOk = false;
            activity.inInit = false;
            return;
        }

        Date date = new Date(System.currentTimeMillis());

        LogUtil.logError("SettingActivity", date.toLocaleString());

        // The deprecated Date getters give local time fields, packed two per value by
        // encodeTimeValue.
        int minuteAndSecond = activity.responseParser.encodeTimeValue(date.getSeconds(), date.getMinutes());
        activity.snapshot.setEncodedMinuteSecond(minuteAndSecond);
        int hourAndDay = activity.responseParser.encodeTimeValue(date.getHours(), date.getDate());
        activity.snapshot.setEncodedHourDay(hourAndDay);
        // getMonth is 0-based and getYear counts from 1900. For 2025, getYear gives 125, and 125 +
        // 1900 - 2000 = 25.
        int monthAndYear = activity.responseParser.encodeTimeValue(date.getMonth() + 1, date.getYear() + 1900 - 2000);
        activity.snapshot.setEncodedMonthYear(monthAndYear);

        // Built only after all three time fields are stored in the snapshot.
        byte[] send = activity.commandBuilder.buildSolarCommand(36883, activity.snapshot);

        activity.sendWithRetry(send);

        boolean result = activity.responseParser.checkResponse(send, activity.receivedBytes);
        activity.updateSuccess(result);

        // On success, deviceState takes a clone. Message 12 then rebuilds and shows the time
        // settings.
        if (activity.allOk) {
            activity.deviceState = (SolarData) activity.snapshot.clone();
            activity.settingHandler.sendEmptyMessage(12);
            LogUtil.logError("SettingActivity", "tempSolarData = " + activity.snapshot.toString());
        }

        // Message 3 is posted on success and on failure, but not after the early readId return.
        Message msg = activity.uiHandler.obtainMessage(3);
        activity.uiHandler.sendMessage(msg);
        activity.inInit = false;
    }
}
