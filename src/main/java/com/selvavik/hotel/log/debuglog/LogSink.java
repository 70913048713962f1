package com.selvavik.hotel.log.debuglog;

import java.io.File;

/** Where network log entries go, one file per day (yyyy-MM-dd). */
public interface LogSink {
	boolean writeLog(String log);

	File getLogFile(String date);
}
