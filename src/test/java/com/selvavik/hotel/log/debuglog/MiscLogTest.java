/*
 * Tests the debug log in three ways. What a LogSink writes must show up in LogActivity's list. A
 * day file larger than one page must be split only where a request ends. Day files from months
 * before the given one must be removed. External storage is mounted before each test, and the
 * cleanup test builds its directory under it.
 */
package com.selvavik.hotel.log.debuglog;

import android.os.Environment;
import android.view.View;

import com.selvavik.hotel.TestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 10, the debug log: the viewer lists what the writer wrote, page by page; old months go. */
@RunWith(RobolectricTestRunner.class)
public class MiscLogTest {

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void theViewerListsTheWrittenRequests() {
		LogSink sink = LogSourceFactory.create();
		// The nanoTime suffix makes this entry unique, since the day file may already hold entries
		// written earlier in the same day.
		String mark = "GET /city/list?t=" + System.nanoTime();
		assertTrue(sink.writeLog(mark + "\nstat 1"));
		assertTrue(sink.writeLog("POST /innmall_comments/v1/add"));
		LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
		android.widget.ListAdapter shown = activity.logView.logList.getAdapter();
		// The list holds at least the two new entries, and earlier ones from the same day may come
		// before them.
		assertTrue(shown.getCount() >= 2);
		// The viewer joins an entry's lines, so mark + "\nstat 1" is listed without the line
		// break.
		assertEquals(mark + "stat 1", shown.getItem(shown.getCount() - 2));
		assertEquals("POST /innmall_comments/v1/add", shown.getItem(shown.getCount() - 1));
	}

	@Test
	public void aLongDayIsPagedAtRequestBoundaries() throws IOException {
		final File day = File.createTempFile("day", ".log");
		FileWriter out = new FileWriter(day);
		StringBuilder entry = new StringBuilder();
		for (int i = 0; i < 999; i++) {
			entry.append('x');
		}
		int entries = 1700; // 1700 x 1000 characters: more than one 1572864-character page
		for (int i = 0; i < entries; i++) {
			// Each entry is a 4-digit index plus 995 x's, 999 characters, followed by a newline
			// and a request-end line. The index lets either page be checked for where it starts.
			out.write(String.format("%04d", i) + entry.substring(4) + "\nrequestEnd-------------------------\n");
		}
		out.close();
		// This sink writes nothing and returns the same file for any date, so the view pages
		// through exactly this file.
		LogSink fixed = new LogSink() {
			@Override
			public boolean writeLog(String log) {
				return false;
			}

			@Override
			public File getLogFile(String date) {
				return day;
			}
		};
		LogView view = new LogView(Robolectric.buildActivity(LogActivity.class).setup().get());
		view.setLogSource(fixed);
		int first = view.logList.getAdapter().getCount();
		// The first page must end at a request boundary inside the file: more than 1000 entries
		// fit, but not all 1700.
		assertTrue(first > 1000 && first < entries);
		assertEquals(View.VISIBLE, view.nextPageButton.getVisibility());
		assertEquals(View.GONE, view.lastPageButton.getVisibility());

		view.nextPageButton.performClick();
		// the next page starts at the very next request, none skipped or repeated
		assertEquals(entries - first, view.logList.getAdapter().getCount());
		// If the first page held 1500 entries, the second would hold 200 and start with 1500.
		assertEquals(String.format("%04d", first), ((String) view.logList.getAdapter().getItem(0)).substring(0, 4));
		assertEquals(View.VISIBLE, view.lastPageButton.getVisibility());
	}

	@Test
	public void cleanupDeletesDayFilesOfEarlierMonthsOnly() throws IOException {
		String sub = "logs" + System.nanoTime();
		File dir = new File(Environment.getExternalStorageDirectory(), ".com.innmall/hotelmanager/debuglog/" + sub);
		dir.mkdirs();
		for (String name : new String[] { "2025-12-31", "2026-02-28", "2026-03-01", "notes" }) {
			new File(dir, name).createNewFile();
		}
		// Built with no directory and a year and month, the filter accepts day files of earlier
		// months. It rejects the same month and names that are not dates.
		LogFileFilter filter = new LogFileFilter(null, 2026, 3);
		assertTrue(filter.accept(new File(dir, "2025-12-31")));
		assertTrue(filter.accept(new File(dir, "2026-02-28")));
		assertFalse(filter.accept(new File(dir, "2026-03-01")));
		assertFalse(filter.accept(new File(dir, "notes")));

		new File(dir, "2020-01-01").createNewFile();
		// Creating a writer for the subdirectory starts the cleanup, and settle lets it finish
		// before the old file is checked.
		new FileLogWriter(sub, "t");
		TestHelper.settle();
		assertFalse(new File(dir, "2020-01-01").exists());
	}
}
