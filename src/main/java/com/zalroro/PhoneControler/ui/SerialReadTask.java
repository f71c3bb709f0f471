/*
 * Background receive loop for the serial port. While readFlag stays true, it reads into a
 * 4096-byte buffer, appends each nonempty chunk to rawReadStr, and logs both the chunk and the
 * running buffer in hex. Other code ends the loop by clearing readFlag and pauses reads by setting
 * written_ext. A NullPointerException during a read is logged together with mSerial, and the task
 * returns at once.
 */
package com.zalroro.PhoneControler.ui;

import com.zalroro.PhoneControler.parser.Crc16Codec;
import com.zalroro.PhoneControler.parser.LogUtil;

import java.util.Date;

class SerialReadTask implements Runnable {
    final BaseActivity activity;

    SerialReadTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void run() {
        LogUtil.logError("BaseActivity", "Thread Receiver start time = "
                + new Date(System.currentTimeMillis())
                .toLocaleString());

        byte[] bytes = new byte[4096];

        LogUtil.logError("BaseActivity   read",
                "readFlag = " + activity.readFlag);

        if (activity.sendCommand != null) {
            LogUtil.logError("BaseActivity   read",
                    "sendCommand = " + Crc16Codec.toSpacedHex(activity.sendCommand, activity.sendCommand.length));
        }

        while (activity.readFlag) {

            // While written_ext is true, the loop keeps cycling without reading or sleeping until
            // the flag clears.
            if (activity.written_ext) {
                continue;
            }

            try {
                int readLength = activity.mSerial.read(bytes, activity.serialsel);

                if (readLength > 0) {

                    // The append holds the activity's monitor, so any code that synchronizes on
                    // the activity sees rawReadStr either before or after a whole chunk is added.
                    synchronized (activity) {
                        // Only the first readLength bytes are copied. Bytes left in the buffer
                        // from an earlier, longer read never reach rawReadStr.
                        activity.rawReadStr = Crc16Codec.concatBytes(activity.rawReadStr, Crc16Codec.copyPrefix(bytes, readLength));
                    }

                    String str = Crc16Codec.toSpacedHex(bytes, readLength);

                    LogUtil.logError("BaseActivity   read",
                            "bytesToHexStr = " + str);

                    if (activity.rawReadStr != null) {
                        LogUtil.logError("BaseActivity   read",
                                "readRawBytes = " + Crc16Codec.toSpacedHex(activity.rawReadStr, activity.rawReadStr.length));
                    }
                }

            } catch (NullPointerException e) {
                LogUtil.logError("BaseActivity   read",
                        "NullPointerException");
                LogUtil.logError("BaseActivity   read",
                        "mSerial = " + activity.mSerial);
                return;
            }
        }

        // A normal exit from the loop always makes this condition true. The exception path returns
        // before it gets here.
        if (!activity.readFlag) {
            LogUtil.logError("BaseActivity",
                    "Thread fianl stop time = "
                            + new Date(System.currentTimeMillis())
                            .toLocaleString());
        }

    }
}
