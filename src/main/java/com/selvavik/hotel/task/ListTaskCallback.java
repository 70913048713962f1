package com.selvavik.hotel.task;

/**
 * Two-argument form of a task callback, delivered on the main thread.
 */
public interface ListTaskCallback {
	void onResult(Object result, Exception e);
}
