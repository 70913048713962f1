package com.selvavik.hotel.webhacker;

import java.util.Map;

/** The user info (session.*) a web action read, on the main thread. */
public interface UserInfoCallback {
    void onUserInfoLoaded(Map<String, Object> result, WebActionTask task, int status);
}
