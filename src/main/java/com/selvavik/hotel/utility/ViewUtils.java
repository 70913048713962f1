package com.selvavik.hotel.utility;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * View helpers.
 */
public final class ViewUtils {

	/** Colour matrix that leaves colours as they are. */
	public static final float[] NORMAL_MATRIX = {
			1, 0, 0, 0, 0,
			0, 1, 0, 0, 0,
			0, 0, 1, 0, 0,
			0, 0, 0, 1, 0 };

	/** Colour matrix that darkens to half brightness. */
	public static final float[] DIMMED_MATRIX = {
			0.5f, 0, 0, 0, 0,
			0, 0.5f, 0, 0, 0,
			0, 0, 0.5f, 0, 0,
			0, 0, 0, 1, 0 };

	private ViewUtils() {
	}

	public static void setUnderline(TextView view) {
		view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}
}
