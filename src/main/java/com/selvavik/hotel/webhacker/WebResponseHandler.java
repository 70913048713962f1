package com.selvavik.hotel.webhacker;

import java.util.Map;

/** Result of a web action on the worker thread, before the main-thread callbacks. */
public interface WebResponseHandler {
    void onResponse(Map<String, Object> result, WebActionTask task, int status);
}
