/*
 * A FrameLayout that implements Checkable by keeping its own flag and copying it into the view's
 * selected state. Drawables that depend on the selected state follow the check mark, and toggle
 * just flips the flag through setChecked.
 */
package com.selvavik.hotel.app.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {

	private boolean checked;

	public CheckableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		setSelected(checked);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
