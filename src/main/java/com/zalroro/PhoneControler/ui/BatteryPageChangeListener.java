/*
 * Keeps the activity's three detail-type radio buttons in step with the pager. On each page
 * selection it unchecks the two buttons that belong to the other pages and checks the one for the
 * current page. Page 0 maps to status_detail, page 1 to battery_detail and page 2 to
 * voltage_detail.
 */
package com.zalroro.PhoneControler.ui;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.zalroro.PhoneControler.R;

public class BatteryPageChangeListener implements ViewPager.OnPageChangeListener {
    final BatteryAndArrayDetailActivity activity;

    public BatteryPageChangeListener(BatteryAndArrayDetailActivity activity) {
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
        // For any position other than 0, 1 or 2, id stays 0 and no button is unchecked. The lookup
        // at the end then finds no button to check, so this listener covers at most three pages.
        int id = 0;
        RadioButton button = null;
        switch (position) {
            case 0:
                button = (RadioButton) activity.detailTypeGroup.findViewById(R.id.battery_detail);
                button.setChecked(false);
                button = (RadioButton) activity.detailTypeGroup.findViewById(R.id.voltage_detail);
                button.setChecked(false);
                id = R.id.status_detail;
                break;
            case 1:
                button = (RadioButton) activity.detailTypeGroup.findViewById(R.id.status_detail);
                button.setChecked(false);
                button = (RadioButton) activity.detailTypeGroup.findViewById(R.id.voltage_detail);
                button.setChecked(false);
                id = R.id.battery_detail;
                break;
            case 2:
                button = (RadioButton) activity.detailTypeGroup.findViewById(R.id.battery_detail);
                button.setChecked(false);
                button = (RadioButton) activity.detailTypeGroup.findViewById(R.id.status_detail);
                button.setChecked(false);
                id = R.id.voltage_detail;
                break;
        }
        // The current page's button is checked last, after the other two were cleared. For
        // example, selecting page 1 leaves only battery_detail checked.
        button = (RadioButton) activity.detailTypeGroup.findViewById(id);
        button.setChecked(true);
    }
}
