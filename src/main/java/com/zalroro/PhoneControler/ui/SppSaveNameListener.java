package com.zalroro.PhoneControler.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zalroro.PhoneControler.util.PrefsUtil;

/**
 * Saves deviceState to the history under the typed name.
 */
class SppSaveNameListener implements DialogInterface.OnClickListener {
    private final EditText text;
    private final long time;
    final SPPEditorActivity activity;

    SppSaveNameListener(SPPEditorActivity activity, EditText view, long time) {
        this.activity = activity;
        this.text = view;
        this.time = time;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String userInput = this.text.getText().toString();
        // Empty input falls back to the time plus "SPP", for example 12345SPP.
        if (userInput != null && userInput.length() >= 1) {
            activity.deviceState.setName(userInput);
        } else {
            activity.deviceState.setName(time + "SPP");
        }

        // The same time value is used for the fallback name and the stored timestamp.
        activity.deviceState.setTimestamp(time);
        PrefsUtil.addToHistory(activity.deviceState, activity.getApplicationContext(), "clpdlp");
    }
}
