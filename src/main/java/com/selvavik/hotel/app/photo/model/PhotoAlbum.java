/*
 * Names a gallery album by bucket id. The all-photos album from createAllAlbum has a null bucket
 * id and the album_all label, and toString returns the name for display.
 */
package com.selvavik.hotel.app.photo.model;

import android.content.Context;

import com.dayshotel.android.R;

/**
 * 相册
 * 
 */
public final class PhotoAlbum {

	public static PhotoAlbum createAllAlbum(Context context) {
		return new PhotoAlbum(null, context
				.getString(R.string.album_all));
	}

	private final String bucketId;

	private final String name;

	public PhotoAlbum(String bucketId, String name) {
		this.bucketId = bucketId;
		this.name = name;
	}

	public final String getBucketId() {
		return bucketId;
	}

	public final String toString() {
		return name;
	}
}
