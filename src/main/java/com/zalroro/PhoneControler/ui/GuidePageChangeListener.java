/*
 * Repaints every dot of the guide on each page change, so only the dot at the selected index shows
 * as enabled. Dots and pages are matched by index.
 */
package com.zalroro.PhoneControler.ui;

import android.support.v4.view.ViewPager;

import com.zalroro.PhoneControler.R;

/**
 * Moves the enabled dot to the page shown.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    public GuidePageChangeListener(GuideActivity activity) {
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
        // Every dot is reset each time, so a jump across several pages leaves no stale enabled dot
        // behind.
        for (int i = 0; i < activity.dotViews.length; i++) {
            activity.dotViews[i].setBackgroundResource(
                    i == position ? R.drawable.dot_enable : R.drawable.dot_disenable);
        }
    }
}
