/*
 * Ends the guide. It records that the guide was shown, starts the controller or SPP chooser, and
 * finishes the guide so Back does not return to it.
 */
package com.zalroro.PhoneControler.ui;

import android.content.Intent;
import android.view.View;

/**
 * A tap on the last guide page marks the guide shown and opens the mode chooser.
 */
class GuidePageClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuidePageClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.markGuideShown();
        activity.startActivity(new Intent(activity, ControllerOrSPPChooseActivity.class));
        activity.finish();
    }
}
