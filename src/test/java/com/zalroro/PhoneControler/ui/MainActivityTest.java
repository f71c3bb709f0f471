package com.zalroro.PhoneControler.ui;

import static org.junit.Assert.assertEquals;

import com.serialport.usb.driver.SerialDriver;
import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startReadsTheController() throws Exception {
        Device.plugIn();
        SerialDriver.setRegister(0x9001, 200);
        for (int reg = 0x9003; reg <= 0x900E; reg++) {
            SerialDriver.setRegister(reg, 1000 + reg - 0x9003);
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.llStart).performClick();
        assertEquals(Device.text(R.string.read_finish), Device.awaitToast());
        SolarData read = PhoneControlerApp.getSolarControlerData();
        assertEquals(200, read.getBatteryCapacity(), 0);
        assertEquals(10.0, read.getVoltage3(), 0);
        assertEquals(10.11, read.getVoltage14(), 1e-9);
    }
}
