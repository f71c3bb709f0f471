/*
 * Static helpers that turn SolarData into display strings. Some format a field directly with a
 * unit string, and the rest hand the whole data to a RegisterParser.
 */
package com.zalroro.PhoneControler.ui;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.parser.RegisterParser;

/**
 * Turns the live registers into the text the real-time and detail screens show.
 */
class BatteryFormatter {

	/**
	 * A new parser is built from the application instance on every call, so no parser state
	 * carries over between calls.
	 */
	private static RegisterParser parser() {
		return new RegisterParser(PhoneControlerApp.instance);
	}

	/** Charging state from bits 2 and 3 of 0x3201: none, float, or charging. */
	static String getWorkStatus(SolarData data) {
		// The value is cast first, then shifted right by 2 and masked with 3 to keep bits 2 and 3.
		// For example, 0b1000 gives 2, which shows the charging text, as 3 also does.
		int state = (int) data.getRegister3201() >> 2 & 3;
		int text = state == 0 ? R.string.work_status_close
				: state == 1 ? R.string.work_status_float : R.string.work_status_open;
		return PhoneControlerApp.instance.getString(text);
	}

	/** A value split into a high and a low word, rounded to hundredths. */
	static String formatPower(double high, double low) {
		// low is passed to combineWords before high. Multiplying by 100, rounding and dividing by
		// 100.0 keeps two decimals: 12.3456 becomes 12.35, and a whole number prints as "12.0".
		return String.valueOf(Math.round(parser().combineWords(low, high) * 100) / 100.0);
	}

	static String getArrayTemperature(SolarData data) {
		// The register value is printed as it comes, followed by the unit, with no scaling here.
		return data.getRegister3111() + PhoneControlerApp.instance.getString(R.string.tempture_unit);
	}

	static String getBatteryStatus(SolarData data) {
		return parser().describeLevel(data);
	}

	static String formatCapacity(SolarData data) {
		return data.getBatteryCapacity() + PhoneControlerApp.instance.getString(R.string.str_unit_ah);
	}

	static String formatCellInfo(SolarData data) {
		return parser().describeStatus(data);
	}

	static String formatHealth(SolarData data) {
		return parser().describeFault(data);
	}

	static String formatState(SolarData data) {
		return parser().describeSwitch(data);
	}
}
