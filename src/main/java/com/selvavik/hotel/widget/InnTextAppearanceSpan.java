/*
 * Sets the paint's text size to 14sp, converted once with the scaled density, for both measuring
 * and drawing, so the space laid out for the spanned text matches what is drawn.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Shows its text (e.g. a currency symbol) at 14sp.
 */
public class InnTextAppearanceSpan extends MetricAffectingSpan {

	private final float textSize;

	public InnTextAppearanceSpan(Context context) {
		textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setTextSize(textSize);
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setTextSize(textSize);
	}
}
