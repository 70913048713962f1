package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.task.BaseTask;

import java.util.Map;

/** The price a verify action read, on the main thread. */
public interface PriceFetchCallback {
    void onPriceFetched(Map<String, Object> result, BaseTask task, int status, String message);
}
