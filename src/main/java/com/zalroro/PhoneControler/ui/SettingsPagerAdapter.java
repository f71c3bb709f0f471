/*
 * Reuses GuidePagerAdapter's paging for the charge screen, taking its pages from the activity's
 * pageViews list.
 */
package com.zalroro.PhoneControler.ui;

/**
 * The charge settings' common and advanced pages.
 */
public class SettingsPagerAdapter extends GuidePagerAdapter {
    public SettingsPagerAdapter(ControlerBatterySettingActivity activity) {
        super(activity.pageViews);
    }
}
