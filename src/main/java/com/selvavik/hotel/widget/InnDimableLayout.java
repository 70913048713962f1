/*
 * Draws a dark rectangle over its children while the mask is on. setMaskVisible and setMaskMargins
 * store the state and repaint, and dispatchDraw paints the mask after the children.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that can draw a half-transparent dark mask over its children (inside the margins
 * set with setMaskMargins).
 */
public class InnDimableLayout extends FrameLayout {

	private final Paint maskPaint = new Paint();
	private boolean maskVisible;
	private int maskLeft;
	private int maskTop;
	private int maskRight;
	private int maskBottom;

	public InnDimableLayout(Context context) {
		this(context, null);
	}

	public InnDimableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(0x80000000);
		setWillNotDraw(false);
	}

	public void setMaskVisible(boolean visible) {
		maskVisible = visible;
		invalidate();
	}

	public boolean isMaskVisible() {
		return maskVisible;
	}

	public void setMaskMargins(int left, int top, int right, int bottom) {
		maskLeft = left;
		maskTop = top;
		maskRight = right;
		maskBottom = bottom;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the mask lies on top of them.
		super.dispatchDraw(canvas);
		if (maskVisible) {
			// Margins shrink the rectangle inward from each edge: a 300px-wide layout with left
			// and right margins of 10 is covered from x 10 to 290, and with all margins 0 the
			// whole layout is dimmed.
			canvas.drawRect(maskLeft, maskTop, getWidth() - maskRight, getHeight() - maskBottom, maskPaint);
		}
	}
}
