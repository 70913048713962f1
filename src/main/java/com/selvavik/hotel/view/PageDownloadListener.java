package com.selvavik.hotel.view;

import android.content.Intent;
import android.net.Uri;

/** A link the page cannot show (a file to download) is handed to the browser. */
final class PageDownloadListener implements android.webkit.DownloadListener {
	final WebViewFragment fragment;

	PageDownloadListener(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			fragment.startActivity(intent);
		} catch (Exception e) {
			// no app takes the link
		}
	}
}
