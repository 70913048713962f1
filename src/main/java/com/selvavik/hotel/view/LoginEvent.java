package com.selvavik.hotel.view;

/** Posted when a sign-in ends; success tells whether the user is now signed in. */
public class LoginEvent {
    public boolean success;
}
