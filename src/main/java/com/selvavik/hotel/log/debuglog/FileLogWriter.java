/*
 * Appends network log entries to one file per day under a subdirectory of external storage, and
 * returns the file for a given date so a reader can open it. The constructor opens today's file at
 * once. If the directory already exists, it also queues a LogCleanupTask to delete the files
 * chosen by that task's filter. Each writeLog call appends the entry and a requestEnd separator
 * line, then flushes. If an earlier open left writer null, writeLog tries to open the file again
 * first.
 */
package com.selvavik.hotel.log.debuglog;

import android.os.Environment;

import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.TimeUtil;
import com.selvavik.hotel.view.InnmallApp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public final class FileLogWriter implements LogSink {

	String subDir; // 网络日志文件存放用的目录名
	String logDir;
	String tag;
	BufferedWriter writer;

	public FileLogWriter(String subDir, String logTag) {
		this.subDir = subDir;
		tag = logTag;
		openLogFile();
	}

	private void openLogFile() {
		try {
			String sdcardState = Environment.getExternalStorageState();
			// When storage is not mounted on the first open, logDir stays null and new File(null)
			// throws, so the catch logs the failure and writer stays null.
			if (sdcardState.equals("mounted")) {
				logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.com.innmall/hotelmanager/debuglog/"
						+ subDir;
			}

			File dir = new File(logDir);
			if (!dir.exists()) {
				dir.mkdirs();
			} else {
				// 删除以前的日志
				TaskManager.execute(new LogCleanupTask(this, InnmallApp.getInstance(), dir));
			}

			// The file name is today's date in yyyy-MM-dd form, and getLogFile builds the same
			// path from a date in that form.
			File file = new File(logDir + "/" + TimeUtil.formatNow("yyyy-MM-dd"));
			if (!file.exists()) {
				file.createNewFile();
			}

			writer = new BufferedWriter(new FileWriter(file, true));
		} catch (Exception e) {
			Logger.warn("FileLoggerSource", "FileLoggerSource()-- create dir:" + logDir + " failed :" + e);
		}
	}

	@Override
	public final boolean writeLog(String log) {
		boolean res = false;
		try {
			if (writer == null) {
				openLogFile();
			}
			// If the reopen also failed, writer is still null and this throws, so the catch makes
			// the method return false.
			writer.write(log);
			// LogView ends each entry at a line starting with this separator, so its text must
			// stay in step with the prefix LogView checks.
			writer.write("\nrequestEnd-------------------------\n");
			writer.flush();
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public final File getLogFile(String logDate) {
		return new File(logDir + "/" + logDate);
	}

}
