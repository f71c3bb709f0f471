/*
 * Serves the activity's pageViews list to a ViewPager. A page's view is added to the container
 * when the page is created and removed when it is destroyed, and the view itself acts as the
 * page's key object.
 */
package com.zalroro.PhoneControler.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class BatteryPageAdapter extends PagerAdapter {
    final BatteryAndArrayDetailActivity activity;

    public BatteryPageAdapter(BatteryAndArrayDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is read live from the activity's list, so changes to that list must be
        // followed by notifyDataSetChanged on the adapter.
        return activity.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(activity.pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This check works because instantiateItem returns the view itself as the key.
        return view == object;
    }

}
