/*
 * Single-choice dialog handler. After each click, items holds exactly one entry: the option at the
 * clicked index. Repeated clicks replace it, so the last click wins.
 */
package com.zalroro.PhoneControler.ui;

import android.content.DialogInterface;

import java.util.List;

class SettingItemSelectListener implements DialogInterface.OnClickListener {
    private final List items;
    private final List options;
    final SettingActivity activity;

    SettingItemSelectListener(SettingActivity activity, List list, List options) {
        this.activity = activity;
        this.items = list;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Clearing first keeps items at one element however many times the user clicks.
        this.items.clear();
        this.items.add(this.options.get(i));
    }
}
