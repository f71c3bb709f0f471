/*
 * Handles the chooser's settings item. It dismisses the popup, calls stopSerial2 and opens
 * SettingActivity. The chooser is not finished, so Back returns to it.
 */
package com.zalroro.PhoneControler.ui;

import android.content.Intent;
import android.view.View;

/**
 * The chooser menu's system setting item: closes the menu and opens the settings screen.
 */
class PopupItemClickListener implements View.OnClickListener {
    final ControllerOrSPPChooseActivity activity;

    PopupItemClickListener(ControllerOrSPPChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.menuPopup.dismiss();
        activity.stopSerial2();
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
