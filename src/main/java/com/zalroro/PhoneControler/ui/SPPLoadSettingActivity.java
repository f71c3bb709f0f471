package com.zalroro.PhoneControler.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.util.ToastUtil;

/**
 * Load settings screen that replaces the click handling of LoadSettingActivity.
 */
public class SPPLoadSettingActivity extends LoadSettingActivity {
	private TextView headerTextA;
	private TextView headerTextB;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ownner:
			onBackPressed();
			break;
		// Reset enables the load, but nothing is published unless the inputs validate. Both app
		// slots get pendingData, while solarData takes a clone rather than the same reference.
		case R.id.btnreset:
			resetDefaults();
			pendingData.setEnabled(true);
			if (validateAndSaveInputs()) {
				PhoneControlerApp.setPendingControlerData(pendingData);
				PhoneControlerApp.setSolarControlerData(pendingData);
				ToastUtil
						.showToastRes(getApplicationContext(), R.string.str_load_save_ok);
				solarData = (SolarData) pendingData.clone();
			}
			break;
		// Saving marks the load disabled, and only after the inputs validate.
		case R.id.loadBtnSave:
			if (validateAndSaveInputs()) {
				ToastUtil
						.showToastRes(getApplicationContext(), R.string.str_load_enabled_tip);
				pendingData.setEnabled(false);
				PhoneControlerApp.setPendingControlerData(pendingData);
				PhoneControlerApp.setSolarControlerData(pendingData);
				solarData = (SolarData) pendingData.clone();
			}
			break;
		case R.id.loadTimeA:
			showTimePicker((TextView) v, getString(R.string.str_load_seta1)
					+ getString(R.string.str_load_rata), timeA);
			break;
		case R.id.loadTimeB:
			showTimePicker((TextView) v, getString(R.string.str_load_seta1)
					+ getString(R.string.str_load_ratb), timeB);
			break;
		case R.id.loadTimeC:
			showTimePicker((TextView) v, getString(R.string.str_load_seta1)
					+ getString(R.string.str_load_ratc), timeC);
			break;
		case R.id.loadTimeD:
			showTimePicker((TextView) v, getString(R.string.str_load_seta1)
					+ getString(R.string.str_load_ratd), timeD);
			break;
		case R.id.loadTimeE:
			showTimePicker((TextView) v, getString(R.string.str_load_seta1)
					+ getString(R.string.str_load_rate), timeE);
			break;
		case R.id.loadTimeF:
			showTimePicker((TextView) v, getString(R.string.str_load_seta1)
					+ getString(R.string.str_load_ratf), timeF);
			break;
		case R.id.loadTimeH:
			showTimePicker((TextView) v, getString(R.string.str_load_seta1)
					+ getString(R.string.str_load_rath), timeH);
			break;
		// A tap on the row toggles the checkbox.
		case R.id.loadSwitch:
			boolean b = enableCheckBox.isChecked();
			enableCheckBox.setChecked(!b);
			break;
		case R.id.loadBtnApply:
			selectMode(v);
			modeIndex = 0;
			break;
		case R.id.loadBtnPV_onBatt_off:
			selectMode(v);
			modeIndex = 1;
			break;
		case R.id.loadBtnPV_ManualOn:
			selectMode(v);
			// Mode 4 applies only when extended mode is needed and workMode is already 1.
			// Otherwise this falls back to mode 2 and sets workMode to 2.
			if(needExtended&&workMode==1)
			{
				modeIndex = 4;
				workMode = 1;
			}
			else
			{
				modeIndex = 2;
				workMode = 2;
			}
			break;
		case R.id.loadBtnSysPow_ChargePow:
			selectMode(v);
			modeIndex = 3;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerTextA = (TextView) findViewById(R.id.header_toptextA);
		headerTextA.setText(R.string.str_main_loadCb1);
		headerTextB = (TextView) findViewById(R.id.header_toptextB);
		headerTextB.setText(R.string.str_main_loada2);
		// A non-extended device starts at workMode 2, so the mode-4 branch above cannot be taken
		// until workMode becomes 1.
		if(!solarData.isExtended()){
			workMode = 2;
		}
	}

}
