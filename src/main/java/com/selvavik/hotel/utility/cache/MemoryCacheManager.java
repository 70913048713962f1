/*
 * One process-wide instance wraps an LruCache whose budget and entry sizes are both counted in
 * kilobytes, so eviction compares like with like.
 */
package com.selvavik.hotel.utility.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded bitmaps kept in memory (up to an eighth of the heap), cleared when memory runs low.
 */
public final class MemoryCacheManager {

	private static final MemoryCacheManager INSTANCE = new MemoryCacheManager();

	private final LruCache<String, Bitmap> bitmaps;

	private MemoryCacheManager() {
		// An eighth of the max heap in KB, but at least 1024; for example, a 256 MB heap gives
		// 268435456 / 1024 / 8 = 32768 KB.
		int kb = (int) Math.max(1024, Runtime.getRuntime().maxMemory() / 1024 / 8);
		bitmaps = new LruCache<String, Bitmap>(kb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The minimum of 1 makes even tiny bitmaps count against the limit.
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	public static MemoryCacheManager getInstance() {
		return INSTANCE;
	}

	public Bitmap get(String key) {
		// LruCache rejects null keys, so a null key is answered with a miss.
		return key == null ? null : bitmaps.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			bitmaps.put(key, bitmap);
		}
	}

	public void clearAll() {
		bitmaps.evictAll();
	}
}
