package com.selvavik.hotel.event;

/** Posted when the user's account state (balance, login) changed and views should reload. */
public class LoginStateEvent {
}
