package com.zalroro.PhoneControler.model;

/**
 * The controller's clock as the SPP editor shows it. The setters take the bytes of the three
 * clock registers: 0x9013 holds minute and second, 0x9014 day and hour, 0x9015 year and month.
 */
public class TimeData {
	private final int hour;
	private final int minute;
	private int hourHigh;
	private int hourLow;
	private int minuteHigh;
	private int minuteLow;
	private int secondHigh;
	private int secondLow;

	public TimeData(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	/** The second, the low byte of 0x9013. */
	public void setHourHigh(int value) {
		hourHigh = value;
	}

	/** The minute, the high byte of 0x9013. */
	public void setHourLow(int value) {
		hourLow = value;
	}

	/** The hour, the low byte of 0x9014. */
	public void setMinuteHigh(int value) {
		minuteHigh = value;
	}

	/** The day, the high byte of 0x9014. */
	public void setMinuteLow(int value) {
		minuteLow = value;
	}

	/** The month, the low byte of 0x9015. */
	public void setSecondHigh(int value) {
		secondHigh = value;
	}

	/** The year from 2000, the high byte of 0x9015. */
	public void setSecondLow(int value) {
		secondLow = value;
	}

	/** "20yy-MM-dd HH:mm:ss". */
	public String format() {
		return String.format("20%02d-%02d-%02d %02d:%02d:%02d", secondLow, secondHigh, minuteLow,
				minuteHigh, hourLow, hourHigh);
	}
}
