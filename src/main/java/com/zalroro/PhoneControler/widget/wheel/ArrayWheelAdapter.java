/*
 * Wraps a string array for WheelView. It reports the count and returns items by index, with no
 * bounds check of its own.
 */
package com.zalroro.PhoneControler.widget.wheel;

/**
 * The items of a WheelView.
 */
public class ArrayWheelAdapter {
	private final String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index];
	}
}
