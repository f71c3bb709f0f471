/*
 * Tracks a downward drag over a LinearLayout. The down position is stored from either touch path,
 * and an intercepted move past a fifth of the height takes over the gesture. Lifting past that
 * point sets refreshing and calls the listener once, and no new pull starts until finishRefresh.
 */
package com.zalroro.PhoneControler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A container that starts a refresh when it is pulled down by more than a fifth of its height,
 * and takes no new pull until finishRefresh is called.
 */
public class RefreshableView extends LinearLayout {
	private RefreshListener listener;
	private boolean refreshing;
	private float downY;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshListener(RefreshListener listener) {
		this.listener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Ends the refresh, so the next pull starts another. */
	public void finishRefresh() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		}
		// Once a move is intercepted, the rest of the gesture, including the up, goes to
		// onTouchEvent. Children keep taps and short drags.
		return event.getAction() == MotionEvent.ACTION_MOVE && isPull(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && isPull(event) && !refreshing
				&& listener != null) {
			refreshing = true;
			listener.onRefresh(this);
		}
		// Returning true keeps the later move and up events coming to this view.
		return true;
	}

	private boolean isPull(MotionEvent event) {
		// Only downward movement counts. On a 500-pixel view the finger must end more than 100
		// pixels below the down point.
		return event.getY() - downY > getHeight() / 5f;
	}
}
