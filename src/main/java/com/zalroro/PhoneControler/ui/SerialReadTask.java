package com.zalroro.PhoneControler.ui;

import com.zalroro.PhoneControler.util.Crc16Codec;
import com.zalroro.PhoneControler.util.LogUtil;

import java.util.Date;

/**
 * Reader loop: while serialOpen, appends every received chunk to rawResponse.
 */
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

        // One 4096-byte buffer reused for each read. Only the first readLength bytes are copied,
        // so bytes left from earlier reads never reach rawResponse.
        byte[] bytes = new byte[4096];

        LogUtil.logError("BaseActivity   read",
                "readFlag = " + activity.serialOpen);

        if (activity.sendBytes != null) {
            LogUtil.logError("BaseActivity   read",
                    "sendCommand = " + Crc16Codec.toSpacedHex(activity.sendBytes, activity.sendBytes.length));
        }

        while (activity.serialOpen) {

            // Skips reading while a write is in progress. The loop retries at once without
            // sleeping.
            if (activity.isWriting) {
                continue;
            }

            try {
                int readLength = activity.serial.read(bytes, activity.serialPort);

                // A zero or negative length appends nothing.
                if (readLength > 0) {

                    // rawResponse keeps growing across reads. This loop never clears it.
                    activity.rawResponse = Crc16Codec.concatBytes(activity.rawResponse, Crc16Codec.copyPrefix(bytes, readLength));

                    String str = Crc16Codec.toSpacedHex(bytes, readLength);

                    LogUtil.logError("BaseActivity   read",
                            "bytesToHexStr = " + str);

                    if (activity.rawResponse != null) {
                        LogUtil.logError("BaseActivity   read",
                                "readRawBytes = " + Crc16Codec.toSpacedHex(activity.rawResponse, activity.rawResponse.length));
                    }
                }

            } catch (NullPointerException e) {
                // A NullPointerException ends the thread. serialOpen is left as it was.
                LogUtil.logError("BaseActivity   read",
                        "NullPointerException");
                LogUtil.logError("BaseActivity   read",
                        "mSerial = " + activity.serial);
                return;
            }
        }

        // Reached only when the loop exits because serialOpen went false.
        if (!activity.serialOpen) {
            LogUtil.logError("BaseActivity",
                    "Thread fianl stop time = "
                            + new Date(System.currentTimeMillis())
                            .toLocaleString());
        }

    }
}
