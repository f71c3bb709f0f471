package com.zalroro.PhoneControler.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zalroro.PhoneControler.util.PrefsUtil;

/**
 * Saves deviceState to the history under the typed name.
 */
class SettingSaveNameListener implements DialogInterface.OnClickListener {
    private final EditText text;
    private final long time;
    final SettingActivity activity;

    SettingSaveNameListener(SettingActivity activity, EditText view, long time) {
        this.activity = activity;
        this.text = view;
        this.time = time;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String userInput = this.text.getText().toString();
        // Empty input falls back to the bare time, for example 12345, with no suffix.
        if (userInput != null && userInput.length() >= 1) {
            activity.deviceState.setName(userInput);
        } else {
            activity.deviceState.setName(time + "");
        }

        // The same time value is used for the fallback name and the stored timestamp.
        activity.deviceState.setTimestamp(time);
        PrefsUtil.addToHistory(activity.deviceState, activity.getApplicationContext(), "clpdlp");
    }
}
