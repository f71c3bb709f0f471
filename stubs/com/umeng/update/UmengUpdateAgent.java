/*
 * Stand-in for the update service's agent, which can't be had here: the automatic check that the
 * chooser runs when it opens. It shows an update's details only when one was published.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
		// Runs at once on the caller's thread with no network, while the real agent must check its
		// server off the main thread.
		p update = c.newer(context);
		if (update != null) {
			c.a(context, update);
		}
	}
}
