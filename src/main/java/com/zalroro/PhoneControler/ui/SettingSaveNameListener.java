/*
 * The name comes from the dialog's text field. An empty entry falls back to the time value as
 * text, and the same time becomes the timestamp. The entry is added to the history stored under
 * the "clpdlp" key.
 */
package com.zalroro.PhoneControler.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zalroro.PhoneControler.parser.PrefsUtil;

/**
 * Saves solarControlerData to the history under the typed name.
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
        // For an EditText, getText().toString() yields a string, so the length test decides the
        // outcome. A single character is enough to keep the typed name.
        if (userInput != null && userInput.length() >= 1) {
            activity.solarControlerData.setName(userInput);
        } else {
            // For example, a time of 12345 gives the name "12345".
            activity.solarControlerData.setName(time + "");
        }

        activity.solarControlerData.setTimestamp(time);
        PrefsUtil.addToHistory(activity.solarControlerData, activity.getApplicationContext(), "clpdlp");
    }
}
