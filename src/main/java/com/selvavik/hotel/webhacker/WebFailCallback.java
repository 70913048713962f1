package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.task.BaseTask;

import java.util.Map;

/** Called on the main thread when a web action did not succeed. */
public interface WebFailCallback {
    void onWebFail(Map<String, Object> result, BaseTask task, int status, String message);
}
