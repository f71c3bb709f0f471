/*
 * Callback from com.umeng.update that always dismisses the activity's dialog first, then acts on
 * the status code. Code 0 hands the context and the received info to com.umeng.update.c.a, codes 1
 * and 3 show toasts, and any other code does nothing.
 */
package com.zalroro.PhoneControler.ui;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.parser.ToastUtil;

class UpdateResponseListener implements com.umeng.update.l {
	final UpdateCheckClickListener outerClass;
	
	UpdateResponseListener(UpdateCheckClickListener outerClass) {
		this.outerClass = outerClass;
	}
	@Override
	public void a(final int statusCode, com.umeng.update.p updateInfo) {
		this.outerClass.activity.dismissDialog();
		switch (statusCode) {
		case 0:
			com.umeng.update.c.a(this.outerClass.activity.mContext,
					updateInfo);
			break;
		case 1:
			ToastUtil.showToastRes(this.outerClass.activity.mContext,
					R.string.update_newest);
			break;
		case 3:
			ToastUtil.showToastRes(this.outerClass.activity.mContext,
					R.string.update_failed);
			break;
		default:
			break;
		}
	}
}
