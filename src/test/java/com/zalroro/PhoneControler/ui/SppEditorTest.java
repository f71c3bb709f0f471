/*
 * Tests the SPP editor. After open picks a product and ticks both boxes, btnread fills SolarData
 * from registers and btnsend writes the set back. The other tests cover sendstart writing a
 * marker, infosend syncing the clock, and btnsave with btnupdate saving and restoring a named set
 * without a device.
 */
package com.zalroro.PhoneControler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.Spinner;

import com.serialport.usb.driver.SerialDriver;
import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SppEditorTest {
    /** The editor with the given product (3 has the extended set, 5 not), and both boxes ticked. */
    private static SPPEditorActivity open(int product) {
        SPPEditorActivity editor = Robolectric.setupActivity(SPPEditorActivity.class);
        ((Spinner) editor.findViewById(R.id.spinner1)).setSelection(product);
        // Idling lets the spinner selection reach the editor before the boxes are ticked.
        ShadowLooper.idleMainLooper();
        ((CheckBox) editor.findViewById(R.id.powerbtnsetting)).setChecked(true);
        ((CheckBox) editor.findViewById(R.id.powerbtnload)).setChecked(true);
        return editor;
    }

    @Test
    public void readFillsTheTypeAndWriteSendsTheSetBackAsRead() throws Exception {
        Device.plugIn();
        SerialDriver.setRegister(0x9200, 59);
        int[] held = new int[59];
        for (int i = 0; i < held.length; i++) {
            // 1000 + 37 i gives each of the 59 registers a distinct value, so a shifted or dropped
            // register fails the check below.
            held[i] = 1000 + 37 * i;
        }
        held[3] = 1553;
        held[8] = 1328;
        held[15] = 106;
        held[36] = 94;
        held[48] = 118;
        held[50] = 124;
        for (int i = 0; i < held.length; i++) {
            SerialDriver.setRegister(0x9300 + i, held[i]);
        }
        SPPEditorActivity editor = open(3);
        editor.findViewById(R.id.btnread).performClick();
        // pendingMode is already 59 before any reply, so it comes from the product and the ticked
        // boxes; with no box ticked it stays 0.
        assertEquals(59, editor.pendingMode);
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        ShadowLooper.idleMainLooper();
        assertEquals(59, PhoneControlerApp.getSolarControlerData().getDeviceType(), 0);
        // held[3], 1553 in 0x9303, becomes voltage3 15.53 in hundredths.
        assertEquals(15.53, PhoneControlerApp.getSolarControlerData().getVoltage3(), 1e-9);

        // Everything is zeroed before the send, so the values checked afterwards can only come
        // from the write.
        SerialDriver.setRegister(0x9200, 0);
        for (int i = 0; i < held.length; i++) {
            SerialDriver.setRegister(0x9300 + i, 0);
        }
        editor.findViewById(R.id.btnsend).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        assertEquals(59, SerialDriver.getRegister(0x9200));
        assertEquals(0x9000, SerialDriver.getRegister(0x920A));
        for (int i = 0; i < held.length; i++) {
            assertEquals("register 0x" + Integer.toHexString(0x9300 + i), held[i], SerialDriver.getRegister(0x9300 + i));
        }

        editor.findViewById(R.id.sendstart).performClick();
        // The toast appears during the tap, so lastToast needs no wait. 0x9200 then holds 0x5AA5
        // in place of the type.
        assertEquals(Device.text(R.string.restart_write_data), Device.lastToast());
        assertEquals(0x5AA5, SerialDriver.getRegister(0x9200));
    }

    @Test
    public void readWithNoBoxTickedOnlyShowsItsTip() {
        Device.plugIn();
        SPPEditorActivity editor = Robolectric.setupActivity(SPPEditorActivity.class);
        editor.findViewById(R.id.btnread).performClick();
        assertEquals(Device.text(R.string.str_main_nan_tip), Device.lastToast());
        assertEquals(0, editor.pendingMode);
    }

    @Test
    public void syncTimePutsThePhonesTimeIntoTheController() throws Exception {
        Device.plugIn();
        ActivityController<SPPEditorActivity> opened = Robolectric.buildActivity(SPPEditorActivity.class).setup();
        SPPEditorActivity editor = opened.get();
        editor.findViewById(R.id.infobtn).performClick();
        editor.infoDialog.findViewById(R.id.infosend).performClick();
        Device.awaitToast();
        ShadowLooper.idleMainLooper();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.HOUR_OF_DAY), SerialDriver.getRegister(0x9014) & 0xff);
        // The low bytes carry hour of day in 0x9014 and month in 0x9015; the +1 converts
        // Calendar's zero-based month.
        assertEquals(now.get(Calendar.MONTH) + 1, SerialDriver.getRegister(0x9015) & 0xff);
        assertTrue(editor.dialogView.getText().toString().startsWith(String.valueOf(now.get(Calendar.YEAR))));
        opened.destroy();
        // Once the editor is destroyed, its timer refuses new tasks, so the clock task stops with
        // the screen.
        assertThrows(IllegalStateException.class, () -> editor.refreshTimer.schedule(new SppClockTask(editor), 0));
    }

    @Test
    public void aNamedSaveCanBePickedAgain() {
        SPPEditorActivity editor = open(5);
        editor.solarControlerData.setVoltage3(13.9);
        editor.findViewById(R.id.btnsave).performClick();
        Device.saveAs("boat");

        editor.solarControlerData.setVoltage3(12.0);
        editor.findViewById(R.id.btnupdate).performClick();
        // voltage3 was set to 12.0 after the save, so 13.9 here comes from the picked record.
        assertEquals("boat", Device.pickFirst());
        assertEquals(13.9, PhoneControlerApp.getSolarControlerData().getVoltage3(), 1e-9);
    }
}
