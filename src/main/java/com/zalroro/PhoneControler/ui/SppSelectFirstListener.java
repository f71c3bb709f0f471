/*
 * Dialog click handler that replaces solarControlerData with the first element of the given list,
 * whichever item was clicked. It then publishes that element app-wide and refreshes the editor's
 * selection.
 */
package com.zalroro.PhoneControler.ui;

import android.content.DialogInterface;

import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;

import java.util.List;

class SppSelectFirstListener implements DialogInterface.OnClickListener {
    private final List list;
    final SPPEditorActivity activity;

    SppSelectFirstListener(SPPEditorActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The clicked index i is not used. The list must hold a SolarData at index 0, and an empty
        // list throws IndexOutOfBoundsException here.
        activity.solarControlerData = (SolarData) this.list.get(0);
        PhoneControlerApp.setSolarControlerData(activity.solarControlerData);
        activity.refreshSelection();
    }
}
