/*
 * Adapts the inherited battery settings screen to a save-and-restore flow. The two inherited
 * buttons are relabelled as save and restore-default. Both actions save the pending config and
 * then apply it, but only when checkEditText passes. checkEditText first fills zero voltage
 * thresholds with defaults and then runs the parent's checks.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Bundle;
import android.view.View;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.parser.ToastUtil;

/**
 * configure battery for bluetooth
 */
public class SPPControlerBatterySettingActivity extends ControlerBatterySettingActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The parent's onCreate runs first, so the inherited buttons already exist when they are
		// relabelled.
		testButton.setText(R.string.str_save);
		startButton.setText(R.string.str_restore_default_no_reboot);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			onBackPressed();
			break;
		}
		case R.id.right_button:
			onBackPressed();
			break;
		case R.id.start_charge: {
			// restore default parameters
			cellCountSpinner.setSelection(0, true);
			batteryTypeSpinner.setSelection(1, true);
			pendingControlerData.setRestoreDefault(true);
			boolean tag = checkEditText();
			if (tag) {
				// The config is saved before it is applied; the same order is used for a plain
				// save.
				PhoneControlerApp.saveConfig(pendingControlerData);
				PhoneControlerApp.applyConfig(pendingControlerData);
				ToastUtil.showToastRes(getApplicationContext(),R.string.str_restore_default_success);
			}
			break;
		}
		case R.id.test_charge: {
			if (checkEditText()) {
				showConnectingDialog();
				// The restore flag is cleared, so a save made after a restore does not carry it
				// over.
				pendingControlerData.setRestoreDefault(false);
				PhoneControlerApp.saveConfig(pendingControlerData);
				PhoneControlerApp.applyConfig(pendingControlerData);
				ToastUtil.showToastRes(getApplicationContext(),R.string.str_save_success);
				dismissDialog();
			}
			break;
		}

		}
	}

	@Override
	protected boolean checkEditText() {
		// If the value is not configured, the default values will be used.
		if ((int) pendingControlerData.getOverVoltage() == 0) {
			pendingControlerData.setOverVoltage(200.0);
		}
		if ((int) pendingControlerData.getUnderVoltage() == 0) {
			pendingControlerData.setUnderVoltage(100.0);
		}
		if ((int) pendingControlerData.getLowVoltage() == 0) {
			pendingControlerData.setLowVoltage(30.0);
		}
		return super.checkEditText();
	}

}
