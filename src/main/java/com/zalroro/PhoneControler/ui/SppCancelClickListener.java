/*
 * Cancel button handler for the SPP editor that cancels refreshTimer, so no further ticks are
 * scheduled, and then dismisses infoDialog.
 */
package com.zalroro.PhoneControler.ui;

import android.view.View;

class SppCancelClickListener implements android.view.View.OnClickListener {
    final SPPEditorActivity activity;

    SppCancelClickListener(SPPEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refreshTimer.cancel();
        activity.infoDialog.dismiss();
    }
}
