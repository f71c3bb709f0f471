/*
 * Tests the main screen against registers. llStart reads registers into the app's SolarData and
 * llConnect writes that data back; each ends on read_finish with a device and on read_start
 * without one. The remaining tests cover the update and about menu items, back closing the menu
 * before the screen, and the link dropping on a detach broadcast.
 */
package com.zalroro.PhoneControler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.serialport.usb.driver.SerialDriver;
import com.umeng.update.c;
import com.umeng.update.p;
import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startReadsTheController() throws Exception {
        Device.plugIn();
        SerialDriver.setRegister(0x9001, 200);
        for (int reg = 0x9003; reg <= 0x900E; reg++) {
            // Register 0x9003 + k gets 1000 + k, so 0x9003 holds 1000 and 0x900E holds 1011. The
            // voltages below are these values divided by 100: 10.0 and 10.11.
            SerialDriver.setRegister(reg, 1000 + reg - 0x9003);
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.llStart).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        SolarData read = PhoneControlerApp.getSolarControlerData();
        // Capacity is unscaled: 200 in 0x9001 reads as 200.
        assertEquals(200, read.getBatteryCapacity(), 0);
        assertEquals(10.0, read.getVoltage3(), 0);
        assertEquals(10.11, read.getVoltage14(), 1e-9);
    }

    @Test
    public void connectWritesTheEditedValuesAndKeepsTheRest() throws Exception {
        Device.plugIn();
        // Thirteen distinct values for 0x9002 to 0x900E, so any register the write changes or
        // shifts fails the loop below.
        int[] held = {57, 1553, 1328, 1453, 1118, 1294, 1229, 1062, 1529, 1353, 1247, 1182, 1141};
        for (int i = 0; i < held.length; i++) {
            SerialDriver.setRegister(0x9002 + i, held[i]);
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.llStart).performClick();
        // The read comes first so the edits start from the controller's values rather than from
        // the fresh SolarData that plugIn set.
        Device.awaitToast();
        SolarData edited = PhoneControlerApp.getSolarControlerData();
        edited.setLoadMode(1);
        edited.setVoltage3(14.4);
        edited.setFirstTime(90);
        main.findViewById(R.id.llConnect).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        assertEquals(1, SerialDriver.getRegister(0x903D));
        assertEquals(90, SerialDriver.getRegister(0x906B));
        for (int i = 0; i < held.length; i++) {
            // Only index 1, register 0x9003, changes: voltage3 14.4 goes out as 1440 in
            // hundredths, and the other twelve values come back as held.
            assertEquals(i == 1 ? 1440 : held[i], SerialDriver.getRegister(0x9002 + i));
        }
    }

    @Test
    public void withoutADeviceStartAndConnectSayNotConnected() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.llStart).performClick();
        assertEquals(Device.text(R.string.read_start), Device.awaitToast());
        main.findViewById(R.id.llConnect).performClick();
        assertEquals(Device.text(R.string.read_start), Device.awaitToast());
    }

    @Test
    public void menuChecksForUpdatesAndBackClosesItFirst() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.llTopRight).performClick();
        main.popupWindow.getContentView().findViewById(R.id.btnUpdate).performClick();
        // With nothing published, the update item reports update_newest.
        assertEquals(Device.text(R.string.update_newest), Device.lastToast());

        c.publish(new p("2.0", "Faster reads"));
        try {
            main.findViewById(R.id.llTopRight).performClick();
            main.popupWindow.getContentView().findViewById(R.id.btnUpdate).performClick();
            assertEquals("2.0\nFaster reads", ShadowToast.getTextOfLatestToast());
        } finally {
            c.publish(null);
        }

        main.findViewById(R.id.llTopRight).performClick();
        // Back with the menu open only dismisses the menu; the screen stays unfinished.
        main.onBackPressed();
        assertFalse(main.popupWindow.isShowing());
        assertFalse(main.isFinishing());
        main.findViewById(R.id.llTopRight).performClick();
        main.popupWindow.getContentView().findViewById(R.id.btnAbout).performClick();
        assertEquals(GuideActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpluggingTheDeviceClosesTheLink() {
        Device.plugIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // connectFlag is already true after setup, because plugIn registered the device before the
        // screen opened.
        assertTrue(main.connectFlag);
        main.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra("device", Device.USB));
        // Idling delivers the broadcast. The detach then clears both the connect and read flags
        // and toasts connect_disconn.
        shadowOf(main.getMainLooper()).idle();
        assertFalse(main.connectFlag);
        assertFalse(main.readFlag);
        assertEquals(Device.text(R.string.connect_disconn), Device.lastToast());
    }
}
