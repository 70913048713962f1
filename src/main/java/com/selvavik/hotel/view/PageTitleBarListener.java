package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.widget.TitleBar;

/** The web page's title bar: back steps back in the page's history, else leaves the page. */
final class PageTitleBarListener implements TitleBar.OnTitleBarClickListener {
	final WebViewFragment fragment;

	PageTitleBarListener(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeftClick(View v) {
		if (fragment.webView != null && fragment.webView.canGoBack()) {
			fragment.webView.goBack();
			fragment.navigatedBack = true;
		} else {
			if (fragment.webHacker != null) {
				fragment.webHacker.cancelled = true;
			}
			fragment.finishHost();
		}
	}

	@Override
	public void onTitleClick(View v) {
	}

	@Override
	public void onRightClick(View v) {
	}
}
