/*
 * Forwards each scroll position change to a single listener, which setScrollListener replaces;
 * with none set, scrolling works as in a plain ScrollView.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position changes.
 */
public class InnScrollView extends ScrollView {

	/** Told of every scroll position change. */
	public interface OnScrollListener {
		void onScrollChanged(InnScrollView view, int x, int y, int oldX, int oldY);
	}

	private OnScrollListener scrollListener;

	public InnScrollView(Context context) {
		super(context);
	}

	public InnScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollListener != null) {
			// The listener runs after the superclass has handled the change and is given the view
			// itself, so one listener can serve several views.
			scrollListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}
}
