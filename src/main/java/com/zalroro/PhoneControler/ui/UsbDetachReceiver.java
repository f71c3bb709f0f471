/*
 * Handles USB detach broadcasts. On a detach it clears connectFlag and stops the serial link. If
 * the intent carries a device, it shows read_start while initFlag is set and connect_disconn
 * otherwise. Broadcasts with any other action are ignored.
 */
package com.zalroro.PhoneControler.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.parser.ToastUtil;

class UsbDetachReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    UsbDetachReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
            // "device" is the same key as UsbManager.EXTRA_DEVICE.
            UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
            // The flag reset and the serial stop happen even when no device extra is present. Only
            // the toast depends on the device.
            activity.connectFlag = false;
            activity.stopSerial2();

            if (usbDevice != null) {
                if (activity.initFlag) {
                    ToastUtil.showToastRes(activity.getApplicationContext(), R.string.read_start);
                } else {
                    ToastUtil.showToastRes(activity.getApplicationContext(), R.string.connect_disconn);
                }
            }
        }
    }
}
