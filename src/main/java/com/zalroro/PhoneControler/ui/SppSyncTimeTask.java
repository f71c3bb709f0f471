package com.zalroro.PhoneControler.ui;

import android.os.Message;

import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.util.LogUtil;

import java.util.Date;

/**
 * Writes the phone's local time to the device through the snapshot, then reports the result. Every
 * exit resets inInit, including the early return.
 */
class SppSyncTimeTask implements Runnable {
    final SPPEditorActivity activity;

    SppSyncTimeTask(SPPEditorActivity activity) {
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

        LogUtil.logError("SPPEditorActivity", date.toLocaleString());

        // The deprecated Date getters give local time fields, packed two per value by
        // encodeTimeValue.
        int minuteAndSecond = activity.responseParser.encodeTimeValue(date.getSeconds(), date.getMinutes());
        activity.snapshot.setEncodedMinuteSecond(minuteAndSecond);
        int hourAndDay = activity.responseParser.encodeTimeValue(date.getHours(), date.getDate());
        activity.snapshot.setEncodedHourDay(hourAndDay);
        // getMonth is 0-based and getYear counts from 1900. For 2025, getYear gives 125, and 125 +
        // 1900 - 2000 = 25. January is sent as 1.
        int monthAndYear = activity.responseParser.encodeTimeValue(date.getMonth() + 1, date.getYear() + 1900 - 2000);
        activity.snapshot.setEncodedMonthYear(monthAndYear);

        // Built only after all three time fields are stored in the snapshot.
        byte[] send = activity.commandBuilder.buildSolarCommand(36883, activity.snapshot);

        activity.sendWithRetry(send);

        boolean result = activity.responseParser.checkResponse(send, activity.receivedBytes);
        activity.updateSuccess(result);

        // deviceState takes a clone of the snapshot only when the whole exchange succeeded.
        if (activity.allOk) {
            activity.deviceState = (SolarData) activity.snapshot.clone();
            activity.uiHandler3.sendEmptyMessage(12);
            LogUtil.logError("SPPEditorActivity", "tempSolarData = " + activity.snapshot.toString());
        }

        // Message 3 goes out on success and on failure, but not after the early readId return.
        Message msg = activity.uiHandler.obtainMessage(3);
        activity.uiHandler.sendMessage(msg);
        activity.inInit = false;
    }
}
