package com.selvavik.hotel.view;

import com.selvavik.hotel.utility.RefreshEvent;

/** After a share the page's share callback is told. */
final class DelayedShare implements Runnable {
	final WebViewFragment fragment;
	final RefreshEvent event;

	DelayedShare(WebViewFragment fragment, RefreshEvent event) {
		this.fragment = fragment;
		this.event = event;
	}

	@Override
	public void run() {
		DelayedShareLoad.tellShared(fragment);
	}
}
