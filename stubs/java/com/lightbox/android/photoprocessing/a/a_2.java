// Stand-in for com.lightbox.android.photoprocessing.a.a_2 (the obfuscated EXIF helper of the
// outside lightbox photo-processing library, which no registry serves): a(path) reads a JPEG's
// EXIF orientation with android.media.ExifInterface and answers it in degrees.
package com.lightbox.android.photoprocessing.a;

import android.media.ExifInterface;

import java.io.IOException;

public final class a_2 {

	private a_2() {
	}

	public static int a(String path) {
		if (path == null) {
			return 0;
		}
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
