package com.selvavik.hotel.log;

import android.app.Activity;

import com.selvavik.hotel.utility.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Records user actions (pages entered and left, named events with their parameters) to the log.
 * Parameters set before an event are attached to that event and then cleared.
 */
public final class ActionLogger {
	private static final String TAG = "ActionLogger";
	private static Map<String, String> pending = new HashMap<String, String>();
	private static String currentPage;

	private ActionLogger() {
	}

	public static synchronized void init() {
		if (pending == null) {
			pending = new HashMap<String, String>();
		}
	}

	public static synchronized void logPage(String page) {
		if (page != null) {
			currentPage = page;
			Logger.debug(TAG, "page " + page);
		}
	}

	public static synchronized void logLeave(String page) {
		Logger.debug(TAG, "leave " + page);
	}

	public static void onResume(Activity activity) {
		Logger.debug(TAG, "resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Logger.debug(TAG, "pause " + activity.getClass().getSimpleName());
	}

	public static synchronized void log(String key, String value) {
		if (key != null && key.length() > 0) {
			pending.put(key, value);
		}
	}

	/** Key/value pairs: setEventParams("a", "1", "b", "2"). */
	public static synchronized void setEventParams(String... keyValues) {
		for (int i = 0; keyValues != null && i + 1 < keyValues.length; i += 2) {
			log(keyValues[i], keyValues[i + 1]);
		}
	}

	/** Starts the parameters of the next event with one pair; the caller may add more to the map. */
	public static synchronized Map<String, String> buildParams(String key, String value) {
		pending = new HashMap<String, String>();
		log(key, value);
		return pending;
	}

	public static synchronized void onEvent(String event) {
		Logger.info(TAG, "event " + event + " page=" + currentPage + " " + pending);
		pending = new HashMap<String, String>();
	}
}
