/*
 * Keeps a clear icon as the right compound drawable while the field has text. A TextWatcher
 * re-checks after each edit, and onTouchEvent turns a release over the icon's strip into clearing
 * the text.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end while it holds text.
 */
public class InnEditText extends EditText {

	private Drawable clearIcon;

	public InnEditText(Context context) {
		super(context);
		init();
	}

	public InnEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public InnEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is a square 1.2 times the text size, 48px for 40px text; setCompoundDrawables
		// uses these bounds as given.
		int size = (int) (getTextSize() * 1.2f);
		clearIcon.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
		// The watcher is added after the superclass constructor, which may already have set text,
		// so the icon is set once here for that text.
		updateClearIcon();
	}

	private void updateClearIcon() {
		Drawable[] d = getCompoundDrawables();
		// Only the right slot changes; the other three drawables are passed back unchanged.
		setCompoundDrawables(d[0], d[1], length() > 0 ? clearIcon : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && length() > 0 && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
			// Clearing fires the watcher, which removes the icon; the release is consumed so the
			// superclass does not handle it as well.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
