package com.selvavik.hotel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts. The int passed to makeText is a duration in ms (DURATION_LONG or more shows a long toast)
 * or one of the TYPE_* kinds (short).
 */
public final class ToastUtil {

	public static final int DEFAULT_DURATION = 2000;
	public static final int DURATION_LONG = 3500;

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_INFO = 1;
	public static final int TYPE_SUCCESS = 2;
	public static final int TYPE_WARNING = 3;
	public static final int TYPE_ERROR = 4;

	private static Toast current;

	private ToastUtil() {
	}

	/** A toast (not yet shown) that replaces the one shown before when shown. */
	public static Toast makeText(Context context, CharSequence text, int durationOrType) {
		if (current != null) {
			current.cancel();
		}
		int length = durationOrType >= DURATION_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		current = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
				text == null ? "" : text, length);
		return current;
	}

	/** Shows the text at once; nothing for empty text. */
	public static void show(Context context, String text) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		makeText(context, text, DEFAULT_DURATION).show();
	}

	public static void show(Context context, int resId) {
		if (context == null) {
			return;
		}
		show(context, context.getString(resId));
	}

	/** Hides the toast shown last. */
	public static void cancel() {
		if (current != null) {
			current.cancel();
			current = null;
		}
	}
}
