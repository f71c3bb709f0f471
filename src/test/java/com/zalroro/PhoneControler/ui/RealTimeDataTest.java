/*
 * Tests the live data screen and its detail pages. A tap on tvRefresh reads the registers set by
 * setLive and formats them into the rows. The battery row starts BatteryAndArrayDetailActivity on
 * page 1, which refreshes on its own and maps status and fault bits to warning texts. Further
 * tests cover the version that the main screen's start read, and a pull-to-refresh without a
 * device.
 */
package com.zalroro.PhoneControler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.serialport.usb.driver.SerialDriver;
import com.zalroro.PhoneControler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RealTimeDataTest {
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void setLive() {
        SerialDriver.setRegister(0x3100, 1850);   // array 18.5 V
        SerialDriver.setRegister(0x3101, 320);    // 3.2 A
        SerialDriver.setRegister(0x3102, 5920);   // 59.2 W low word
        SerialDriver.setRegister(0x3103, 1);      // high word: 655.36 W more
        SerialDriver.setRegister(0x3104, 1325);   // battery 13.25 V
        SerialDriver.setRegister(0x310C, 1310);   // load 13.1 V
        SerialDriver.setRegister(0x3201, 1 << 2); // float charging
        SerialDriver.setRegister(0x3202, 1);      // load on
    }

    @Test
    public void refreshShowsTheLiveValuesAndARowOpensItsDetail() throws Exception {
        Device.plugIn();
        setLive();
        RealTimeDataShowActivity screen = Robolectric.setupActivity(RealTimeDataShowActivity.class);
        screen.findViewById(R.id.tvRefresh).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        ShadowLooper.idleMainLooper();
        // Power is high word times 65536 plus low word: 65536 + 5920 = 71456 hundredths, shown as
        // 714.56W. Voltage and current are hundredths too, so 1850 shows as 18.5V and 320 as 3.2A.
        assertEquals("18.5V , 3.2A , 714.56W", text(screen, R.id.tvSolarPanel));
        assertTrue(text(screen, R.id.tvBatteryDetail).startsWith("13.25V"));
        assertTrue(text(screen, R.id.tvLoad).startsWith("13.1V"));
        assertEquals(Device.text(R.string.work_status_float), text(screen, R.id.tvStatus));
        assertEquals(Device.text(R.string.work_status_open), text(screen, R.id.tvLoadStatus));

        screen.findViewById(R.id.rlBatteryDetail).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The battery row passes detail_type 1, and the detail screen opens that index as its page
        // with the battery tab checked.
        assertEquals(1, detail.getIntExtra("detail_type", -1));
        // Robolectric only records started intents, so the detail screen is built from the
        // recorded intent by hand.
        BatteryAndArrayDetailActivity pages = Robolectric.buildActivity(BatteryAndArrayDetailActivity.class, detail).setup().get();
        assertEquals(1, ((ViewPager) pages.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(((RadioButton) pages.findViewById(R.id.battery_detail)).isChecked());
        assertEquals("13.25V", text(pages, R.id.aux_voltage_value));
        // The battery voltage shows on aux_voltage_value and the array voltage on
        // cell_voltage_value.
        assertEquals("18.5V", text(pages, R.id.cell_voltage_value));

        SerialDriver.setRegister(0x3104, 1290);
        SerialDriver.setRegister(0x3111, 0x85);   // status: cable warning bit
        SerialDriver.setRegister(0x3202, 0x21);   // fault: overload bit
        SerialDriver.setRegister(0x310D, 250);    // a zero here would read as no battery
        pages.findViewById(R.id.refresh_layout).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        ShadowLooper.idleMainLooper();
        // The detail page reads the registers again itself, so 1290 now shows as 12.9V. The new
        // status and fault bits map to the cable and overload warnings.
        assertEquals("12.9V", text(pages, R.id.aux_voltage_value));
        assertEquals(Device.text(R.string.warning_check_cable), text(pages, R.id.state_value));
        assertEquals(Device.text(R.string.warning_overLoading), text(pages, R.id.health_value));
    }

    @Test
    public void theTopRowShowsTheVersionTheStartRead() throws Exception {
        Device.plugIn();
        // Each register holds two characters. The expected "V2.17" means the low byte is taken
        // before the high byte: 'V','2', then '.','1', then '7'.
        SerialDriver.setRegister(0x9202, '2' << 8 | 'V');
        SerialDriver.setRegister(0x9203, '1' << 8 | '.');
        SerialDriver.setRegister(0x9204, '7');
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.llStart).performClick();
        Device.awaitToast();
        // This screen does no refresh of its own, so the version it shows is the one the earlier
        // start left in shared state.
        RealTimeDataShowActivity screen = Robolectric.setupActivity(RealTimeDataShowActivity.class);
        assertTrue(text(screen, R.id.tvVersion).contains("V2.17"));
    }

    @Test
    public void aPullWithoutADeviceEndsAndSaysNotConnected() throws Exception {
        RealTimeDataShowActivity screen = Robolectric.setupActivity(RealTimeDataShowActivity.class);
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp. The drag from y 10 to y 300 is enough to start the
        // refresh.
        screen.refreshView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        screen.refreshView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300, 0));
        screen.refreshView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300, 0));
        assertTrue(screen.refreshView.isRefreshing());
        // Advancing the main looper by 200 ms lets the refresh end and toast read_start with no
        // device registered.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(screen.refreshView.isRefreshing());
        assertEquals(Device.text(R.string.read_start), Device.lastToast());
    }
}
