/*
 * Feeds the WebView's loading events into the owning WebViewFragment's widgets: progress goes to
 * the fragment's progress bar, and each non-empty page title goes to its title bar.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Loading progress in the title bar's bar, and the page's title as the screen's title. */
final class PageChromeClient extends WebChromeClient {
	final WebViewFragment fragment;

	PageChromeClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (fragment.progressBar != null) {
			fragment.progressBar.setProgress(newProgress);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// Empty titles are ignored, so the bar keeps its last text. backTitle takes only the first
		// non-empty title and is never overwritten by later pages.
		if (!TextUtils.isEmpty(title) && fragment.titleBar != null) {
			if (TextUtils.isEmpty(fragment.backTitle)) {
				fragment.backTitle = title;
			}
			fragment.titleBar.setTitle(title);
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		callback.invoke(origin, true, false);
	}
}
