package com.selvavik.hotel.app;

import android.content.Context;
import android.util.DisplayMetrics;

import com.selvavik.hotel.app.photo.PhotoSelectionController;

/**
 * The photo picker's app-wide state. InnmallApp is the Application, so this is a helper singleton
 * bound to the application context.
 */
public final class PhotoApplication {

	private static PhotoApplication instance;

	private final Context context;
	private final PhotoSelectionController selectionController = new PhotoSelectionController();

	private PhotoApplication(Context context) {
		this.context = context;
	}

	public static synchronized PhotoApplication from(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new PhotoApplication(app);
		}
		return instance;
	}

	public PhotoSelectionController getPhotoSelectionController() {
		return selectionController;
	}

	/** The longer side of the screen: display bitmaps are sampled down to about this size. */
	public int getDisplayImageSize() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}
}
