package com.selvavik.hotel.view;

import android.text.TextUtils;

/** Back from the share screen: the page's share callback is told. */
final class DelayedShareLoad implements Runnable {
	final WebViewFragment fragment;

	DelayedShareLoad(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		tellShared(fragment);
	}

	/** Calls the page's share callback once and forgets it. */
	static void tellShared(WebViewFragment fragment) {
		if (!TextUtils.isEmpty(fragment.shareCallback) && fragment.webView != null) {
			fragment.webView.loadUrl("javascript:" + fragment.shareCallback + "()");
		}
		fragment.shareCallback = "";
	}
}
