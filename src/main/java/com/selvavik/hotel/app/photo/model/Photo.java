/*
 * Represents one image, identified by a URI built from a base URI and a numeric id, and loads
 * bitmaps of it for display. forUriAndId keeps instances in a static map, so every request for the
 * same URI returns the same object and its edit, selection and status fields are shared wherever
 * it is used. Bitmap loading goes through getUri, getOrientation and BitmapUtils: the image is
 * decoded and sampled to a target size, then rotated by the orientation read from the media store
 * or from the file. setStatus posts events on the default EventBus so listeners hear of status
 * changes and dropped thumbnails.
 */
package com.selvavik.hotel.app.photo.model;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dayshotel.android.R;
import com.selvavik.hotel.app.PhotoApplication;
import com.selvavik.hotel.app.photo.PhotoConstants;
import com.selvavik.hotel.app.photo.event.PhotoStatusChangedEvent;
import com.selvavik.hotel.app.photo.event.PhotoThumbnailResetEvent;
import com.selvavik.hotel.app.photo.util.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * 照片对象
 * 
 */
public final class Photo {
	/**
	 * Keyed by the full photo URI. Entries are only ever added, so the map holds one Photo for
	 * each distinct URI requested.
	 */
	private static final HashMap<Uri, Photo> cache = new HashMap<Uri, Photo>();

	// paths and identifiers
	private Uri uri;
	/**
	 * Kept alongside uri so getUri can rebuild the Uri whenever the uri field is null.
	 */
	private String uriText;
	private String bucketId;
	private String bucketName;
	private String title;

	// dirty bit structure
	private boolean dirty;

	// metadata
	private Bitmap thumbnail;

	// user edit data
	private int rotation;
	/**
	 * setStatus sets this to -1 when the status becomes 1 or 2.
	 */
	private int rotationOverride;
	private float offsetX;
	private float offsetY;
	private float scaleX;
	private float scaleY;
	private Filter filter;

	// UI-provided data
	private boolean selected;
	private int status;

	public static Photo forUriAndId(Uri baseUri, long id) {
		Uri uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
		Photo photo = cache.get(uri);
		if (photo == null) {
			photo = new Photo(uri);
			cache.put(uri, photo);
		}
		return photo;
	}

	/**
	 * Leaves uri and uriText null and dirty false, so getUri returns null for such an instance
	 * until uriText is set.
	 */
	Photo() {
		this.dirty = false;
	}

	private Photo(Uri uri) {
		this.uri = uri;
		uriText = uri.toString();

		status = 0;
		rotation = 0;
		title = null;
		offsetX = 0f;
		offsetY = 0f;
		// Scale 1 and offset 0 mean the image is shown untransformed.
		scaleX = 1f;
		scaleY = 1f;
		filter = null;
		selected = false;

		// A photo built from a URI starts dirty, unlike one built by the no-argument constructor.
		dirty = true;
	}

