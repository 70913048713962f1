package com.selvavik.hotel.pay;

/** Receives what the user typed into the PayDialog. */
public interface PayPasswordCallback {
    void onPassword(String value);
}
