/*
 * Each URL maps through toFileName to a file in dir, and the file is served back as raw bytes, a
 * full decode or a downsampled thumbnail. Every reader calls contains first and returns null on a
 * miss. put is the only writer.
 */
package com.selvavik.hotel.utility.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.view.InnmallApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image bytes stored as files in one directory, one file per URL (named by toFileName).
 */
public class DiskImageCache implements ImageCache {

	/**
	 * Created on the first put; until then every lookup simply misses.
	 */
	protected final File dir;

	/** Files under the app's cache directory, in "images". */
	public DiskImageCache() {
		this(new File(InnmallApp.getInstance().getCacheDir(), "images"));
	}

	public DiskImageCache(File dir) {
		this.dir = dir;
	}

	/** The file name for a URL: the address without its scheme, with every other character than letters, digits, '.', '-' as '_'. */
	public static String toFileName(String url) {
		if (url == null) {
			return "";
		}
		String s = url.trim();
		int scheme = s.indexOf("://");
		if (scheme >= 0) {
			s = s.substring(scheme + 3);
		}
		return s.replaceAll("[^A-Za-z0-9.\\-]", "_");
	}

	protected File fileOf(String url) {
		return new File(dir, toFileName(url));
	}

	@Override
	public boolean contains(String url) {
		return url != null && fileOf(url).isFile();
	}

	@Override
	public Bitmap get(String url) {
		if (!contains(url)) {
			return null;
		}
		return BitmapFactory.decodeFile(fileOf(url).getAbsolutePath());
	}

	@Override
	public Bitmap thumbnail(String url, int width, int height) {
		if (!contains(url) || width <= 0 || height <= 0) {
			return null;
		}
		String path = fileOf(url).getAbsolutePath();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Non-positive bounds mean the file could not be decoded as an image.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the sample while the halved image still covers the box. For example, 1600x1200
		// into 300x300: sample 2 gives 800x600, 4 gives 400x300, and 8 would give 200x150, so it
		// stops at 4.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		BitmapFactory.Options decode = new BitmapFactory.Options();
		decode.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(path, decode);
		if (bmp == null) {
			return null;
		}
		// Scales exactly while keeping the aspect ratio. In the example, min(300/400, 300/300) =
		// 0.75 gives 300x225. Images already inside the box are returned as they are and never
		// enlarged.
		float scale = Math.min((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
		if (scale >= 1f) {
			return bmp;
		}
		return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
				Math.max(1, Math.round(bmp.getHeight() * scale)), true);
	}

	@Override
	public byte[] getBytes(String url) {
		if (!contains(url)) {
			return null;
		}
		try {
			// A read failure is reported as null, the same as a missing file.
			return ListUtils.readBytes(new FileInputStream(fileOf(url)));
		} catch (IOException e) {
			return null;
		}
	}

	/** Writes through a temporary file, so a reader never sees half an image. */
	@Override
	public void put(String url, byte[] data) {
		if (url == null || data == null) {
			return;
		}
		// If the directory is missing and cannot be made, the write is dropped silently.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		File target = fileOf(url);
		File tmp = new File(dir, target.getName() + ".tmp");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			out.write(data);
			out.close();
			// Nulling out marks the stream as closed, so finally does not close it a second time.
			out = null;
			// A failed rename throws away the new data and leaves the target as it was.
			if (!tmp.renameTo(target)) {
				tmp.delete();
			}
		} catch (IOException e) {
			tmp.delete();
		} finally {
			// out is still open here only when write or the first close threw.
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignore) {
				}
			}
		}
	}
}
