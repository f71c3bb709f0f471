/*
 * Holds a clock reading as six plain ints with no range checks. The constructor and setTime fill
 * only hour and minute, each other setter fills one part, and the two format methods print the
 * parts zero-padded.
 */
package com.zalroro.PhoneControler.model;

/**
 * A time of day that the pickers edit in place, with the date parts the schedule shows.
 */
public class TimePoint {
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;

	public TimePoint(int hour, int minute) {
		setTime(hour, minute);
	}

	public void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	/** "HH:mm", as the time fields show it. */
	@Override
	public String toString() {
		return String.format("%02d:%02d", hour, minute);
	}

	/** The full date and time, the year counted from 2000: "20yy-MM-dd HH:mm:ss". */
	public String toDisplayString() {
		// The year is printed after a literal "20", so it reads as a year only from 0 to 99: 5
		// gives "2005", while 123 gives "20123".
		return String.format("20%02d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute,
				second);
	}
}
