package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvavik.hotel.utility.cache.MemoryCacheManager;
import com.selvavik.hotel.utility.image.ImageManager;
import com.selvavik.hotel.utility.image.LoadCallback;
import com.selvavik.hotel.view.InnmallApp;

/**
 * An ImageView that shows the image at a URL (or local path), loaded off the main thread through the
 * app's image cache. Only the image of the URL set last is shown.
 */
public class RemoteImageView extends ImageView {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final int MAX_SIZE = 1024;

	private String url;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, 0);
	}

	/** Shows the image, fading it in over fadeInMillis when it had to be loaded (0: no fade). */
	public void setImageUrl(String url, int fadeInMillis) {
		load(url, fadeInMillis, -1, null);
	}

	/** For a list row: the loaded image is shown only while the row at position is on screen. */
	public void setImageUrlInList(String url, int position, ListView list) {
		load(url, 0, position, list);
	}

	/** Forgets the URL and clears the image (before the view is reused). */
	public void reset() {
		url = null;
		setImageDrawable(null);
	}

	public String getImageUrl() {
		return url;
	}

	private void load(final String newUrl, final int fadeInMillis, final int position, final ListView list) {
		this.url = newUrl;
		if (TextUtils.isEmpty(newUrl)) {
			return;
		}
		Bitmap cached = MemoryCacheManager.getInstance().get(newUrl);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}
		InnmallApp app = InnmallApp.getInstance();
		ImageManager manager = app == null ? null : app.cache;
		if (manager == null) {
			return;
		}
		manager.loadAsync(newUrl, new LoadCallback() {
			@Override
			public void onLoaded(String loadedUrl, byte[] data) {
				final Bitmap bmp = decode(data);
				if (bmp == null) {
					return;
				}
				MemoryCacheManager.getInstance().put(newUrl, bmp);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						show(newUrl, bmp, fadeInMillis, position, list);
					}
				});
			}
		});
	}

	void show(String loadedUrl, Bitmap bmp, int fadeInMillis, int position, ListView list) {
		if (!TextUtils.equals(loadedUrl, url)) {
			return;
		}
		if (list != null && position >= 0
				&& (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition())) {
			return;
		}
		setImageBitmap(bmp);
		if (fadeInMillis > 0) {
			AlphaAnimation fade = new AlphaAnimation(0f, 1f);
			fade.setDuration(fadeInMillis);
			startAnimation(fade);
		}
	}

	private static Bitmap decode(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int sample = 1;
		while (opts.outWidth / sample > MAX_SIZE || opts.outHeight / sample > MAX_SIZE) {
			sample *= 2;
		}
		opts = new android.graphics.BitmapFactory.Options();
		opts.inSampleSize = sample;
		return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}
}
