package com.zalroro.PhoneControler.ui;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SppEditorTest {
    /** The editor with a product that has no extended set, and both boxes ticked. */
    private static SPPEditorActivity open() {
        SPPEditorActivity editor = Robolectric.setupActivity(SPPEditorActivity.class);
        ((Spinner) editor.findViewById(R.id.spinner1)).setSelection(5);
        ShadowLooper.idleMainLooper();
        ((CheckBox) editor.findViewById(R.id.powerbtnsetting)).setChecked(true);
        ((CheckBox) editor.findViewById(R.id.powerbtnload)).setChecked(true);
        return editor;
    }

    @Test
    public void readFillsTheTypeAndWriteSendsTheSet() throws Exception {
        Device.plugIn();
        SerialDriver.setRegister(0x9200, 43);
        SerialDriver.setRegister(0x9303, 1450);
        SPPEditorActivity editor = open();
        editor.findViewById(R.id.btnread).performClick();
        assertEquals(43, editor.pendingMode);
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        ShadowLooper.idleMainLooper();
        assertEquals(43, PhoneControlerApp.getSolarControlerData().getDeviceType(), 0);
        assertEquals(14.5, PhoneControlerApp.getSolarControlerData().getVoltage3(), 1e-9);

        SerialDriver.setRegister(0x9200, 0);
        SerialDriver.setRegister(0x9303, 0);
        PhoneControlerApp.getSolarControlerData().setVoltage4(14.2);
        editor.findViewById(R.id.btnsend).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        assertEquals(43, SerialDriver.getRegister(0x9200));
        assertEquals(0x9000, SerialDriver.getRegister(0x920A));
        assertEquals(1450, SerialDriver.getRegister(0x9303));
        assertEquals(1420, SerialDriver.getRegister(0x9304));

        editor.findViewById(R.id.sendstart).performClick();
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
        SPPEditorActivity editor = open();
        editor.findViewById(R.id.infobtn).performClick();
        editor.infoDialog.findViewById(R.id.infosend).performClick();
        Device.awaitToast();
        ShadowLooper.idleMainLooper();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.HOUR_OF_DAY), SerialDriver.getRegister(0x9014) & 0xff);
        assertEquals(now.get(Calendar.MONTH) + 1, SerialDriver.getRegister(0x9015) & 0xff);
        assertTrue(editor.dialogView.getText().toString().startsWith(String.valueOf(now.get(Calendar.YEAR))));
    }

    @Test
    public void aNamedSaveCanBePickedAgain() {
        SPPEditorActivity editor = open();
        editor.solarControlerData.setVoltage3(13.9);
        editor.findViewById(R.id.btnsave).performClick();
        Device.saveAs("boat");

        editor.solarControlerData.setVoltage3(12.0);
        editor.findViewById(R.id.btnupdate).performClick();
        assertEquals("boat", Device.pickFirst());
        assertEquals(13.9, PhoneControlerApp.getSolarControlerData().getVoltage3(), 1e-9);
    }
}
