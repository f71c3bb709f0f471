/*
 * Dialog button listener that only cancels the dialog it was clicked in; the stored activity is
 * never read here.
 */
package com.zalroro.PhoneControler.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final LoadSettingActivity activity;

	CancelDialogListener(LoadSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
