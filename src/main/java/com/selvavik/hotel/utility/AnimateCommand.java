package com.selvavik.hotel.utility;

import android.app.Activity;

import java.io.Serializable;

/**
 * How an activity animates when it is shown and when it finishes; passed in an Intent.
 */
public abstract class AnimateCommand implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract void show(Activity activity);

	public abstract void finish(Activity activity);
}
