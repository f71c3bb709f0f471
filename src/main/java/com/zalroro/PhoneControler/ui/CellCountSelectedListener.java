/*
 * Reloads the default voltages through applyDefaults whenever the cell-count spinner changes. The
 * activity's cellCountSetting flag marks the one selection that comes from loading the stored
 * settings.
 */
package com.zalroro.PhoneControler.ui;

import android.widget.AdapterView;
import android.view.View;

/**
 * A new cell count refills the voltage fields from the battery type's curve. The selection made
 * while the settings load applies the curve only when it differs from the stored count.
 */
class CellCountSelectedListener implements AdapterView.OnItemSelectedListener {
    final ControlerBatterySettingActivity activity;

    CellCountSelectedListener(ControlerBatterySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        if (activity.cellCountSetting) {
            // The flag is cleared first, so only that single load-time selection is compared with
            // the stored count. Every later call reapplies the curve.
            activity.cellCountSetting = false;
            if (position != (int) activity.solarControlerData.getCellCountSetting()) {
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
