/*
 * A SeekBar whose maximum is set to 100 at construction. It adds value getters and setters, plus
 * an enabled switch under the names the screens call.
 */
package com.zalroro.PhoneControler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Picks a percentage from 0 to 100 by dragging.
 */
public class ChoosePercentView extends SeekBar {

	public ChoosePercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax(100);
	}

	public int getCurrentValue() {
		return getProgress();
	}

	public void setCurrentPosition(int percent) {
		setProgress(percent);
	}

	public void setCurrentPosition(double percent) {
		// The cast drops the fraction, so 49.9 becomes 49. SeekBar clamps progress outside 0 to
		// 100.
		setProgress((int) percent);
	}

	/** Whether the user may change the value. */
	public void setViewClickbale(boolean clickable) {
		setEnabled(clickable);
	}
}
