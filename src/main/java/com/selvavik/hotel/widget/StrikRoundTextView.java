/*
 * A TextView whose background is a transparent rounded rectangle with a stroke in the same colour
 * as its text. The constructor sets the 3dp corner radius and first takes the stroke colour from
 * the current text colour. setStrokeColor then recolours both the outline and the text together.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tag: text in a rounded outline of the tag's colour.
 */
public class StrikRoundTextView extends TextView {

	private final GradientDrawable outline = new GradientDrawable();

	public StrikRoundTextView(Context context) {
		this(context, null);
	}

	public StrikRoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		outline.setCornerRadius(3 * getResources().getDisplayMetrics().density);
		outline.setColor(Color.TRANSPARENT);
		setBackgroundDrawable(outline);
		setStrokeColor(getCurrentTextColor());
	}

	/** Colours the outline and the text. */
	public void setStrokeColor(int color) {
		// The stroke is the density truncated to whole pixels, but at least 1. At density 0.75 it
		// is 1 px, and at density 3 it is 3 px.
		outline.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
		setTextColor(color);
		invalidate();
	}
}
