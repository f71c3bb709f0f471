/*
 * Severity levels ranked 1 to 5; LogUtil compares their values to filter messages.
 */
package com.zalroro.PhoneControler.parser;

public enum LogLevel {
	Verbose(1), Debug(2), Information(3), Warning(4), Error(5);

	LogLevel(int x) {
		this.value = x;
	}

	protected int value;
}
