package com.selvavik.hotel.utility.image;

/**
 * Receives a loaded image's bytes (null when it could not be loaded), on the loading thread.
 */
public interface LoadCallback {
	void onLoaded(String url, byte[] data);
}
