/*
 * Reuses the load settings screen from LoadSettingActivity, but takes over click handling and sets
 * the header texts. The stop and start buttons validate the inputs, set the enabled flag on
 * pendingControlerData, store it as both the pending and the solar data in PhoneControlerApp, and
 * keep a private clone in solarControlerData. The time fields open pickers, and the mode rows set
 * modeIndex and sometimes workMode.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.parser.ToastUtil;

public class SPPLoadSettingActivity extends LoadSettingActivity {
	private TextView headerTextA;
	private TextView headerTextB;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		// Reset enables the load, but nothing is published unless the inputs validate. Both app
		// slots get pendingControlerData, while solarControlerData takes a clone rather than the same reference.
		case R.id.button_stop:
			resetDefaults();
			pendingControlerData.setEnabled(true);
			if (validateAndSaveInputs()) {
				PhoneControlerApp.setPendingControlerData(pendingControlerData);
				PhoneControlerApp.setSolarControlerData(pendingControlerData);
				ToastUtil
						.showToastRes(getApplicationContext(), R.string.str_load_save_ok);
				solarControlerData = (SolarData) pendingControlerData.clone();
			}
			break;
		// Here the load is turned off only after validation passes, whereas reset turns it on
		// before validating.
		case R.id.button_start:
			if (validateAndSaveInputs()) {
				ToastUtil
						.showToastRes(getApplicationContext(), R.string.str_load_enabled_tip);
				pendingControlerData.setEnabled(false);
				PhoneControlerApp.setPendingControlerData(pendingControlerData);
				PhoneControlerApp.setSolarControlerData(pendingControlerData);
				solarControlerData = (SolarData) pendingControlerData.clone();
			}
			break;
		case R.id.timeA:
			showTimePicker((TextView) v, getString(R.string.str_load_seta1)
					+ getString(R.string.str_load_rata), timeA);
			break;
		case R.id.timeB:
			showTimePicker((TextView) v, getString(R.string.str_load_seta1)
					+ getString(R.string.str_load_ratb), timeB);
			break;
		case R.id.timeC:
			showTimePicker((TextView) v, getString(R.string.str_load_seta1)
					+ getString(R.string.str_load_ratc), timeC);
			break;
		case R.id.timeD:
			showTimePicker((TextView) v, getString(R.string.str_load_seta1)
					+ getString(R.string.str_load_ratd), timeD);
			break;
		case R.id.textView_e:
			showTimePicker((TextView) v, getString(R.string.str_load_seta1)
					+ getString(R.string.str_load_rate), timeE);
			break;
		case R.id.textView_f:
			showTimePicker((TextView) v, getString(R.string.str_load_seta1)
					+ getString(R.string.str_load_ratf), timeF);
			break;
		case R.id.textView_h:
			showTimePicker((TextView) v, getString(R.string.str_load_seta1)
					+ getString(R.string.str_load_rath), timeH);
			break;
		case R.id.layout_enable_click:
			boolean b = enableCheckBox.isChecked();
			enableCheckBox.setChecked(!b);
			break;
		// selectMode is called before modeIndex changes, so it sees the previous index.
		case R.id.layout_a_mode:
			selectMode(v);
			modeIndex = 0;
			break;
		case R.id.layout_b_mode:
			selectMode(v);
			modeIndex = 1;
			break;
		case R.id.layout_c_mode:
			selectMode(v);
			// Mode C keeps workMode 1 only when an extension is needed and workMode is already 1,
			// which gives index 4. In every other case it gives index 2 and workMode 2.
			if(needExtend&&workMode==1)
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
		case R.id.layout_d_mode:
			selectMode(v);
			modeIndex = 3;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first because it sets the layout and solarControlerData that these
		// lines use. A non-extended controller starts in workMode 2.
		super.onCreate(savedInstanceState);
		headerTextA = (TextView) findViewById(R.id.header_toptextA);
		headerTextA.setText(R.string.str_main_loadCb1);
		headerTextB = (TextView) findViewById(R.id.header_toptextB);
		headerTextB.setText(R.string.str_main_loada2);
		if(!solarControlerData.isExtended()){
			workMode = 2;
		}
	}

}
