package com.selvavik.hotel.app;

import android.content.Context;

/**
 * Holds the application context for code that has no other way to reach it.
 */
public final class AppContext {
	private static Context context;

	private AppContext() {
	}

	public static void init(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static Context get() {
		return context;
	}
}
