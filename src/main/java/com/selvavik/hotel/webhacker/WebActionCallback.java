package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.task.BaseTask;

import java.util.Map;

/** Result of a web action, on the main thread; status 1 is success. */
public interface WebActionCallback {
    void onResponse(Map<String, Object> result, BaseTask task, int status, String message);
}
