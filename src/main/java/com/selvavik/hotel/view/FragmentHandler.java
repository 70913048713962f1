package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The web page's main-thread handler: a message whose obj is a script runs it in the page. */
final class FragmentHandler extends Handler {
	final WebViewFragment fragment;

	FragmentHandler(WebViewFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof String && fragment.webView != null) {
			fragment.webView.loadUrl((String) msg.obj);
		}
	}
}
