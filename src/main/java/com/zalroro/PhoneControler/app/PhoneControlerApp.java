/*
 * Holds the link settings and the shared SolarData objects in static fields, so any screen can
 * read or replace them without a reference to the Application. onCreate must run first: it sets
 * instance, which getExtraPath needs, and loads the stored rate into both baudRate and
 * currentBaudRate.
 */
package com.zalroro.PhoneControler.app;

import android.app.Application;
import android.content.Context;

import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.parser.PrefsUtil;

/**
 * The application: the link settings and the controller data that every screen shares.
 */
public class PhoneControlerApp extends Application {
	public static int defaultBaudRate = 2400;
	/** The rate the link opens with, kept under the "baudrate" preference. */
	public static int baudRate = defaultBaudRate;
	/** The rate the controller mode starts with. */
	public static int currentBaudRate = defaultBaudRate;
	public static int defaultMode = 0;
	public static int currentMode = defaultMode;
	public static String firmwareVersion = "";
	/** The controller's address, the first byte of every frame but the id frames. */
	public static int paddingMode = 1;
	public static int retryCount = 3;
	public static boolean connected = false;

	public static Context instance;
	private static SolarData solarControlerData = new SolarData();
	private static SolarData pendingControlerData = new SolarData();
	/** The controller mode's data, kept while the SPP mode uses the shared slots. */
	private static SolarData controlerData = new SolarData();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The stored preference replaces the 2400 the fields start with, and currentBaudRate is
		// then set to match so both begin equal.
		baudRate = PrefsUtil.getInt2(this, "baudrate", defaultBaudRate);
		currentBaudRate = baudRate;
	}

	/** The folder the log files go to. */
	public static String getExtraPath() {
		// Before onCreate has run, instance is still null and this call fails, so only code that
		// runs after the Application is created may use it.
		return instance.getFilesDir().getAbsolutePath();
	}

	public static SolarData getSolarControlerData() {
		return solarControlerData;
	}

	public static void setSolarControlerData(SolarData data) {
		solarControlerData = data;
	}

	public static void setPendingControlerData(SolarData data) {
		pendingControlerData = data;
	}

	public static SolarData getControlerData() {
		return controlerData;
	}

	public static void setCurrentConfig(SolarData data) {
		controlerData = data;
	}

	/** Keeps a copy of the config for the controller mode. */
	public static void saveConfig(SolarData data) {
		// Unlike setCurrentConfig, which keeps the caller's own object, this stores a clone, so
		// later edits to data don't reach the saved config.
		controlerData = (SolarData) data.clone();
	}

	/** Makes the config the data the screens show and send. */
	public static void applyConfig(SolarData data) {
		solarControlerData = data;
		// The shown data is the caller's object while pending gets a clone, so edits to one leave
		// the other's registers unchanged.
		pendingControlerData = (SolarData) data.clone();
	}
}
