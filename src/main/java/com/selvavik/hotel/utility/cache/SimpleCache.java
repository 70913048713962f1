package com.selvavik.hotel.utility.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.selvavik.hotel.utility.image.DiskImageCache;
import com.selvavik.hotel.view.InnmallApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A Cache on a directory: images by URL and named files side by side.
 */
public class SimpleCache extends DiskImageCache implements Cache {

	/** In the app's external files directory (its files directory when there is none), under "cache". */
	public SimpleCache() {
		super(new File(defaultRoot(InnmallApp.getInstance()), "cache"));
	}

	public SimpleCache(String dir) {
		super(new File(dir));
	}

	private static File defaultRoot(Context context) {
		File ext = null;
		try {
			ext = context.getExternalFilesDir(null);
		} catch (Exception ignore) {
		}
		return ext != null ? ext : context.getFilesDir();
	}

	@Override
	public String getPath() {
		return dir.getAbsolutePath();
	}

	@Override
	public String getFilePath(String name) {
		return new File(dir, name).getAbsolutePath();
	}

	@Override
	public void saveBitmap(String name, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			throw new IOException("no bitmap");
		}
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
