/*
 * Robolectric tests of the charge settings screens against the SerialDriver register store. They
 * check that a battery curve fills the advanced fields and a write sends them as register values,
 * and that a read brings the controller's values back into the fields. They also check that bad
 * entries are refused before any write, and that the SPP screen saves its values and restores its
 * defaults.
 */
package com.zalroro.PhoneControler.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.serialport.usb.driver.SerialDriver;
import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChargeSettingTest {
    /** Picks the cell count, then the battery type, as a user does on the common page. */
    private static void choose(ControlerBatterySettingActivity screen, int type, int cells) {
        // Draining the main looper between steps lets each selection's callbacks finish before the
        // next selection starts.
        ShadowLooper.idleMainLooper();
        ((Spinner) ((View) screen.pageViews.get(0)).findViewById(R.id.controller_cell_count)).setSelection(cells);
        ShadowLooper.idleMainLooper();
        ((Spinner) ((View) screen.pageViews.get(0)).findViewById(R.id.controller_battery_type)).setSelection(type);
        ShadowLooper.idleMainLooper();
    }

    private static EditText field(ControlerBatterySettingActivity screen, int id) {
        // The voltage and time fields are looked up on page 1, and the spinners on page 0.
        return (EditText) ((View) screen.pageViews.get(1)).findViewById(id);
    }

    @Test
    public void theCurveFillsTheFieldsAndWriteSendsThem() throws Exception {
        Device.plugIn();
        ControlerBatterySettingActivity screen = Robolectric.setupActivity(ControlerBatterySettingActivity.class);
        choose(screen, 0, 2);
        // Type 0 with cell position 2 fills the float voltage with 32.00 and the over-discharge
        // recovery with 21.20, both with two decimals.
        assertEquals("32.00", field(screen, R.id.controller_float_voltage_value).getText().toString());
        assertEquals("21.20", field(screen, R.id.controller_over_discharging_recovery_voltage_11v_high_value).getText().toString());

        screen.findViewById(R.id.test_charge).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        // Volts go out times 100: 32.00 becomes 3200 in 0x9003, and 21.20 becomes 2120 in 0x900E.
        assertEquals(3200, SerialDriver.getRegister(0x9003));
        assertEquals(2920, SerialDriver.getRegister(0x9006));
        assertEquals(2120, SerialDriver.getRegister(0x900E));
        // 0x906B carries the first time field, whose default of 120 the last test shows.
        assertEquals(120, SerialDriver.getRegister(0x906B));
        assertEquals(300, SerialDriver.getRegister(0x9002));
    }

    @Test
    public void aReadShowsTheCurveTheControllerHolds() throws Exception {
        Device.plugIn();
        // Register 0x9000 set to 3 must come back as position 3 of the battery type spinner.
        SerialDriver.setRegister(0x9000, 3);
        for (int reg = 0x9003; reg <= 0x900E; reg++) {
            // The twelve registers 0x9003 to 0x900E descend by 80 from 3050, so 0x900E holds 3050
            // - 80 * 11 = 2170.
            SerialDriver.setRegister(reg, 3050 - 80 * (reg - 0x9003));
        }
        SerialDriver.setRegister(0x906B, 150);
        ControlerBatterySettingActivity screen = Robolectric.setupActivity(ControlerBatterySettingActivity.class);
        // This selection is made before the read, and the read replaces it with the controller's
        // type 3.
        choose(screen, 1, 2);
        // On this screen start_charge reads from the controller, while test_charge writes to it.
        screen.findViewById(R.id.start_charge).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        // Idling again lets the work queued after the read reload the fields before they are
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((Spinner) ((View) screen.pageViews.get(0)).findViewById(R.id.controller_battery_type)).getSelectedItemPosition());
        // Values read show one decimal: 3050 becomes "30.5" and 2170 becomes "21.7", while curve
        // values show two.
        assertEquals("30.5", field(screen, R.id.controller_float_voltage_value).getText().toString());
        assertEquals("21.7", field(screen, R.id.controller_over_discharging_recovery_voltage_11v_high_value).getText().toString());
        assertEquals("150", field(screen, R.id.controller_first_time_value).getText().toString());
    }

    @Test
    public void outOfRangeDisorderedAndEmptyVoltagesAreRefused() {
        Device.plugIn();
        ControlerBatterySettingActivity screen = Robolectric.setupActivity(ControlerBatterySettingActivity.class);
        choose(screen, 0, 1);
        EditText floatVoltage = field(screen, R.id.controller_float_voltage_value);
        // For type 0 with cell position 1 the float range is 9.0 to 17.0, so 17.5 is refused.
        floatVoltage.setText("17.5");
        screen.findViewById(R.id.test_charge).performClick();
        // The message joins the field label with the range strings, with a space on each side of
        // both bounds.
        assertEquals(Device.text(R.string.iron_over_float_value) + Device.text(R.string.israngein)
                + " 9.0 " + Device.text(R.string.torange) + " 17.0 ", Device.lastToast());

        // 14.0 is in range but breaks the order between voltage 3 and voltage 5. The message names
        // both with a full-width greater-than sign.
        floatVoltage.setText("14.0");
        screen.findViewById(R.id.test_charge).performClick();
        assertEquals(Device.text(R.string.label_voltage3) + "\uff1e" + Device.text(R.string.label_voltage5),
                Device.lastToast());

        // An empty field is reported as a missing value, not as out of range.
        floatVoltage.setText("");
        screen.findViewById(R.id.test_charge).performClick();
        assertEquals(Device.text(R.string.param_must_fill), Device.lastToast());

        // The float field is still empty when -x goes into the offset, and the message reported is
        // param_illegal.
        field(screen, R.id.controller_offset_value).setText("-x");
        screen.findViewById(R.id.test_charge).performClick();
        assertEquals(Device.text(R.string.param_illegal), Device.lastToast());
        // None of the refused attempts reached the register store, so 0x9003 still holds 0.
        assertEquals(0, SerialDriver.getRegister(0x9003));
    }

    @Test
    public void sppSaveKeepsTheValuesAndRestoreBringsTheDefaultsBack() {
        // The SPP screen is started without Device.plugIn, and saving still succeeds.
        SPPControlerBatterySettingActivity screen = Robolectric.setupActivity(SPPControlerBatterySettingActivity.class);
        choose(screen, 0, 1);
        field(screen, R.id.controller_first_time_value).setText("90");
        // On this screen test_charge saves to the application data instead of writing registers.
        screen.findViewById(R.id.test_charge).performClick();
        assertEquals(Device.text(R.string.str_save_success), Device.lastToast());
        SolarData kept = PhoneControlerApp.getSolarControlerData();
        assertEquals(90, kept.getFirstTime(), 0);
        // Fields left unedited keep the curve's values, so voltage 3 stays 16.0 next to the edited
        // first time of 90.
        assertEquals(16.0, kept.getVoltage3(), 0);
        assertEquals(200, kept.getOverVoltage(), 0);

        // start_charge restores the defaults on this screen.
        screen.findViewById(R.id.start_charge).performClick();
        // The looper is drained so queued work from the restore has run before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(Device.text(R.string.str_restore_default_success), Device.lastToast());
        // Restore sets battery type 1 and cell count 0, not the type 0 chosen above, and puts the
        // first time field back to 120.
        assertEquals(1, PhoneControlerApp.getSolarControlerData().getBatteryType(), 0);
        assertEquals(0, PhoneControlerApp.getSolarControlerData().getCellCountSetting(), 0);
        assertEquals("120", field(screen, R.id.controller_first_time_value).getText().toString());
    }
}
