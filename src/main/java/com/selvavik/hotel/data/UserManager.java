package com.selvavik.hotel.data;

/** Login state of the app user (the token and user Constants hold). */
public final class UserManager {
    private UserManager() {
    }

    public static boolean isLoggedIn() {
        return Constants.isLoggedIn();
    }
}
