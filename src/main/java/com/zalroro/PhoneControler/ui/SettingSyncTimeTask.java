/*
 * After the device id check, packs the clock into three pairs through encodeTimeValue: seconds
 * with minutes, hours with day of month, and month with two-digit year. It writes them in a frame
 * for register 36883 and checks the reply. A failed id check ends the task with writeOk false and
 * posts nothing.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.parser.LogUtil;

import java.util.Date;

/**
 * Writes the phone's local time to the device through the pendingControlerData, then reports the result.
 */
class SettingSyncTimeTask implements Runnable {
    final SettingActivity activity;

    SettingSyncTimeTask(SettingActivity activity) {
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

        // The Date getters used below are deprecated and read the phone's default time zone.
        Date date = new Date(System.currentTimeMillis());

        LogUtil.logError("SettingActivity", date.toLocaleString());

        int minuteAndSecond = activity.mLandRegisterParser.encodeTimeValue(date.getSeconds(), date.getMinutes());
        activity.pendingControlerData.setEncodedMinuteSecond(minuteAndSecond);
        int hourAndDay = activity.mLandRegisterParser.encodeTimeValue(date.getHours(), date.getDate());
        activity.pendingControlerData.setEncodedHourDay(hourAndDay);
        // getMonth counts from zero and getYear counts from 1900. For example, getMonth 2 becomes
        // month 3, and getYear 125 becomes 125 + 1900 - 2000 = 25.
        int monthAndYear = activity.mLandRegisterParser.encodeTimeValue(date.getMonth() + 1, date.getYear() + 1900 - 2000);
        activity.pendingControlerData.setEncodedMonthYear(monthAndYear);

        // Built only after all three time fields are stored in the pendingControlerData.
        byte[] send = activity.mLandFrameBuilder.buildSolarCommand(36883, activity.pendingControlerData);

        activity.sendWithRetry(send);

        // The reply that sendWithRetry left in readStr is checked against the exact frame that was
        // sent.
        boolean result = activity.mLandRegisterParser.checkWriteReply(send, activity.readStr);
        activity.updateSuccess(result);

        // On success, solarControlerData takes a clone. Message 12 then rebuilds and shows the time
        // settings.
        if (activity.writeOk) {
            activity.solarControlerData = (SolarData) activity.pendingControlerData.clone();
            activity.settingHandler.sendEmptyMessage(12);
            LogUtil.logError("SettingActivity", "tempSolarData = " + activity.pendingControlerData.toString());
        }

        // After a successful id check, code 3 is posted and initFlag is cleared whether the write
        // succeeded or failed.
        Message msg = activity.mHandler.obtainMessage(3);
        activity.mHandler.sendMessage(msg);
        activity.initFlag = false;
    }
}
