/*
 * Copies the enable box's state into pendingControlerData only. The listener sends nothing itself;
 * the value waits there for a write.
 */
package com.zalroro.PhoneControler.ui;

import android.widget.CompoundButton;

/**
 * Enables or disables the load in the values to be written.
 */
class EnableCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoadSettingActivity activity;

	EnableCheckListener(LoadSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.pendingControlerData.setEnabled(isChecked);
	}
}
