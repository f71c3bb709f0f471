/*
 * Maps the controller's three clock registers onto a TimePoint. Each setter, whatever its name
 * says, passes one register byte to the date or time field the class comment pairs it with, and
 * format returns the full date string.
 */
package com.zalroro.PhoneControler.model;

/**
 * The controller's clock as the SPP editor shows it: a TimePoint whose setters are named after
 * the bytes of the three clock registers. 0x9013 holds minute and second, 0x9014 day and hour,
 * 0x9015 year and month.
 */
public class TimeData extends TimePoint {
	/**
	 * Only hour and minute are set here. Year, month, day and second stay 0 until the byte setters
	 * run, so format on a fresh object prints "2000-00-00 HH:mm:00".
	 */
	public TimeData(int hour, int minute) {
		super(hour, minute);
	}

	/** The second, the low byte of 0x9013. */
	public void setHourHigh(int value) {
		setSecond(value);
	}

	/** The minute, the high byte of 0x9013. */
	public void setHourLow(int value) {
		setMinute(value);
	}

	/** The hour, the low byte of 0x9014. */
	public void setMinuteHigh(int value) {
		setHour(value);
	}

	/** The day, the high byte of 0x9014. */
	public void setMinuteLow(int value) {
		setDay(value);
	}

	/** The month, the low byte of 0x9015. */
	public void setSecondHigh(int value) {
		setMonth(value);
	}

	/** The year from 2000, the high byte of 0x9015. */
	public void setSecondLow(int value) {
		setYear(value);
	}

	/** "20yy-MM-dd HH:mm:ss". */
	public String format() {
		return toDisplayString();
	}
}
