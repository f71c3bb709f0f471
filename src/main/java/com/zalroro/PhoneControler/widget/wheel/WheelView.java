/*
 * A TextView used as a wheel picker. setCurrentItem brings an index into range and shows that
 * adapter item, and vertical drags call it with the number of whole line heights moved. setAdapter
 * must come first, because every setCurrentItem reads the adapter's count.
 */
package com.zalroro.PhoneControler.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.TextView;

/**
 * A picker that shows its current item and moves one item for every line height it is dragged.
 * A cyclic wheel wraps around at both ends; otherwise it stops at the first and last item.
 */
public class WheelView extends TextView {
	private ArrayWheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private Interpolator interpolator;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		// Reapplies the kept index, wrapped or clamped to the new adapter's size, so the text
		// shows one of its items.
		setCurrentItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	/** Kept for a scroll animation; this plain wheel steps item by item without one. */
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		if (cyclic) {
			// The double modulo keeps negatives in range. With 5 items, -1 gives ((-1 % 5) + 5) %
			// 5 = 4, and 7 gives 2. An empty adapter throws in both branches.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		currentItem = index;
		setText(adapter.getItem(index));
	}

	public String getCurrentItemValue() {
		return adapter.getItem(currentItem);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// An upward drag gives positive steps. With a 40-pixel line, a 90-pixel upward drag
			// gives 2 steps.
			int steps = (int) ((lastY - event.getY()) / getLineHeight());
			if (steps != 0) {
				// Only the whole steps are taken off lastY, so the leftover 10 pixels count toward
				// the next step.
				lastY -= steps * getLineHeight();
				setCurrentItem(currentItem + steps);
			}
		}
		return true;
	}
}
