/*
 * Shows short centered toasts built from the custom R.layout.toast view, with the text placed in
 * its toast_info TextView. The two methods differ only in taking a string resource id or a ready
 * string.
 */
package com.zalroro.PhoneControler.parser;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalroro.PhoneControler.R;

public class ToastUtil {
	public static void showToastRes(Context c, int infoRes) {
		Toast toast1 = new Toast(c);
		LayoutInflater li1 = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li1.inflate(R.layout.toast, null);
		TextView tv = (TextView) v.findViewById(R.id.toast_info);
		// This setText overload treats the int as a string resource id, so a number that is not an
		// id throws instead of being shown.
		tv.setText(infoRes);
		toast1.setView(v);
		toast1.setGravity(Gravity.CENTER, 0, 0);
		toast1.setDuration(Toast.LENGTH_SHORT);
		toast1.show();
	}

	public static void showToast(Context c, String info) {
		Toast toast1 = new Toast(c);
		LayoutInflater li1 = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li1.inflate(R.layout.toast, null);
		TextView tv = (TextView) v.findViewById(R.id.toast_info);
		tv.setText(info);
		toast1.setView(v);
		toast1.setDuration(Toast.LENGTH_SHORT);

		toast1.setGravity(Gravity.CENTER, 0, 0);
		toast1.show();
	}

}
