/*
 * Tests the settings screen. With one device plugged in, the first test writes, reads, loads
 * through the schedule dialog, connects and disconnects, and syncs the clock, awaiting each toast.
 * The other tests check range refusals, and saving a named record then picking it on a new screen.
 */
package com.zalroro.PhoneControler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.serialport.usb.driver.SerialDriver;
import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static void type(SettingActivity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static String field(SettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void writeReadLoadAndSyncTimeGoThroughTheController() throws Exception {
        Device.plugIn();
        // Built through a controller so the test can destroy the screen at the end.
        ActivityController<SettingActivity> opened = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity screen = opened.get();
        type(screen, R.id.edit_input_power, "120");
        type(screen, R.id.edit_input_address, "1");
        screen.findViewById(R.id.btn_write_settings).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        // Power is unscaled: typing 120 writes 120 to 0x9063.
        assertEquals(120, SerialDriver.getRegister(0x9063));

        SerialDriver.setRegister(0x9063, 250);
        screen.findViewById(R.id.btn_read_settings).performClick();
        Device.awaitToast();
        ShadowLooper.idleMainLooper();
        assertEquals("250", field(screen, R.id.edit_input_power));

        SerialDriver.setRegister(0x9063, 300);
        SerialDriver.setObject(1, "SC-20");
        screen.findViewById(R.id.btn_load_schedule).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_load).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        ShadowLooper.idleMainLooper();
        // The load item reads the controller as well, so the 300 now in 0x9063 replaces 250 in the
        // field.
        assertEquals("300", field(screen, R.id.edit_input_power));

        screen.findViewById(R.id.btn_connect_solar).performClick();
        android.app.Dialog connect = ShadowDialog.getLatestDialog();
        connect.findViewById(R.id.text_connect).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        // Connect writes 1 and disconnect writes 0 to register 6. Both items sit on the same
        // dialog, which still handles the second tap.
        assertEquals(1, SerialDriver.getRegister(6));
        connect.findViewById(R.id.text_disconnect).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        assertEquals(0, SerialDriver.getRegister(6));

        screen.findViewById(R.id.btn_schedule).performClick();
        screen.scheduleDialog.findViewById(R.id.btn_sync_solar_time).performClick();
        Device.awaitToast();
        ShadowLooper.idleMainLooper();
        Calendar now = Calendar.getInstance();
        // The sync puts the day of month in 0x9014's high byte and the year minus 2000 in 0x9015's
        // high byte.
        assertEquals(now.get(Calendar.DAY_OF_MONTH), SerialDriver.getRegister(0x9014) >> 8);
        assertEquals(now.get(Calendar.YEAR) - 2000, SerialDriver.getRegister(0x9015) >> 8);
        assertTrue(screen.timeText.getText().toString().startsWith(String.valueOf(now.get(Calendar.YEAR))));
        opened.destroy();
        // After destroy the timer refuses new tasks, so no clock task can run on the destroyed
        // screen.
        assertThrows(IllegalStateException.class, () -> screen.scheduleTimer.schedule(new SettingClockTask(screen), 0));
    }

    @Test
    public void powerAndAddressOutOfRangeAreRefused() {
        Device.plugIn();
        SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
        type(screen, R.id.edit_input_power, "1000");
        type(screen, R.id.edit_input_address, "1");
        screen.findViewById(R.id.btn_write_settings).performClick();
        // 1000 is out of range for power, while 100 passes, which moves the refusal on to address
        // 0.
        assertEquals(Device.text(R.string.err_power_input), Device.lastToast());
        type(screen, R.id.edit_input_power, "100");
        type(screen, R.id.edit_input_address, "0");
        screen.findViewById(R.id.btn_write_settings).performClick();
        assertEquals(Device.text(R.string.err_address_input), Device.lastToast());
        // 0x9063 is still 0, so neither refused tap wrote anything.
        assertEquals(0, SerialDriver.getRegister(0x9063));
    }

    @Test
    public void aSavedRecordCanBePickedAfterReopening() {
        SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
        screen.findViewById(R.id.history_point).performClick();
        assertEquals(Device.text(R.string.err_no_record_found), Device.lastToast());

        screen.solarControlerData.setPower(77);
        screen.findViewById(R.id.time_point).performClick();
        Device.saveAs("garage");

        SettingActivity reopened = Robolectric.setupActivity(SettingActivity.class);
        // Power is changed to 5 here, so 77 afterwards can only come from the record saved by the
        // earlier screen.
        reopened.solarControlerData.setPower(5);
        reopened.findViewById(R.id.history_point).performClick();
        assertEquals("garage", Device.pickFirst());
        assertEquals(77, PhoneControlerApp.getSolarControlerData().getPowerValue(), 0);
        assertEquals("77", field(reopened, R.id.edit_input_power));
    }
}
