/*
 * Drives the mode chooser with Robolectric and checks which screen each tap starts. The test taps
 * both mode tiles, then opens the overflow menu twice to reach help and settings. It ends by
 * pressing back twice, where only the second press may finish the chooser.
 */
package com.zalroro.PhoneControler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalroro.PhoneControler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooserTest {
    /**
     * Each call takes one queued start intent, so it must follow exactly one tap that starts a
     * screen. If no intent is queued, the chained call fails on null.
     */
    private static String next(ControllerOrSPPChooseActivity chooser) {
        return shadowOf(chooser).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void modesAndMenuOpenTheirScreensAndBackTwiceExits() {
        ControllerOrSPPChooseActivity chooser = Robolectric.setupActivity(ControllerOrSPPChooseActivity.class);
        chooser.findViewById(R.id.root_mainmode).performClick();
        assertEquals(MainActivity.class.getName(), next(chooser));
        chooser.findViewById(R.id.root_sppmode).performClick();
        assertEquals(SPPEditorActivity.class.getName(), next(chooser));

        chooser.findViewById(R.id.more).performClick();
        chooser.menuPopup.getContentView().findViewById(R.id.help).performClick();
        assertEquals(GuideActivity.class.getName(), next(chooser));
        chooser.findViewById(R.id.more).performClick();
        chooser.menuPopup.getContentView().findViewById(R.id.system_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(chooser));

        // The first back press only arms the exit, so isFinishing stays false until the second
        // press.
        chooser.onBackPressed();
        assertFalse(chooser.isFinishing());
        chooser.onBackPressed();
        assertTrue(chooser.isFinishing());
    }
}
