/*
 * Fetches the picture off the main thread with LogoShareTask.fetchBitmap. Back on the main thread,
 * it fills the shared ShareHelper and opens its dialog.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.utility.ShareHelper;

/** A page's picture share ("webshare", sharetype pic): fetches the picture, then offers the channels. */
final class PicShareTask extends BaseTask {
	final WebViewFragment fragment;
	final String picture;
	final ShareHelper shareHelper;
	final String message;
	final String weixinOnly;
	final String callback;

	PicShareTask(WebViewFragment fragment, Activity activity, String picture, ShareHelper shareHelper,
			String message, String weixinOnly, String callback) {
		super(activity, true);
		this.fragment = fragment;
		this.picture = picture;
		this.shareHelper = shareHelper;
		this.message = message;
		this.weixinOnly = weixinOnly;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground() throws Exception {
		return LogoShareTask.fetchBitmap(picture);
	}

	@Override
	protected void onPostExecute(Object result) {
		// A failed fetch (null) or a fragment no longer attached to an activity shows nothing and
		// leaves shareCallback untouched.
		if (result == null || fragment.getActivity() == null) {
			return;
		}
		shareHelper.compressBitmap((Bitmap) result);
		shareHelper.text = message;
		shareHelper.smsBody = message;
		// A weixinOnly value equal to "1" gives only the first two channel names. Any other value,
		// null included, gives all four.
		shareHelper.setChannels(TextUtils.equals("1", weixinOnly) ? new String[] { "微信好友", "微信朋友圈" }
				: new String[] { "微信好友", "微信朋友圈", "新浪微博", "短信" });
		shareHelper.showShareDialog(true);
		fragment.shareCallback = callback;
	}
}
