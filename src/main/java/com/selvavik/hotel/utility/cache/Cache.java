package com.selvavik.hotel.utility.cache;

import android.graphics.Bitmap;

import com.selvavik.hotel.utility.image.ImageCache;

import java.io.IOException;

/**
 * An image cache in a directory that also keeps named files.
 */
public interface Cache extends ImageCache {
	/** The directory of the cache. */
	String getPath();

	/** The path of the named file in the cache (it may not exist yet). */
	String getFilePath(String name);

	/** Stores the bitmap as PNG under the name. */
	void saveBitmap(String name, Bitmap bitmap) throws IOException;
}
