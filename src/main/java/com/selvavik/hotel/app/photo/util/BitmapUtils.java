package com.selvavik.hotel.app.photo.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {

	private BitmapUtils() {
	}

	/** The file behind a file Uri, or the DATA column of a MediaStore Uri; null when unknown. */
	public static String getPathFromUri(ContentResolver resolver, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * The largest power of two that keeps both sides at or above maxSize once divided, e.g. 4000x3000
	 * for 1000 gives 2 (2000x1500); 1 when the image already fits.
	 */
	public static int calculateInSampleSize(int width, int height, int maxSize) {
		int sample = 1;
		if (maxSize <= 0) {
			return sample;
		}
		while (width / (sample * 2) >= maxSize && height / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		return sample;
	}

	public static Bitmap decodeSampledBitmap(ContentResolver resolver, Uri uri, int maxSize) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(resolver, uri, options);
		options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, maxSize);
		options.inJustDecodeBounds = false;
		return decode(resolver, uri, options);
	}

	private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
		InputStream in = resolver.openInputStream(uri);
		if (in == null) {
			throw new FileNotFoundException(String.valueOf(uri));
		}
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing to release
			}
		}
	}

	/** Turns the bitmap clockwise by the given degrees; a null bitmap or a whole turn is returned as is. */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (bitmap == null || degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
