/*
 * Each public method picks an android.util.Log priority and hands off to print; log is the same as
 * info. A null tag becomes "Logger" and a null message the text "null", and any Throwable from Log
 * is swallowed.
 */
package com.selvavik.hotel.utility;

import android.util.Log;

/**
 * Log output through android.util.Log; never throws.
 */
public final class Logger {

	private Logger() {
	}

	public static void verbose(String tag, String msg) {
		print(Log.VERBOSE, tag, msg);
	}

	public static void debug(String tag, String msg) {
		print(Log.DEBUG, tag, msg);
	}

	public static void info(String tag, String msg) {
		print(Log.INFO, tag, msg);
	}

	public static void log(String tag, String msg) {
		print(Log.INFO, tag, msg);
	}

	public static void warn(String tag, String msg) {
		print(Log.WARN, tag, msg);
	}

	public static void error(String tag, String msg) {
		print(Log.ERROR, tag, msg);
	}

	private static void print(int priority, String tag, String msg) {
		try {
			Log.println(priority, tag == null ? "Logger" : tag, msg == null ? "null" : msg);
		} catch (Throwable ignore) {
		}
	}
}
