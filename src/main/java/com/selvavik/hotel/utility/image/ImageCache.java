package com.selvavik.hotel.utility.image;

import android.graphics.Bitmap;

/**
 * Stored image bytes, keyed by URL.
 */
public interface ImageCache {
	boolean contains(String url);

	Bitmap get(String url);

	/** The image scaled to fit width x height, or null. */
	Bitmap thumbnail(String url, int width, int height);

	byte[] getBytes(String url);

	void put(String url, byte[] data);
}
