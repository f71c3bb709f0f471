/*
 * Reacts to a product chosen in the spinner. It marks the activity's controller data as extended
 * or not, according to isSupportedProduct, then shows and stores the product name. It publishes
 * that object as both current and pending app data, restarts the serial link, and saves the
 * app-wide baud rate.
 */
package com.zalroro.PhoneControler.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.parser.PrefsUtil;

class ProductSelectListener implements AdapterView.OnItemSelectedListener {
	final SPPEditorActivity activity;
	ProductSelectListener(SPPEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		if (SPPEditorActivity
				.isSupportedProduct((String) this.activity.productSpinner
						.getItemAtPosition(position))) {
			this.activity.solarControlerData.setExtended(true);
		} else {
			this.activity.solarControlerData.setExtended(false);
		}
		this.activity.productView
				.setText((String) this.activity.productSpinner
						.getItemAtPosition(position));
		this.activity.solarControlerData
				.setProduct((String) this.activity.productSpinner
						.getItemAtPosition(position));
		PhoneControlerApp.setSolarControlerData(this.activity.solarControlerData);
		PhoneControlerApp.setPendingControlerData(this.activity.solarControlerData);
		// stopSerial2 runs before autoConnect. The baud rate saved afterward under key "baudrate"
		// is whatever PhoneControlerApp.baudRate holds at that moment.
		this.activity.stopSerial2();
		this.activity.autoConnect();
		PrefsUtil.saveInt(this.activity
				.getApplicationContext(), "baudrate",
				PhoneControlerApp.baudRate);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
