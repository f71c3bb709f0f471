/*
 * Shared helper for the UI tests. plugIn registers a UsbDevice with the shadow USB manager, resets
 * the SerialDriver registers and replaces the app's SolarData. The other helpers pump the main
 * looper so replies, toasts and dialog results reach the screens. Tests call plugIn first and set
 * registers only afterwards.
 */
package com.zalroro.PhoneControler.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.serialport.usb.driver.SerialDriver;
import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Plugs the stand-in controller in and waits for the app's exchanges with it. */
final class Device {
    /**
     * Robolectric creates this instance without a constructor, so its name is set by reflection
     * below. MainActivityTest reuses the same instance as the detach extra.
     */
    static final UsbDevice USB = Shadow.newInstanceOf(UsbDevice.class);

    static {
        ReflectionHelpers.setField(USB, "mName", "/dev/bus/usb/001/002");
    }

    /** A fresh controller on the cable, and no data read yet. */
    static void plugIn() {
        SerialDriver.reset();
        PhoneControlerApp.setSolarControlerData(new SolarData());
        PhoneControlerApp.paddingMode = 1;
        Context context = RuntimeEnvironment.getApplication();
        // The true argument marks the device as permitted before any screen is opened.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(USB, true);
    }

    /** Runs the main looper until another toast shows, and returns its text. */
    static String awaitToast() throws InterruptedException {
        // Counting from the current total means only a toast shown after this call ends the wait.
        // An older toast does not.
        int before = ShadowToast.shownToastCount();
        long end = System.currentTimeMillis() + 30000;
        while (ShadowToast.shownToastCount() == before) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no toast");
            }
            // Polls every 20 ms and runs whatever has been posted to the main looper in between.
            // After 30 s it gives up with an AssertionError.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return lastToast();
    }

    /** Types a name into the open naming dialog and saves. */
    static void saveAs(String name) {
        // The latest alert dialog's custom view must be the EditText for the name. The idle lets
        // the save finish before the caller continues.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the open record picker with its first, preselected record, and returns its name. */
    static Object pickFirst() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Object first = dialog.getListView().getAdapter().getItem(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return first;
    }

    static String lastToast() {
        // These toasts carry a custom view, so the text comes from its toast_info TextView. At
        // least one such toast must already have been shown.
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(R.id.toast_info)).getText().toString();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
