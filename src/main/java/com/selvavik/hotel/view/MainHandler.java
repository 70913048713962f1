package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Looper;

/**
 * The application's handler on the main looper, behind InnmallApp.post/postDelayed.
 */
final class MainHandler extends Handler {
	final InnmallApp app;

	MainHandler(InnmallApp app) {
		super(Looper.getMainLooper());
		this.app = app;
	}
}
