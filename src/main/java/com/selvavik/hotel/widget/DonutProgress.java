/*
 * Draws a progress ring: a grey full circle with an orange arc over it and a centred text,
 * repainted whenever setProgress or setText changes a value.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0-100) and shows a text in its centre.
 */
public class DonutProgress extends View {

	private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;
	private String text = "";

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		backPaint.setStyle(Paint.Style.STROKE);
		// Both paints use the same 6dp stroke, so the arc lies exactly on the background circle.
		backPaint.setStrokeWidth(6 * density);
		backPaint.setColor(Color.parseColor("#E5E5E5"));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(6 * density);
		ringPaint.setColor(Color.parseColor("#FF9900"));
		textPaint.setColor(Color.parseColor("#FF9900"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** 0 to 100; other values are clamped. */
	public void setProgress(int progress) {
		// 150 is stored as 100 and -5 as 0, so the arc never sweeps more than a full turn.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	public String getText() {
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The oval is inset by half the stroke so the stroke stays inside the view. A 200x100 view
		// with a 12px stroke gives size 100, inset 6, and an oval from (56,6) to (144,94), a
		// circle centred in the wider view.
		float inset = ringPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2 + inset;
		float top = (getHeight() - size) / 2 + inset;
		oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
		canvas.drawArc(oval, 0, 360, false, backPaint);
		// The arc starts at -90 degrees, the top; progress 25 sweeps 90 degrees clockwise.
		canvas.drawArc(oval, -90, 360f * progress / 100f, false, ringPaint);
		// ascent is negative, so subtracting half of descent plus ascent moves the baseline down
		// until the middle of the glyphs sits on the vertical centre.
		float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2f, y, textPaint);
	}
}
