package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout over the two day buttons: a tap on its left half calls the first listener, on its
 * right half the second (a null listener ignores the tap).
 */
public class InnFrameLayout extends FrameLayout {

	private OnClickListener leftListener;
	private OnClickListener rightListener;

	public InnFrameLayout(Context context) {
		super(context);
	}

	public InnFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDayChangeListeners(OnClickListener left, OnClickListener right) {
		leftListener = left;
		rightListener = right;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return leftListener != null || rightListener != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			tapAt(event.getX());
		}
		return leftListener != null || rightListener != null;
	}

	/** Calls the listener of the half that holds x. */
	public void tapAt(float x) {
		OnClickListener l = x < getWidth() / 2f ? leftListener : rightListener;
		if (l != null) {
			l.onClick(this);
		}
	}
}