	/**
	 * Equality is by URI, matching hashCode. Because forUriAndId interns instances, equal photos
	 * obtained through it are normally the same object.
	 */
	public final boolean equals(Object object) {
		if (object instanceof Photo) {
			final Photo that = (Photo) object;
			return this.getUri().equals(that.getUri());
		}
		return false;
	}
	/**
	 * Resolves the URI to a filesystem path through BitmapUtils and checks that the file is there.
	 * Returns false when no path can be resolved.
	 */
	public final boolean fileExists(final Context context) {
		String file = BitmapUtils.getPathFromUri(context.getContentResolver(), this.getUri());
		if (file != null) {
			return new File(file).exists();
		}
		return false;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * Decodes the image sampled to the application's display size, then rotates it by the stored
	 * orientation. Returns null if the image can't be opened, after printing the stack trace.
	 */
	public final Bitmap loadDisplayBitmap(Context context) {
		Bitmap bitmap = null;
		try {
			int dimension = PhotoApplication.from(context).getDisplayImageSize();
			bitmap = BitmapUtils.rotateBitmap(
					BitmapUtils.decodeSampledBitmap(
							context.getContentResolver(), this.getUri(),
							dimension),
					getOrientation(context));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The prefix differs from getThumbCacheKey's, so the display bitmap and the thumbnail of one
	 * photo never share a key.
	 */
	public final String getDisplayCacheKey() {
		return "dsply_" + this.getUri();
	}

	/**
	 * Load EXIF orientation information.
	 * 
	 * @param context
	 *            the context
	 * @return the orientation
	 */
	private int getOrientation(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = getUri();
		Cursor cursor;

		// Content URIs read the orientation column of the first row. This gives 0 when the query
		// returns no cursor, and any scheme other than content or file also gives 0.
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			cursor = resolver.query(uri, new String[] { 
		            MediaStore.Images.ImageColumns.ORIENTATION,
		    	}, null, null, null);
			if (cursor == null) {
				return 0;
			}
			int orientation = 0;
			// An empty cursor leaves orientation at 0. The cursor is closed in both cases.
			if (cursor.moveToFirst()) {
				int index = cursor
		                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
				orientation = cursor.getInt(index);
			}
			cursor.close();
			cursor = null;
			return orientation;
		} else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return com.lightbox.android.photoprocessing.a.a_2.a(uri.getPath());
		} else {
			return 0;
		}
	}

	/**
	 * Rebuilds uri from uriText only when needed. It stays null when uriText is null or empty.
	 */
	public final Uri getUri() {
		if (uri == null) {
			if (!TextUtils.isEmpty(uriText)) {
				uri = Uri.parse(uriText);
			}
		}
		return uri;
	}

	/**
	 * Loads the thumbnail from the Media Store or by decoding the image data.
	 * 
	 * @param context
	 *            the context
	 * @return the thumbnail
	 */
	public final Bitmap loadThumbnail(Context context) {
		Bitmap bitmap = null;

		// Content URIs use the media store's own thumbnail. Other schemes decode the image itself.
		if (ContentResolver.SCHEME_CONTENT.equals(getUri().getScheme())) {
			bitmap = loadMiniThumbnail(context);
		} else {
			Resources resources = context.getResources();
			// The target size is 300 when load_mini_thumbnails is true, or 150 if
			// sample_mini_thumbnails is also true; otherwise it is 96.
			int thumbSize = resources
					.getBoolean(R.bool.load_mini_thumbnails) ? 300 : 96;

			if (thumbSize == 300
					&& resources
							.getBoolean(R.bool.sample_mini_thumbnails)) {
				thumbSize = 150;
			}

			try {
				bitmap = BitmapUtils.rotateBitmap(
						BitmapUtils.decodeSampledBitmap(
								context.getContentResolver(), this.getUri(),
								thumbSize),
						getOrientation(context));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	public final String getThumbCacheKey() {
		return "thumb_" + this.getUri();
	}
	public final int hashCode() {
		return this.getUri().hashCode();
	}

	/**
	 * True when the rotation is not a multiple of 360 (e.g. 90 or 450) or when a filter other than
	 * ORIGINAL is set. Offsets and scale are not considered.
	 */
	public final boolean needsTransform(boolean includeSelection) {
		boolean rotated = rotation % 360 != 0;
		boolean filtered = filter != null && filter != Filter.ORIGINAL;
		return rotated || filtered;
	}

	/**
	 * Only a real change does anything. Statuses 1 and 2 reset rotationOverride to -1, and 4 and 5
	 * drop the cached thumbnail and post PhotoThumbnailResetEvent. Every change then posts
	 * PhotoStatusChangedEvent and marks the photo dirty.
	 */
	public final void setStatus(int status) {
		if (this.status != status) {
			this.status = status;
			switch (status) {
			case 1:
			case 2:
				rotationOverride = -1;
				break;
			case 4:
			case 5:
				this.thumbnail = null;
				EventBus.getDefault().post(new PhotoThumbnailResetEvent());
				break;
			}
			EventBus.getDefault().post(
					new PhotoStatusChangedEvent(this));
			dirty = true;
		}
	}
	@Override
	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		if (this.title != null) {
			buffer.append(this.title).append(" ");
		}
		if (this.bucketId != null && this.bucketName != null) {
			buffer.append("(").append(this.bucketName).append(")");
		}
		return buffer.toString();
	}

	/**
	 * Load mini thumbnail.
	 * 
	 * @param context
	 *            the context
	 * @return the bitmap
	 */
	private Bitmap loadMiniThumbnail(Context context) {
		Bitmap bitmap = null;
		final Resources resources = context.getResources();

		// MINI_KIND when load_mini_thumbnails is true, otherwise MICRO_KIND.
		int imageType = resources
				.getBoolean(R.bool.load_mini_thumbnails)
				? MediaStore.Images.Thumbnails.MINI_KIND
				: MediaStore.Images.Thumbnails.MICRO_KIND;

		// mini thumbnails are sampled down by half when configured
		BitmapFactory.Options options = null;
		if (imageType == MediaStore.Images.Thumbnails.MINI_KIND
				&& resources
						.getBoolean(R.bool.sample_mini_thumbnails)) {
			options = new BitmapFactory.Options();
			options.inSampleSize = 2;
		}

		try {
			// The media id is the URI's last path segment, as forUriAndId builds it. A non-numeric
			// segment throws, and the catch below leaves null.
			long photoID = Long.parseLong(getUri().getLastPathSegment());
			ContentResolver cr = context.getContentResolver();
			bitmap = BitmapUtils.rotateBitmap(MediaStore.Images.Thumbnails
					.getThumbnail(cr, photoID, imageType, options),
					getOrientation(context));
		} catch (Exception e) {
			if (PhotoConstants.DEBUG) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}
}
