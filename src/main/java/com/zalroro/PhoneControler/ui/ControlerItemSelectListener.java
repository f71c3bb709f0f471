package com.zalroro.PhoneControler.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.parser.ToastUtil;

class ControlerItemSelectListener implements AdapterView.OnItemSelectedListener {
    final ControlerBatterySettingActivity activity;

    ControlerItemSelectListener(ControlerBatterySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Cell count position 0 with battery type position 0 is refused. setSelection fires this
        // listener again with position 1.
        if (activity.cellCountSpinner.getSelectedItemPosition() == 0 && position == 0) {
            // this combination is rejected; switch to the second battery type
            ToastUtil.showToastRes(activity.getApplicationContext(), R.string.inv_battery_voltage);
            activity.batteryTypeSpinner.setSelection(1, true);
            return;
        }

        // Only battery type position 0 enables the inputs.
        if (position == 0) {
            activity.setInputsEnabled(true);
        } else {
            activity.setInputsEnabled(false);
        }

        // While batteryTypeSetting is set, the next callback clears it. Defaults are applied only
        // if the position differs from solarControlerData's mode index. Without the flag, every selection
        // applies defaults.
        if (activity.batteryTypeSetting) {
            activity.batteryTypeSetting = false;
            if (position != activity.solarControlerData.getModeIndex()) {
                activity.applyDefaults();
            }
        } else {
            activity.applyDefaults();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
