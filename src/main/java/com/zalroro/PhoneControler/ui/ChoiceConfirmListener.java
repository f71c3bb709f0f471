/*
 * Confirm-button listener for the time picker dialog. It reads the three wheel selections from the
 * activity and stores their positions into the activity TimePoint that matches the clicked view's
 * id. It then shows that point's text in the view and cancels the dialog. The view given to the
 * constructor decides which time point changes; an id not listed changes nothing, but the dialog
 * is still closed.
 */
package com.zalroro.PhoneControler.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.model.TimePoint;

class ChoiceConfirmListener implements DialogInterface.OnClickListener {
	private final View view;
	final LoadSettingActivity activity;
	ChoiceConfirmListener(LoadSettingActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * Linear search returning the first matching position. A value not found yields 0, so an
	 * unknown string maps to the first entry instead of failing; a null value throws.
	 */
	private int indexOfValue(final String value, final String[] availableValues) {
		for (int i = 0; i < availableValues.length; i++) {
			if (value.equals(availableValues[i])) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Each field gets the string's position within the activity's matching array, not a parsed
	 * number. So the stored value equals the shown text only when that array lists values in order
	 * from zero.
	 */
	protected void applyTimeValues(
			String hour, String minute, String second, TimePoint target) {
		target.setHour(indexOfValue(hour, LoadSettingActivity.hours));
		target.setMinute(indexOfValue(minute, LoadSettingActivity.minutes));
		target.setSecond(indexOfValue(second, LoadSettingActivity.seconds));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringBuffer buffer = new StringBuffer();
		String hour = this.activity.hourWheel.getCurrentItemValue();
		String minute = this.activity.minuteWheel.getCurrentItemValue();
		String second = this.activity.secondWheel.getCurrentItemValue();
		buffer.append(hour).append(":").append(minute).append(":")
				.append(second);
		// Every listed id is cast to TextView below, so each of these views must be a TextView.
		switch (view.getId()) {
		case R.id.timeA:
			applyTimeValues(hour, minute, second, this.activity.timeA);
			((TextView) view).setText(this.activity.timeA.toString());
			break;
		case R.id.timeB:
			applyTimeValues(hour, minute, second, this.activity.timeB);
			((TextView) view).setText(this.activity.timeB.toString());
			break;
		case R.id.timeC:
			applyTimeValues(hour, minute, second, this.activity.timeC);
			((TextView) view).setText(this.activity.timeC.toString());
			break;
		case R.id.timeD:
			applyTimeValues(hour, minute, second, this.activity.timeD);
			((TextView) view).setText(this.activity.timeD.toString());
			break;
		case R.id.textView_e:
			applyTimeValues(hour, minute, second, this.activity.timeE);
			((TextView) view).setText(this.activity.timeE.toString());
			break;
		case R.id.textView_f:
			applyTimeValues(hour, minute, second, this.activity.timeF);
			((TextView) view).setText(this.activity.timeF.toString());
			break;

		case R.id.textView_h:
			applyTimeValues(hour, minute, second, this.activity.timeH);
			((TextView) view).setText(this.activity.timeH.toString());
			break;
		default:
			break;
		}
		dialog.cancel();
	}
}
