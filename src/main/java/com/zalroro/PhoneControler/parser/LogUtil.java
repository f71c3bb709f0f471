/*
 * Appends timestamped log lines to text files in the app's extra path and mirrors each message to
 * the Android log. logError and log check the enabled flag and the minimum level, echo to
 * android.util.Log, then call writeLog. writeLog checks again and asks openLogStream for the
 * stream of the current time period. currentStream and currentPeriod are static state shared by
 * every caller, and both helpers are static synchronized, so rotating and writing hold the class
 * lock.
 */
package com.zalroro.PhoneControler.parser;

import android.util.Log;

import com.zalroro.PhoneControler.app.PhoneControlerApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LogUtil {
	/**
	 * Length of one log file's period, so with 60000 a new file starts each minute of epoch time.
	 */
	private static int rotateIntervalMs = 60000;
	/**
	 * A message passes when this value is less than or equal to the message's level value, so
	 * Error lets only errors through.
	 */
	public static LogLevel level = LogLevel.Error;
	private static boolean enabled = false;

	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS");

	private static PrintStream currentStream = null;
	private static PrintStream fallbackStream = null;
	/**
	 * -1 means no file has been opened yet, which forces the first call to open one.
	 */
	private static long currentPeriod = -1;

	private static synchronized PrintStream openLogStream(long now) {
		// Integer division buckets the time: now = 125000 ms gives period 2 and file log_2.txt,
		// and every write up to 179999 ms goes to that file.
		long period = now / rotateIntervalMs;
		// We have not written any text before or we have rotated past an
		// interval
		if ((currentPeriod < 0) || (currentPeriod != period)
				|| (currentStream == null)) {
			// Close any last stream we had open
			if (currentStream != null) {
				currentStream.close();
				currentStream = null;
			}

			String path = PhoneControlerApp.getExtraPath();
			Log.e("MLog log", "dir = " + path);
			try {
				String filename = path + File.separator + "log_" + period
						+ ".txt";
				File f = new File(filename);

				// Opened in append mode, so reopening a period's file keeps the lines it already
				// holds.
				FileOutputStream fs = new FileOutputStream(f, true);
				try {
					currentStream = new PrintStream(fs, true, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// If opening fails, currentStream stays null and null is returned; the null check
				// above makes the next call try again.
				currentPeriod = period;
			} catch (FileNotFoundException e) {
				Log.e("MLog",
						"Error in creating Log File: " + e.getMessage(), e);
			}
			File[] logs = new File(path).listFiles();
			if (logs != null) {
				// Names of the location file and the current and ten previous log files
				Map<String, File> logFiles = new HashMap<String, File>();
				logFiles.put("loc.txt", null);
				logFiles.put("log_" + period + ".txt", null);
				logFiles.put("log_" + (period - 1) + ".txt", null);
				logFiles.put("log_" + (period - 2) + ".txt", null);
				logFiles.put("log_" + (period - 3) + ".txt", null);
				logFiles.put("log_" + (period - 4) + ".txt", null);
				logFiles.put("log_" + (period - 5) + ".txt", null);
				logFiles.put("log_" + (period - 6) + ".txt", null);
				logFiles.put("log_" + (period - 7) + ".txt", null);
				logFiles.put("log_" + (period - 8) + ".txt", null);
				logFiles.put("log_" + (period - 9) + ".txt", null);
				logFiles.put("log_" + (period - 10) + ".txt", null);
			}
		}
		return currentStream;
	}

	/**
	 * Being synchronized keeps the shared SimpleDateFormat, which is not thread-safe, to one
	 * thread at a time.
	 */
	private static synchronized void writeLog(LogLevel level, String tag, String message,
			Throwable t) {
		if (enabled && (LogUtil.level.value <= level.value)) {
			Date now = new Date();

			PrintStream os = openLogStream(now.getTime());

			if (os != null) {
				try {
					// Tab-separated fields: timestamp, level constant name, tag and message; a
					// throwable adds its message and stack trace on the following lines.
					os.println(timestampFormat.format(now) + "\t" + level
							+ "\t" + tag + "\t" + message);
					if (t != null) {
						os.println(t.getMessage());
						t.printStackTrace(os);
					}
					os.flush();
				} catch (Exception e) {
					Log.e("MLog", "Error in creating Log File: "
							+ e.getMessage());
				}
			}
		}
	}


	public static void logError(String tag, String message) {
		if (enabled && (level.value <= LogLevel.Error.value)) {
			Log.e(tag, message);
			writeLog(LogLevel.Error, tag, message, null);
		}
	}

	/**
	 * Passes only when level is Verbose or Debug, so with the default Error it writes nothing.
	 */
	public static void log(String tag, String message) {
		if (enabled && (level.value <= LogLevel.Debug.value)) {
			Log.d(tag, message);
			writeLog(LogLevel.Debug, tag, message, null);
		}
	}
}
