/*
 * A Runnable that loads a saved URL into its WebViewFragment when it runs.
 */
package com.selvavik.hotel.view;

final class DelayedPageLoad implements Runnable {
	final WebViewFragment fragment;
	final String url;

	DelayedPageLoad(WebViewFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void run() {
		fragment.loadUrl(url);
	}
}
