package com.selvavik.hotel.task;

import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs BaseTasks on a small pool of daemon threads.
 */
public final class TaskManager {
	private static final TaskManager INSTANCE = new TaskManager();
	private static final ExecutorService POOL = Executors.newFixedThreadPool(4, new ThreadFactory() {
		private int n;

		@Override
		public synchronized Thread newThread(Runnable r) {
			Thread t = new Thread(r, "task-" + (++n));
			t.setDaemon(true);
			return t;
		}
	});
	/** Tasks started whose outcome has not yet been delivered on the main thread. */
	private static final Set<BaseTask> ACTIVE = Collections.synchronizedSet(new HashSet<BaseTask>());
	/** Tasks whose work is on the pool; the outcome is posted to the main looper before this drops. */
	private static final AtomicInteger WORKING = new AtomicInteger();

	private TaskManager() {
	}

	public static TaskManager getInstance() {
		return INSTANCE;
	}

	public static void execute(final BaseTask task) {
		if (task == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			start(task);
		} else {
			BaseTask.MAIN.post(new Runnable() {
				@Override
				public void run() {
					start(task);
				}
			});
		}
	}

	private static void start(final BaseTask task) {
		final Runnable done = new Runnable() {
			@Override
			public void run() {
				ACTIVE.remove(task);
			}
		};
		ACTIVE.add(task);
		try {
			task.begin();
		} catch (RuntimeException e) {
			ACTIVE.remove(task);
			throw e;
		}
		WORKING.incrementAndGet();
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.runWork(done);
				} finally {
					WORKING.decrementAndGet();
				}
			}
		});
	}

	/** Cancels every task not yet delivered; tasks executed later run normally. */
	public static void cancelAll() {
		BaseTask[] tasks;
		synchronized (ACTIVE) {
			tasks = ACTIVE.toArray(new BaseTask[0]);
		}
		for (BaseTask t : tasks) {
			t.cancel();
		}
	}

	/** True when no task's work is running; outcomes not yet delivered wait on the main looper. */
	public static boolean isIdle() {
		return WORKING.get() == 0;
	}
}
