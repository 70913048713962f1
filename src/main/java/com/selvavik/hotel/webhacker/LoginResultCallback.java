package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.task.BaseTask;

import java.util.Map;

/** Result of a brand site login, on the main thread. */
public interface LoginResultCallback {
    void onLoginResult(BaseTask task, Map<String, Object> result, boolean success, String message);
}
