/*
 * Handles the second-period check box. It records the choice in the activity's pending data, locks
 * or unlocks the C, D and E editors to match, and switches the period's background between the
 * open and closed drawables.
 */
package com.zalroro.PhoneControler.ui;

import android.widget.CompoundButton;

import com.zalroro.PhoneControler.R;

/**
 * Turns the second time period on or off: times C and D and percentage E are editable only while
 * it is on.
 */
class AutoCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoadSettingActivity activity;

	AutoCheckListener(LoadSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Only the pending copy changes. solarControlerData keeps the values read until a write
		// task copies the pending data over it.
		activity.pendingControlerData.setAutoEnabled(isChecked);
		activity.timeCText.setClickable(isChecked);
		activity.timeDText.setClickable(isChecked);
		activity.percentViewE.setViewClickbale(isChecked);
		activity.layoutH.setBackgroundResource(isChecked ? R.drawable.time_sale_open
				: R.drawable.time_sale_close);
	}
}
