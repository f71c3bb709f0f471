/*
 * Applies a baud-rate choice from a spinner. The first item selects 115200 and any other item
 * selects 2400. The listener then calls stopSerial2 and then autoConnect, and stores the rate
 * under the "baudrate" preference.
 */
package com.zalroro.PhoneControler.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.parser.PrefsUtil;

class BaudrateSelectListener implements AdapterView.OnItemSelectedListener {
    final SettingActivity activity;

    BaudrateSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            PhoneControlerApp.baudRate = 115200;
        } else {
            PhoneControlerApp.baudRate = 2400;
        }

        // The rate is written to the static field before the serial link is stopped and
        // reconnected.
        activity.stopSerial2();
        activity.autoConnect();
        PrefsUtil.saveInt(activity.getApplicationContext(), "baudrate", PhoneControlerApp.baudRate);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
