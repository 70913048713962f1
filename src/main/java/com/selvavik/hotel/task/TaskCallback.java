package com.selvavik.hotel.task;

/**
 * Receives a task's outcome on the main thread: the result, or the exception that stopped it.
 */
public interface TaskCallback {
	void onResult(Object result, BaseTask task, Exception e);
}
