/*
 * Stand-in for the update service's manual check, which can't be had here. It knows no newer
 * version until a test's own call publishes one, and compares that with the app's version name.
 */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class c {
	private static p published;
	private static l listener;
	private static boolean wifiOnly = true;

	/** Makes an update known to the service, as its server would. */
	public static void publish(p update) {
		published = update;
	}

	/** Whether the check waits for Wi-Fi; kept for the caller, as no network is used. */
	public static void a(boolean onlyWifi) {
		wifiOnly = onlyWifi;
	}

	public static void a(l updateListener) {
		listener = updateListener;
	}

	/** Checks for an update: status 0 with its details when newer, 1 when none, 3 on failure. */
	public static void a(Context context) {
		if (listener == null) {
			return;
		}
		try {
			p update = newer(context);
			listener.a(update != null ? 0 : 1, update);
		} catch (RuntimeException e) {
			// Status 3 here comes only from a version part that is not a number or a missing
			// package, never from a network failure as with the real service.
			listener.a(3, null);
		}
	}

	/** Shows the details of an update. */
	public static void a(Context context, p update) {
		Toast.makeText(context, update.version + "\n" + update.log, Toast.LENGTH_LONG).show();
	}

	static p newer(Context context) {
		if (published == null) {
			return null;
		}
		String current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		String[] have = current.split("\\.");
		String[] offered = published.version.split("\\.");
		for (int i = 0; i < Math.max(have.length, offered.length); i++) {
			int a = i < have.length ? Integer.parseInt(have[i]) : 0;
			int b = i < offered.length ? Integer.parseInt(offered[i]) : 0;
			if (a != b) {
				return b > a ? published : null;
			}
		}
		return null;
	}
}
