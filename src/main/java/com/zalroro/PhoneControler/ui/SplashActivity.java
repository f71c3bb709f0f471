/*
 * Splash screen that waits 2.5 seconds and then lets SplashHandler act on message 1001 or 1000,
 * chosen by the stored "guide_activity" flag.
 */
package com.zalroro.PhoneControler.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.parser.PrefsUtil;

public class SplashActivity extends Activity {

    public Handler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The flag defaults to true, so a run with nothing stored posts 1001.
        boolean steps = PrefsUtil.getBoolean2(getApplicationContext(), "guide_activity", true);

        if (steps) {
            handler.sendEmptyMessageDelayed(1001, 2500);
        } else {
            handler.sendEmptyMessageDelayed(1000, 2500);
        }

    }

    @Override
    protected void onDestroy() {
        // A splash left before its 2.5 s opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
