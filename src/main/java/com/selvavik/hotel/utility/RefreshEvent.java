package com.selvavik.hotel.utility;

/**
 * Posted on the EventBus when a share went out, so the page that asked for it can be told.
 */
public final class RefreshEvent {
	/** The WeChat scene of the share (0 chat, 1 moments). */
	public final int scene;

	public RefreshEvent(int scene) {
		this.scene = scene;
	}
}
