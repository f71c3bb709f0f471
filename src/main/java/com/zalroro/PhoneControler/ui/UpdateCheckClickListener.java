/*
 * Click listener that closes the activity's popup, shows a searching progress dialog, then makes
 * three calls into com.umeng.update; the second passes an UpdateResponseListener that holds this
 * listener.
 */
package com.zalroro.PhoneControler.ui;

import android.view.View;

import com.zalroro.PhoneControler.R;

class UpdateCheckClickListener implements View.OnClickListener {
	final MainActivity activity;
	UpdateCheckClickListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		this.activity.popupWindow.dismiss();
		this.activity.showProgress(R.string.searching_update);
		com.umeng.update.c.a(false);
		com.umeng.update.c.a(new UpdateResponseListener(this));
		com.umeng.update.c.a(this.activity.mContext);

	}

}
