/*
 * Loads a photo's thumbnail through a ThumbnailTask run by TaskManager. The shown field both skips
 * repeat calls for the same photo and drops late results after the view is rebound to another
 * photo.
 */
package com.selvavik.hotel.app.photo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvavik.hotel.app.photo.model.Photo;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;

/** A grid cell's picture: loads the photo's thumbnail off the main thread. */
public class PhotupImageView extends ImageView {

	Photo shown;

	public PhotupImageView(Context context) {
		super(context);
	}

	public PhotupImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showThumbnail(final Photo photo) {
		// Compared by reference, so rebinding a cell to the same photo does not restart its load.
		if (photo == shown) {
			return;
		}
		shown = photo;
		// Cleared first, so a reused cell does not show the previous photo while loading.
		setImageBitmap(null);
		BaseTask task = new ThumbnailTask(getContext(), photo);
		task.setCallback(new TaskCallback() {
			@Override
			public void onResult(Object result, BaseTask t, Exception e) {
				// A view rebound to another photo ignores this result, and a null result leaves
				// the view blank.
				if (shown == photo && result != null) {
					setImageBitmap((Bitmap) result);
				}
			}
		});
		TaskManager.execute(task);
	}

	static final class ThumbnailTask extends BaseTask {
		final Photo photo;

		ThumbnailTask(Context context, Photo photo) {
			super(context, false);
			this.photo = photo;
		}

		@Override
		protected Object doInBackground() {
			return photo.loadThumbnail(getContext());
		}
	}
}
