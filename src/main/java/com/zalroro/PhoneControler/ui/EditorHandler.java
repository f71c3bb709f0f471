/*
 * Main-thread Handler for the editor screen. Worker tasks post message codes, and each case
 * updates activity state or views on the looper given to the constructor. Code 12 refreshes the
 * dialog time text, 13 shows the current clock, 11 shows a short toast, and any other code is
 * ignored.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.parser.LogUtil;

class EditorHandler extends Handler {
	final SPPEditorActivity activity;

	EditorHandler(SPPEditorActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Cases 0 and 2 both recopy solarControlerData into pendingControlerData. This discards edits held only in
		// pendingControlerData, then refreshes the selection.
		case 0:
			this.activity.pendingControlerData = (SolarData) this.activity.solarControlerData
					.clone();
			LogUtil.logError("SPPEditorActivity", "tempSolarData = "
					+ this.activity.pendingControlerData.toString());
			this.activity.refreshSelection();
			break;
		case 2:
			this.activity.pendingControlerData = (SolarData) this.activity.solarControlerData
					.clone();
			LogUtil.logError("SPPEditorActivity", "tempSolarData = "
					+ this.activity.pendingControlerData.toString());
			this.activity.refreshSelection();
			break;
		// syncSolarParams is called before timeData is formatted, so the dialog text reflects
		// whatever that call updates.
		case 12:
			this.activity.syncSolarParams();
			this.activity.dialogView.setText(this.activity.timeData.format());
			break;
		case 13:
			// Reuses the activity's Date object by setting it to now, then shows it as
			// year-month-day and 24-hour time; tempView must already be set, or this case throws.
			this.activity.currentDate.setTime(System.currentTimeMillis());
			String str = DateFormat.format("yyyy-MM-dd HH:mm:ss",
					this.activity.currentDate).toString();
			this.activity.tempView.setText(str);
			break;
		case 11:
			// The toast text is always "read " with an empty string appended.
			Toast.makeText(this.activity.getApplicationContext(), "read "+"",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
