/*
 * Holds one compile-time flag, DEBUG, set to false.
 */
package com.selvavik.hotel.app.photo;

public final class PhotoConstants {
	public static final boolean DEBUG = false;

	private PhotoConstants() {
	}
}
