package com.selvavik.hotel.view;

/** Posted when the card list opened for binding closes; success tells whether a card was bound. */
public class BindCardDoneEvent {
	public final boolean success;

	public BindCardDoneEvent(boolean success) {
		this.success = success;
	}
}
