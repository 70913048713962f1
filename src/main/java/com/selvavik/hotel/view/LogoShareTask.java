/*
 * Loads a share logo in the background and then opens the share dialog. doInBackground fetches the
 * bitmap. onPostExecute hands it to the ShareHelper to compress and tells the dialog whether a
 * thumbnail exists. The callback name is stored on the fragment after the dialog is shown, and
 * nothing happens at all once the fragment has lost its activity.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.utility.ShareHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A page's link share with a logo ("webshare", sharelogo): fetches the logo as the thumbnail, then offers the channels. */
final class LogoShareTask extends BaseTask {
	final WebViewFragment fragment;
	final String logo;
	final ShareHelper shareHelper;
	final String callback;

	LogoShareTask(WebViewFragment fragment, Activity activity, String logo, ShareHelper shareHelper, String callback) {
		super(activity, true);
		this.fragment = fragment;
		this.logo = logo;
		this.shareHelper = shareHelper;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground() throws Exception {
		return fetchBitmap(logo);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (fragment.getActivity() == null) {
			return;
		}
		if (result != null) {
			// A failed fetch still opens the dialog, only without a thumbnail.
			shareHelper.compressBitmap((Bitmap) result);
		}
		shareHelper.showShareDialog(result != null);
		fragment.shareCallback = callback;
	}

	/** The picture at url, or null when it cannot be read. */
	static Bitmap fetchBitmap(String url) {
		// A null or empty url gives null without opening a connection.
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 15 seconds, one for connecting and one for reading.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			try {
				// decodeStream gives null for data that is not an image. The stream and the
				// connection are closed in either case.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any failure, such as a malformed URL or an error thrown while opening the stream,
			// turns into null.
			return null;
		}
	}
}
