package com.selvavik.hotel;

import android.os.Looper;

import com.selvavik.hotel.task.TaskManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support shared by every area's tests.
 */
public final class TestHelper {
	private static final long TIMEOUT_MS = 20000;

	private TestHelper() {
	}

	/**
	 * Runs the main looper and waits for TaskManager's pool, again and again, until neither has
	 * anything left to do (delayed messages are not run; advance the clock for those).
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		int quiet = 0;
		while (quiet < 3) {
			shadowOf(Looper.getMainLooper()).idle();
			if (TaskManager.isIdle() && shadowOf(Looper.getMainLooper()).isIdle()) {
				quiet++;
			} else {
				quiet = 0;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("tasks still running after " + TIMEOUT_MS + " ms");
			}
			try {
				Thread.sleep(quiet == 0 ? 10 : 2);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
