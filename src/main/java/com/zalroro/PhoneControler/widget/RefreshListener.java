package com.zalroro.PhoneControler.widget;

/**
 * Callback for an accepted pull; the implementer ends it by calling finishRefresh on the view
 * passed in.
 */
public interface RefreshListener {
	/** Called when the user pulls the view down. */
	void onRefresh(RefreshableView view);
}
