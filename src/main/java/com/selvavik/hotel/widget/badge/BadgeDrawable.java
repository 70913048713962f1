/*
 * Draws a red badge: a filled circle when the text is empty, otherwise a pill-shaped rounded
 * rectangle with the text centred in white. Its intrinsic size comes from the radius or from the
 * measured text, and create sets the bounds to that size, so the drawable can be placed as
 * returned. Alpha applies to both paints; the colour filter applies only to the red fill.
 */
package com.selvavik.hotel.widget.badge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

/**
 * A red badge: a dot of the given radius, or a rounded label when it has text.
 */
public final class BadgeDrawable extends Drawable {

	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String text;
	private final int radius;

	private BadgeDrawable(String text, int radius, float textSize) {
		this.text = text;
		// A radius of at least 1 keeps the dot at least 2 px across, even for zero or negative
		// input.
		this.radius = Math.max(1, radius);
		fill.setColor(Color.RED);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** A badge for the view with the text (empty: a plain dot) and the dot radius in px. */
	public static Drawable create(View view, String text, int radius) {
		// 10 sp in pixels: at a scaledDensity of 3 the text is 30 px.
		float textSize = 10 * view.getResources().getDisplayMetrics().scaledDensity;
		// Null text is stored as empty, so getText never returns null and the badge takes the dot
		// path.
		BadgeDrawable d = new BadgeDrawable(text == null ? "" : text, radius, textSize);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}

	public String getText() {
		return text;
	}

	@Override
	public int getIntrinsicWidth() {
		if (TextUtils.isEmpty(text)) {
			return radius * 2;
		}
		// At least as wide as it is tall, so short text still gives a circle; otherwise the width
		// is the text width plus half the height as padding. Example: height 42 and text 20 wide
		// gives max(42, 20 + 21) = 42.
		return Math.max(getIntrinsicHeight(), (int) textPaint.measureText(text) + getIntrinsicHeight() / 2);
	}

	@Override
	public int getIntrinsicHeight() {
		if (TextUtils.isEmpty(text)) {
			return radius * 2;
		}
		// 1.4 times the text size: 30 px text gives 42.
		return (int) (textPaint.getTextSize() * 1.4f);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		if (TextUtils.isEmpty(text)) {
			// Uses the shorter side of the bounds, so non-square bounds still give a circle.
			canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, fill);
			return;
		}
		// A corner radius of half the height makes both ends semicircles.
		float r = b.height() / 2f;
		canvas.drawRoundRect(new android.graphics.RectF(b), r, r, fill);
		// ascent is negative, so subtracting the mean of descent and ascent places the baseline
		// with the glyphs centred vertically.
		float y = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, b.exactCenterX(), y, textPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		fill.setAlpha(alpha);
		textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		fill.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
