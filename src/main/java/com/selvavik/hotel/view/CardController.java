package com.selvavik.hotel.view;

/** Holder of the card screen's background work; destroy() stops it when the screen closes. */
final class CardController {
	private boolean destroyed;

	void destroy() {
		destroyed = true;
	}
}
