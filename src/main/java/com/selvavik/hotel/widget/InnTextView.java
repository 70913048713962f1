/*
 * Adds a checked flag that joins the drawable state, so state lists on the background, drawables
 * and text colours switch with setChecked or toggle. Draws an optional badge drawable over the top
 * right corner after the text.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * A TextView that can be checked (its drawables and colours follow state_checked) and that draws a
 * badge at its top right corner.
 */
public class InnTextView extends TextView implements Checkable {

	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

	private boolean checked;
	private Drawable badge;

	public InnTextView(Context context) {
		super(context);
	}

	public InnTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			// The drawable state is rebuilt only on a real change, which runs
			// onCreateDrawableState again.
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is asked for so that state_checked fits when it is merged in.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}

	/** Shows the badge at the top right corner; null removes it. */
	public void setBadge(Drawable badge) {
		this.badge = badge;
		invalidate();
	}

	public Drawable getBadge() {
		return badge;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (badge != null) {
			int w = badge.getIntrinsicWidth();
			int h = badge.getIntrinsicHeight();
			int right = getWidth() - getPaddingRight();
			int top = getPaddingTop();
			// Bounds are reset on each draw at the badge's intrinsic size inside the padding:
			// width 100, right padding 8, top padding 4 and a 16x16 badge give (76, 4, 92, 20).
			badge.setBounds(right - w, top, right, top + h);
			badge.draw(canvas);
		}
	}
}
