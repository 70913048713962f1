package com.selvavik.hotel.view;

/** The sign-in a web page asked for (app link "logininnmall") has ended. */
public final class LoginDoneEvent {
	public final boolean success;

	public LoginDoneEvent(boolean success) {
		this.success = success;
	}
}
