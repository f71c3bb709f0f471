/*
 * Keeps the mode radio group in step with the settings pager. Selecting page 0 checks rad_btn_low,
 * and any other page index checks rad_btn_high.
 */
package com.zalroro.PhoneControler.ui;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.zalroro.PhoneControler.R;

/**
 * Checks the mode radio of the page shown: the common page checks the low button, the advanced
 * page the high one.
 */
public class SettingsPageChangeListener implements ViewPager.OnPageChangeListener {
    final ControlerBatterySettingActivity activity;

    public SettingsPageChangeListener(ControlerBatterySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every position other than 0 maps to the high button, so a third page would check it too.
        int id = position == 0 ? R.id.rad_btn_low : R.id.rad_btn_high;
        ((RadioButton) activity.modeGroup.findViewById(id)).setChecked(true);
    }
}
