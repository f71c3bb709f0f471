/*
 * Tests the load timing screens. On LoadSettingActivity, button_stop reads the controller and
 * button_start writes it, and an empty number field blocks the write. SPPLoadSettingActivity needs
 * no device: button_start stores the picked mode and time in the app data, and button_stop resets
 * them.
 */
package com.zalroro.PhoneControler.ui;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.serialport.usb.driver.SerialDriver;
import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.widget.ChoosePercentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadSettingTest {
    /**
     * The wheels are set before confirming, because the positive button takes whatever they show.
     * The idle lets the chosen time reach the field's text.
     */
    private static void pick(LoadSettingActivity screen, int id, int hour, int minute) {
        screen.findViewById(id).performClick();
        screen.hourWheel.setCurrentItem(hour);
        screen.minuteWheel.setCurrentItem(minute);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ChoosePercentView percent(LoadSettingActivity screen, int id) {
        return (ChoosePercentView) screen.findViewById(id);
    }

    private static String text(LoadSettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void readShowsTheControllersTimesAndWriteSendsThePickedOnes() throws Exception {
        Device.plugIn();
        // 0x903D is asserted unchanged after the write, so the write sends back the mode it read.
        SerialDriver.setRegister(0x903D, 3);
        SerialDriver.setRegister(0x9044, 8);
        SerialDriver.setRegister(0x9043, 30);
        // Hour is read from 0x9044 and minute from 0x9043, so 8 and 30 show as "08:30". The 5000
        // here shows as 50 on the percent view, one hundredth of the register.
        SerialDriver.setRegister(0x9080, 5000);
        PhoneControlerApp.getSolarControlerData().setExtended(true);
        LoadSettingActivity screen = Robolectric.setupActivity(LoadSettingActivity.class);
        screen.findViewById(R.id.button_stop).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        ShadowLooper.idleMainLooper();
        assertEquals("08:30", text(screen, R.id.timeA));
        assertEquals(50, percent(screen, R.id.choose_view_d).getCurrentValue());

        pick(screen, R.id.timeA, 7, 45);
        assertEquals("07:45", text(screen, R.id.timeA));
        // Time B goes out as hour in 0x9047 and minute in 0x9046, so 19:05 writes 19 and 5. The
        // percent 80 goes out as 8000.
        pick(screen, R.id.timeB, 19, 5);
        percent(screen, R.id.choose_view_d).setCurrentPosition(80);
        screen.findViewById(R.id.button_start).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        assertEquals(3, SerialDriver.getRegister(0x903D));
        assertEquals(7, SerialDriver.getRegister(0x9044));
        assertEquals(45, SerialDriver.getRegister(0x9043));
        assertEquals(19, SerialDriver.getRegister(0x9047));
        assertEquals(5, SerialDriver.getRegister(0x9046));
        assertEquals(8000, SerialDriver.getRegister(0x9080));
    }

    @Test
    public void anEmptyNumberIsRefused() {
        Device.plugIn();
        LoadSettingActivity screen = Robolectric.setupActivity(LoadSettingActivity.class);
        ((EditText) screen.findViewById(R.id.time_editText_manudian_A)).setText("");
        screen.findViewById(R.id.button_start).performClick();
        // The refusal toast appears during the click, so lastToast needs no wait. 0x903D staying 0
        // shows that nothing was written.
        assertEquals(Device.text(R.string.param_must_fill), Device.lastToast());
        assertEquals(0, SerialDriver.getRegister(0x903D));
    }

    @Test
    public void sppSaveAndResetKeepTheValuesInTheApp() {
        SPPLoadSettingActivity screen = Robolectric.setupActivity(SPPLoadSettingActivity.class);
        // Choosing layout_d_mode gives mode 3, which start stores together with hour 6 and enable
        // flag 0.
        screen.findViewById(R.id.layout_d_mode).performClick();
        pick(screen, R.id.timeA, 6, 15);
        screen.findViewById(R.id.button_start).performClick();
        assertEquals(Device.text(R.string.str_load_enabled_tip), Device.lastToast());
        SolarData kept = PhoneControlerApp.getSolarControlerData();
        assertEquals(3, kept.getLoadMode(), 0);
        assertEquals(6, kept.getTimeAHour(), 0);
        assertEquals(0, kept.getEnableFlag(), 0);

        // Stop restores mode 0, hour 10 (shown as "10:00") and enable flag 65535.
        screen.findViewById(R.id.button_stop).performClick();
        assertEquals(Device.text(R.string.str_load_save_ok), Device.lastToast());
        kept = PhoneControlerApp.getSolarControlerData();
        assertEquals(0, kept.getLoadMode(), 0);
        assertEquals(10, kept.getTimeAHour(), 0);
        assertEquals(65535, kept.getEnableFlag(), 0);
        assertEquals("10:00", text(screen, R.id.timeA));
    }
}
