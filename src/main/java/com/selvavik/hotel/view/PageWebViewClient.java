/*
 * Every callback reads or writes fields of the owning WebViewFragment, so the progress bar, the
 * error container and the keepHistory and navigatedBack flags are shared with the fragment and
 * PageTitleBarListener. A load shows the bar when it starts and hides it when it finishes. A
 * failure offers a retry that reloads the failing URL.
 */
package com.selvavik.hotel.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes links through the fragment (app links, tel:, browser), shows loading, hands the loaded
 * page's HTML to the "localobj" bridge and shows an error with a retry on failure.
 */
final class PageWebViewClient extends WebViewClient {
	final WebViewFragment fragment;

	PageWebViewClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return fragment.shouldOverrideUrl(url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (fragment.progressBar != null) {
			fragment.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (fragment.progressBar != null) {
			fragment.progressBar.setVisibility(View.GONE);
		}
		if (fragment.contentType >= 0) {
			fragment.syncCookies();
		}
		// On the first finished load the history is cleared, so back (canGoBack) cannot return
		// past this page. keepHistory then stops further clearing, and a load reached by going
		// back skips the clearing.
		if (!fragment.keepHistory && !fragment.navigatedBack) {
			view.clearHistory();
			fragment.keepHistory = true;
		}
		// Reset after every finished page, so only the load right after a back step counts as one.
		fragment.navigatedBack = false;
		view.loadUrl("javascript:window.localobj.insertHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (fragment.netContainer != null) {
			fragment.netContainer.showError("网页加载失败", new PageRetryListener(fragment, failingUrl));
		}
	}

	static final class PageRetryListener implements View.OnClickListener {
		final WebViewFragment fragment;
		final String url;

		PageRetryListener(WebViewFragment fragment, String url) {
			this.fragment = fragment;
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			fragment.netContainer.hideStatus(false);
			fragment.loadUrl(url);
		}
	}
}
