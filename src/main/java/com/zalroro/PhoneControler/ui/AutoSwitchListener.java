/*
 * Shows the on or off hint string when the lock box is toggled. It changes only the label and
 * never touches the settings data.
 */
package com.zalroro.PhoneControler.ui;

import android.widget.CompoundButton;

import com.zalroro.PhoneControler.R;

/**
 * Shows the hint that matches the lock box.
 */
class AutoSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final LoadSettingActivity activity;

	AutoSwitchListener(LoadSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.hintTextView.setText(isChecked ? R.string.btn_auto_sale_hint_on
				: R.string.btn_auto_sale_hint_off);
	}
}
