package com.selvavik.hotel.log.debuglog;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the day files (yyyy-MM-dd) of months before the given one, e.g. for 2026-03 it accepts
 * 2026-02-28 and 2025-12-01 but not 2026-03-01; other names are kept.
 */
final class LogFileFilter implements FileFilter {

	final LogCleanupTask task;
	final int year;
	final int month;

	LogFileFilter(LogCleanupTask task, int year, int month) {
		this.task = task;
		this.year = year;
		this.month = month;
	}

	@Override
	public boolean accept(File file) {
		String name = file.getName();
		if (!file.isFile() || !name.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return false;
		}
		int fileYear = Integer.parseInt(name.substring(0, 4));
		int fileMonth = Integer.parseInt(name.substring(5, 7));
		return fileYear * 12 + fileMonth < year * 12 + month;
	}
}
