/*
 * Checks the guide pager. It has six pages, and moving to the last page gives the sixth dot the
 * enabled drawable while the first dot is disabled. Tapping the last page's image clears the guide
 * flag, starts the chooser and finishes the guide.
 */
package com.zalroro.PhoneControler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.parser.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Test
    public void pagesMoveTheDotAndTheLastPageOpensTheChooser() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(5);
        // Dot backgrounds are compared by the drawable resource they were created from.
        assertEquals(R.drawable.dot_enable, shadowOf(guide.dotViews[5].getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_disenable, shadowOf(guide.dotViews[0].getBackground()).getCreatedFromResId());

        ((View) guide.guideImages.get(5)).performClick();
        // The read defaults to true, so false can only come from the tap having stored it.
        assertFalse(PrefsUtil.getBoolean2(guide, "guide_activity", true));
        assertEquals(ControllerOrSPPChooseActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
