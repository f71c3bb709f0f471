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
	/**
	 * Reuses the parent screen and only relabels its buttons: one becomes save, and the restore
	 * button says no reboot.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		knob_start.setText(R.string.str_save);
		default_parameter.setText(R.string.str_restore_default_no_reboot);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llBack: {
			onBackPressed();
			break;
		}
		// Leaves without writing anything; only tv_write_parameter and the reset action save and
		// apply.
		case R.id.tv_save_parameter:
			onBackPressed();
			break;
		case R.id.tv_reset_default_parameter: {
			// restore default parameters
			sp_battery_reference.setSelection(0, true);
			sp_battery_type.setSelection(1, true);
			snapshot.setRestoreDefault(true);
			boolean tag = checkEditText();
			if (tag) {
				PhoneControlerApp.saveConfig(snapshot);
				PhoneControlerApp.applyConfig(snapshot);
				ToastUtil.showToastRes(getApplicationContext(),R.string.str_restore_default_success);
			}
			break;
		}
		case R.id.tv_write_parameter: {
			if (checkEditText()) {
				showConnectingDialog();
				// Cleared so an earlier restore request is not carried into this write.
				snapshot.setRestoreDefault(false);
				PhoneControlerApp.saveConfig(snapshot);
				PhoneControlerApp.applyConfig(snapshot);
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
		if ((int) snapshot.getOverVoltage() == 0) {
			snapshot.setOverVoltage(200.0);
		}
		if ((int) snapshot.getUnderVoltage() == 0) {
			snapshot.setUnderVoltage(100.0);
		}
		if ((int) snapshot.getLowVoltage() == 0) {
			snapshot.setLowVoltage(30.0);
		}
		return super.checkEditText();
	}

}
