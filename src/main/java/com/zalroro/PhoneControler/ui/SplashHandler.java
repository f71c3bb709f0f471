/*
 * Moves the app on from the splash screen. Code 1000 opens ControllerOrSPPChooseActivity and code
 * 1001 opens GuideActivity. Each one finishes the splash activity, so Back does not return to it.
 */
package com.zalroro.PhoneControler.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity activity;

    /**
     * With no Looper argument, the Handler binds to the looper of the thread that constructs it.
     */
    SplashHandler(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {
            case 1000:
                Intent intent = new Intent();
                intent.setClass(this.activity, ControllerOrSPPChooseActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
                break;
            case 1001:
                Intent intent2 = new Intent();
                intent2.setClass(this.activity, GuideActivity.class);
                this.activity.startActivity(intent2);
                this.activity.finish();
                break;
        }

        super.handleMessage(message);
    }
}
