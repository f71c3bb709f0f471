/*
 * Turns message codes into toasts on the looper given at construction. Codes 1, 3 and 111 also
 * close the activity's dialog. Any code not listed is ignored.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.parser.ToastUtil;

class BaseActivityHandler extends Handler {
    final BaseActivity activity;

    /**
     * The looper chosen here sets the thread that handleMessage runs on. Toasts and dialog changes
     * need a thread with a looper, so callers pass one.
     */
    BaseActivityHandler(BaseActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        // Code 0 only shows a toast and leaves the dialog open. Each of the other three codes
        // closes it.
        switch (msg.what) {
            case 0:
                ToastUtil.showToastRes(activity.getApplicationContext(), R.string.read_start);
                break;
            case 1:
                ToastUtil.showToastRes(activity.getApplicationContext(), R.string.set_finish);
                activity.dismissDialog();
                break;
            // writeOk is read when the message is handled, not when it was posted.
            case 3:
                if (activity.writeOk) {
                    ToastUtil.showToastRes(activity.getApplicationContext(), R.string.read_finish);
                } else {
                    ToastUtil.showToastRes(activity.getApplicationContext(), R.string.read_failed);
                }

                activity.dismissDialog();
                break;
            case 111:
                ToastUtil.showToastRes(activity.getApplicationContext(), R.string.connect_device);
                activity.dismissDialog();
                break;
        }
    }
}
