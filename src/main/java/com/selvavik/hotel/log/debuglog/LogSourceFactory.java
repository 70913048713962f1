package com.selvavik.hotel.log.debuglog;

/** The one network log: its writer and the viewer share the same day files. */
public final class LogSourceFactory {

	private static LogSink source;

	private LogSourceFactory() {
	}

	public static synchronized LogSink create() {
		if (source == null) {
			source = new FileLogWriter("network", "network");
		}
		return source;
	}
}
