/*
 * Serves a list of prebuilt views to a ViewPager. A page is added to the container when it is
 * instantiated and removed when it is destroyed. The view itself is the key object, so
 * isViewFromObject is an identity check.
 */
package com.zalroro.PhoneControler.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows a fixed list of views as pages, in list order.
 */
public class GuidePagerAdapter extends PagerAdapter {
    /**
     * A raw list of Views that shares the caller's list and is not copied. getCount reads its size
     * on each call, so changes to the list change the pages.
     */
    private final List pages;

    GuidePagerAdapter(List pages) {
        this.pages = pages;
    }

    public GuidePagerAdapter(GuideActivity activity) {
        this(activity.guideImages);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView((View) pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
