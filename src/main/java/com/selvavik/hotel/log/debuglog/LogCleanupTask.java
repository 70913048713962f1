/*
 * Background task, queued by FileLogWriter when its log directory already exists. It deletes every
 * file in that directory matched by a LogFileFilter built for the current year and month, and logs
 * each deleted name.
 */
package com.selvavik.hotel.log.debuglog;

import android.content.Context;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.Logger;

import java.io.File;
import java.util.Calendar;

final class LogCleanupTask extends BaseTask {

	final File logDir;
	final FileLogWriter owner;
	
	LogCleanupTask(FileLogWriter owner, Context context, File logDir) {
		super(context, false);
		this.owner = owner;
		this.logDir = logDir;
	}
	
	@Override
	protected final Object doInBackground() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int currentYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added. January is passed to the filter as 1, not
		// 0.
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		LogFileFilter currentMonthFilter = new LogFileFilter(this, currentYear, currentMonth);
		File[] files = logDir.listFiles(currentMonthFilter);
		// listFiles returns null when logDir cannot be listed, and the loop runs only when at
		// least one file matched.
		if (ListUtils.size(files) > 0) {
			for (File file : files) {
				file.delete();
				Logger.info("FileLoggerSource", "delete log:" + file.getName());
			}
		}
		return null;
	}
}
